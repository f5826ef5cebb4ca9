/*
 * Shows the course schedule layout with a header title taken from the "HeadTitle" Intent extra.
 * Both header back controls and the hardware Back key close the screen.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.plat.R;
import brameza.common.viewhelper.SlideHolder;

public class MySyllabusActivitys extends SuperActivity implements
		View.OnClickListener {
	private ImageButton ib_back, ib_type;
	private LinearLayout ll_back;
	private TextView tv_title;
	private ImageView iv_title;
	private String paras, headTitle;
    private SlideHolder sh_slider;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.coursesche);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

        // The slide container is looked up here and kept in a field.
        sh_slider = (SlideHolder) findViewById(R.id.sh_trjnquery_slider);

	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		Intent intent = getIntent();
		// Both extras are read unconditionally, so the launching Intent must carry a Bundle or
		// getExtras() returns null and this throws.
		paras = intent.getExtras().getString("Paras");
		headTitle = intent.getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);

        adaptView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On Back the activity finishes, and the event still goes to the superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
		case R.id.ib_header_back:
			finish();
			break;

		default:
			break;
		}
	}


	private void adaptView() {
		adapterView(false);
	}
}
