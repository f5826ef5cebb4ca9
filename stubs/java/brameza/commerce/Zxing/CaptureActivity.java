// Stand-in for the app's QR scanner screen (camera device, not in this tree): it hands back the text the device scanned.
package brameza.commerce.Zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import brameza.commerce.activity.MobilePaymentDetailActivity;
import brameza.commerce.activity.XFBUserActivity;

public class CaptureActivity extends Activity {

    /** The text the next scan reads (set by whoever plays the camera); null scans nothing. */
    public static String nextResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = nextResult;
        nextResult = null;
        if (text == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
        Intent next = null;
        if (text.contains("merCode=")) {
            // a merchant's wallet code: pay it on the scan-to-pay screen
            next = new Intent(this, XFBUserActivity.class).putExtra("Paras", text).putExtra("HeadTitle", "扫码付");
        } else if (text.matches("\\w+,\\d+")) {
            // a merchant code drawn by MobilePaymentDetailInfoActivity: school code and merchant id
            next = new Intent(this, MobilePaymentDetailActivity.class).putExtra("merID", text.substring(text.indexOf(',') + 1));
        } else {
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
        if (next != null) {
            startActivity(next);
        }
        finish();
    }
}
