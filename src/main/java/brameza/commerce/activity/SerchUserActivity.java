/*
 * Collects an account entry and opens BasicInfoActivity for it. The SuperActivity hooks find the
 * header and search views, attach this class as the click listener, and read the "HeadTitle" and
 * "Paras" extras, showing the first as the page title. An empty entry shows a dialog instead of
 * searching.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.plat.R;
import brameza.common.utils.AdaptViewUitl;

public class SerchUserActivity extends SuperActivity implements View.OnClickListener{
	
	private ImageView iv_title; 
    private ImageButton ib_back;
    private TextView tv_title;
    private ImageButton ib_type;
    private LinearLayout ll_back;
    private ImageView serch_icon;
    private TextView serch_prom;
    private LinearLayout ll_serch;
    private EditText et_account;
    private String paras,headTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.serchuser);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton)findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		serch_icon = (ImageView)findViewById(R.id.im_serch_icon);
		serch_prom = (TextView)findViewById(R.id.tv_serch_prom);
		ll_serch = (LinearLayout) findViewById(R.id.ll_serch);
		et_account = (EditText)findViewById(R.id.et_account);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		ll_serch.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		Intent intent = getIntent();
		// The starting intent must carry extras, because getExtras returns null otherwise.
		Bundle bundle = intent.getExtras(); 
		paras = bundle.getString("Paras");
		headTitle = bundle.getString("HeadTitle");
        tv_title.setText(headTitle);
        adaptView();
	}
	
    /**
     * The back key finishes the activity and still passes the event to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
      if(keyCode==KeyEvent.KEYCODE_BACK){
        finish();
   }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both header back controls share this case by falling through.
		case  R.id.ll_header_back: 
		case  R.id.ib_header_back:
			finish();
			break;
		case  R.id.ll_serch:
		      // Input is trimmed, so whitespace alone counts as empty.
		      if(TextUtils.isEmpty(et_account.getText().toString().trim())){
                  openDialog("用户信息查询", "请输入需要查询的信息", R.drawable.schoolcard_error);
              }else{
                  Intent intent = new Intent();
                  intent.setClass(SerchUserActivity.this, BasicInfoActivity.class);
                  intent.putExtra("account",et_account.getText().toString().trim());
                  startActivity(intent);
                  // The field is cleared after launching, so returning here shows an empty search
                  // box.
                  et_account.setText("");
              }
              break;
       default:
       	break;
	}
	}
	
	private void adaptView() {
		  super.adapterView(false);
		  // Scales the search prompt drawable and the icon to the given sizes, the icon as a
		  // LinearLayout child.
		  AdaptViewUitl.AdaptDrawableImg(SerchUserActivity.this, R.drawable.serch_u_icon, 1, serch_prom, 70, 66);
		  AdaptViewUitl.AdaptSmallView(SerchUserActivity.this, serch_icon,70,70,"LinearLayout");
	}

}
