/*
 * Shows one merchant's name, description, address and icon, all taken from the launching intent,
 * next to a QR image built from the school code and the merchant ID joined by a comma. onCreate
 * sets the layout and reads the intent extras before it calls super.onCreate, then renders the QR
 * image and sizes its view. setUpView, setListener and initData bind the views, the back handlers
 * and the text. The bitmap field is used twice: it is shown in the icon view and passed to the QR
 * builder.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.synjones.util.QRCodeUtil;
import com.google.zxing.WriterException;

import brameza.commerce.plat.R;
import brameza.common.utils.AdaptViewUitl;

public class MobilePaymentDetailInfoActivity extends SuperActivity implements
		View.OnClickListener {
	private String name;
	private String info;
	private String address;
	private Bitmap bitmap;
	private String logourl;
	private String merID;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageView iv_title;
	private LinearLayout ll_back;

	private TextView tv_info;
	private TextView tv_name;
	private ImageView iv_zxing;
	private TextView tv_address;

	@Override
	protected void onCreate(Bundle arg0) {
		
		setContentView(R.layout.mobilepaydetialinfo);
		// The intent extras are read before super.onCreate, so every step after this line sees the
		// fields filled.
		preInit();
		
		super.onCreate(arg0);
		QRCodeUtil qrUtil = new QRCodeUtil();

		// This plain QR image is the fallback: if createCode below throws WriterException, it is
		// the image that gets shown.
		Bitmap bitmap2 = qrUtil.createQRImage(GetSchoolCode() + "," + merID);
		// With no "bitmap" extra, the ic_empty drawable is passed to createCode instead of null.
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_empty);
		}
		try {
			bitmap2 = qrUtil.createCode(GetSchoolCode() + "," + merID, bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}

		// The square side is three sevenths of px_width, with the integer division done first: for
		// px_width 1080, 1080 / 7 = 154 and 154 * 3 = 462 pixels.
		int ivWidth = px_width / 7 * 3;
		iv_zxing.setImageBitmap(bitmap2);
		// These are RelativeLayout params, so the QR view's parent must be a RelativeLayout.
		RelativeLayout.LayoutParams muLa = new RelativeLayout.LayoutParams(
				ivWidth, ivWidth);
		iv_zxing.setLayoutParams(muLa);
		
	}
	
	
	private void preInit() {
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		info = intent.getStringExtra("info");
		bitmap = (Bitmap) intent.getParcelableExtra("bitmap");
		logourl = intent.getStringExtra("logourl");
		merID = intent.getStringExtra("merID");
		address = intent.getStringExtra("address");
		
	}

	@Override
	protected void setUpView() {
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		
		iv_zxing = (ImageView) findViewById(R.id.iv_zxing);
		tv_info = (TextView) findViewById(R.id.tv_mobilepaydetailinfo_info);
		iv_icon = (ImageView) findViewById(R.id.iv_mobilepaydetailinfo_icon);
		tv_name = (TextView) findViewById(R.id.tv_mobilepaydetailinfo_name);
		tv_address = (TextView) findViewById(R.id.tv_mobilepaydetailinfo_address);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		adaptView();
		getInfo2show();
		tv_title.setText("商家详情");
	}

	private void adaptView() {
		adapterView(false);
		// Scales the icon view from the design size 216 by 186 and passes the parent type name
		// "LinearLayout".
		AdaptViewUitl.AdaptSmallView(this, iv_icon, 216, 186,
				"LinearLayout");

	}

	private void getInfo2show() {
		// A missing extra arrives as null, and a TextView shows that as empty text.
		iv_icon.setImageBitmap(bitmap);
		tv_name.setText(name);
		tv_info.setText(info);
		tv_address.setText(address);
	}

	@Override
	public void onClick(View v) {
		// The back button and the back area around it both close the screen.
		switch (v.getId()) {
		case R.id.ib_header_back:
		case R.id.ll_header_back:
			finish();
			break;
		}
	}

}
