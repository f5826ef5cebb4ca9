/*
 * Lets the user enter the server address and stores it in the private "setting" preferences under
 * "serviceIP". onCreate attaches the save listener to the button and pre-fills the field with the
 * stored value, or with empty text. A non-empty entry is committed, flags MyApplication for a
 * restart and reopens WelcomeActivity. The header back controls and the back key only close the
 * page.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import brameza.commerce.application.MyApplication;
import brameza.commerce.plat.R;

	public class SetIPActivity extends SuperActivity implements View.OnClickListener{
	
	private EditText editText_IP;
	private Button but_dow;
	private ImageButton home,back;
	private TextView title;
	private View head;
	private String myServiceIP;

	private ImageView iv_title;
    private ImageButton ib_back;
    private TextView tv_title;
    private ImageButton ib_type;
    private LinearLayout ll_back;
    
    boolean isfirst = true;

	
	/**
	 * Only the save button is routed here; the header back controls use onClick below.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.but_setip) {
				final String ip = editText_IP.getText().toString().trim();
				// An empty entry is refused with a message and nothing is saved or restarted.
				if (!ip.isEmpty()) {
					SharedPreferences settings = getSharedPreferences("setting", MODE_PRIVATE);
					SharedPreferences.Editor  editor = settings.edit();
					editor.putString("serviceIP", ip);									
					// commit writes synchronously, so the value is stored before the restart flag
					// is set and WelcomeActivity starts.
					editor.commit();
					Toast.makeText(SetIPActivity.this, "设置成功", Toast.LENGTH_SHORT).show();					
				} else { 
					Toast.makeText(SetIPActivity.this, "数据不可为空！请重新输入",
							Toast.LENGTH_SHORT).show();
					MyApplication.setBaseURL(ip);
					return;
				}				
				// After saving, it marks the app for restart and goes back to WelcomeActivity.
				Intent intent = new Intent();
				MyApplication.isNeedRestart = true;
				intent.setClass(SetIPActivity.this, WelcomeActivity.class);
				startActivity(intent);
				SetIPActivity.this.finish();  
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.schoolcard_setip);
		super.onCreate(savedInstanceState);
		but_dow = (Button)findViewById(R.id.but_setip);
		but_dow.setOnClickListener(listener);

		SharedPreferences settings = getSharedPreferences("setting", MODE_PRIVATE);
		settings.edit();
		editText_IP = (EditText) findViewById(R.id.edt_serverip);
		// Shows empty text when nothing has been saved yet.
		editText_IP.setText(settings.getString("serviceIP", ""));
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
      // The back key finishes the activity and still delegates to the superclass.
      if(keyCode==KeyEvent.KEYCODE_BACK){
        finish();
   }
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	protected void setUpView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		iv_title = (ImageView)findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton)findViewById(R.id.ib_header_type);
	}

	@Override
	protected void setListener() {
		ll_back.setOnClickListener(this);
		ib_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
        tv_title.setText("服务器设置");
        adaptView();
	}
	private void adaptView() {
         super.adapterView(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both back controls fall through to the same finish.
		case  R.id.ll_header_back: 
		case  R.id.ib_header_back:
			finish();
			break;
       default:
       	break;
	}
	}
}
