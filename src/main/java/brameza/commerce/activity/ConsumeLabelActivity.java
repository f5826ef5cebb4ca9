/*
 * Displays a consumption-label screen with a header, a few images and a share button. initData
 * only resizes the back button to 76 by 76 and iv_doubi to 150 by 150 through AdaptViewUitl; no
 * text is filled in here. The back button and the header area close the screen. The share button
 * passes the ll_top layout and a download link to Util's shareH5.
 */
package brameza.commerce.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.plat.R;
import brameza.commerce.utils.Util;
import brameza.common.utils.AdaptViewUitl;

public class ConsumeLabelActivity extends SuperActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private ImageButton ib_back;
    private ImageButton ib_type;
    private TextView tv_title;
    private ImageView iv_title;
    private ImageView iv_school_rank,iv_doubi;
    private TextView tv_month,tv_consume,tv_label;
    private Button btn_share;
    private LinearLayout ll_top,ll_image;
    private TextView tv_image;
    private ImageView iv_image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_consumelabel);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpView() {
        ll_top = (LinearLayout)findViewById(R.id.ll_top);
        ll_image = (LinearLayout)findViewById(R.id.ll_image);
        iv_title = (ImageView)findViewById(R.id.iv_header_title);
        ib_back = (ImageButton)findViewById(R.id.ib_header_back);
        tv_title = (TextView)findViewById(R.id.tv_header_title);
        ib_type = (ImageButton)findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout)findViewById(R.id.ll_header_back);
        iv_school_rank = (ImageView)findViewById(R.id.iv_school_rank);
        iv_doubi = (ImageView)findViewById(R.id.iv_doubi);
        tv_month = (TextView)findViewById(R.id.tv_month);
        tv_consume = (TextView)findViewById(R.id.tv_consume);
        tv_label = (TextView)findViewById(R.id.tv_label);
        btn_share = (Button)findViewById(R.id.btn_share);
    }

    @Override
    protected void setListener() {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        // Only the two back controls and the share button react to taps; the other views found in
        // setUpView have no listeners here.
        btn_share.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        AdaptViewUitl.AdaptSmallView(this, ib_back, 76, 76, "LinearLayout");
        AdaptViewUitl.AdaptSmallView(this, iv_doubi, 150, 150, "LinearLayout");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both header back controls close the screen and return no result.
            case R.id.ib_header_back:
                finish();
                break;
            case R.id.ll_header_back:
                finish();
                break;
            case R.id.btn_share:
                // ll_top is handed over as the view to share, together with the download address
                // as the link.
                Util.getInstance().shareH5(this,ll_top,"http://m.campusapp.example/download/main");
                break;
        }
    }
}
