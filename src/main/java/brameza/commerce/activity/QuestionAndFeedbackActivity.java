/*
 * Lets a user type a question or piece of feedback, with an optional phone number and a second
 * contact number, and send it to the server. setUpView finds the views, setListener wires the
 * header and text-field clicks, and initData turns the header's right-hand text into the submit
 * control. onClick checks the input and hands the trimmed text to ResponseOnSubmitQuestion, which
 * calls the service on a background thread and reports the server's message in a dialog. The
 * isLoading flag is shared between the click handler and that task, so a second tap is refused
 * until the running submission finishes.
 */
package brameza.commerce.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import brameza.commerce.plat.R;
import brameza.commerce.utils.GetResId;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.domain.ComResult;
import brameza.core.service.QuestionAndFeedbackServiceImpl;

public class QuestionAndFeedbackActivity extends SuperActivity implements View.OnClickListener{
	
	private ImageButton ib_back;
	private TextView tv_title;
	private TextView tv_type;
	private ProgressBar progressBar;
	private LinearLayout ll_back;
	private ImageView logoImageView;
	private ImageView iv_title;
	private TextView tv_introduce_name;
	private EditText phone_no;
	private EditText qq_no;
	private TextView introduce_params;
	
	private GetResId resid;
	boolean success = false;
	boolean isfirst = true;
	
	private ProgressDialog dialog;
	public EditText questionCotent;
	
	SharePreferenceUtil sharedPreferences;
	
	/**
	 * Sent as the user id with every submission; it stays "0" unless a token exists and the stored
	 * "userId" value replaces it in onCreate.
	 */
	String userid = "0";
	
	private boolean isLoading = false;
	
	@Override
	protected void onCreate(Bundle paramBundle)
	{
		setContentView(R.layout.questionandfeedback);
		super.onCreate(paramBundle);
		
		// A user id is read from the "setting" preferences only when GetToken returns a non-empty
		// string.
		if (!"".equals(GetToken())) {
			sharedPreferences  =  new SharePreferenceUtil(this, "setting"); 
			userid = sharedPreferences.loadStringSharedPreference("userId");
		}
	}
	
	@Override
	protected void setUpView()
	{
		resid = new GetResId(this);
		tv_introduce_name = (TextView)findViewById(R.id.introduce_name);
		iv_title = (ImageView)findViewById(R.id.iv_header_title);
		ib_back = (ImageButton)findViewById(R.id.ib_header_back);
		tv_title = (TextView)findViewById(R.id.tv_header_title);
		tv_type = (TextView)findViewById(R.id.tv_header_type);
		ll_back = (LinearLayout)findViewById(R.id.ll_header_back);
		AdaptViewUitl.AdaptDrawableImg(QuestionAndFeedbackActivity.this, R.drawable.xin, 1, tv_introduce_name, 50, 44);
		logoImageView = (ImageView)findViewById(R.id.logo_imageview);
		questionCotent = (EditText) findViewById(R.id.question_content);
		phone_no = (EditText) findViewById(R.id.et_ques_phone);
		qq_no = (EditText) findViewById(R.id.et_ques_qq);
		introduce_params = (TextView)findViewById(R.id.introduce_params);
		
		
	}
	
	@Override
	protected void setListener()
	{
		ll_back.setOnClickListener(this);
		ib_back.setOnClickListener(this);
	    // Tapping the content box clears its hint (see the question_content case in onClick).
	    questionCotent.setOnClickListener(this);
	    tv_type.setOnClickListener(this);
	}

	@Override
	protected void initData()
	{
		iv_title.setVisibility(View.INVISIBLE);
		tv_type.setVisibility(View.VISIBLE);
		
		// The header's type text acts as the submit button; its clicks arrive in onClick under
		// tv_header_type.
		tv_type.setText("确定");
		tv_type.setTextColor(Color.rgb(0x51, 0x51, 0x51));
		tv_title.setText("问题反馈");
		
		// The introduction text is looked up by school code, so each school can supply its own
		// "introduce_content" string.
		introduce_params.setText(resid.getResStringIdFromStr(GetSchoolCode(), "introduce_content"));
		
		adaptView();
	}
	
	
	private void adaptView() {
		adapterView(false);
	}
	
	/**
	 * Callers set isLoading to true before calling this; onPostExecute clears it on both success
	 * and failure. The phone and second-contact fields are read when doInBackground runs, not when
	 * the click was handled.
	 */
	public void ResponseOnSubmitQuestion(final String userid, final String content) {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPostExecute(ComResult completeResult) {
				super.onPostExecute(completeResult);
				// The spinner is dismissed before the result dialog opens, so the two are never
				// shown together.
				dialog.dismiss();
				isLoading = false;
				if (completeResult.isSuccess()) {
					dialogDismiss();
					openDialog("问题与反馈",  completeResult.getMessage(), R.drawable.schoolcard_right);
					// The inputs are cleared only on success; on failure they are kept so the user
					// can send them again.
					questionCotent.setText("");
					phone_no.setText("");
					qq_no.setText("");
				} else {
					dialogDismiss();
					openDialog("问题与反馈",  completeResult.getMessage(), R.drawable.schoolcard_error);
				}
			}
			
			@Override
			protected void onPreExecute(){
				super.onPreExecute();
				// A new progress dialog is stored in the field for each submission; onPostExecute
				// dismisses the one created here.
				dialog = new ProgressDialog(QuestionAndFeedbackActivity.this);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setMessage("正在提交中，请稍后...");
				dialog.show();
			}
			
			@Override
			protected ComResult doInBackground(Void... params) {
				QuestionAndFeedbackServiceImpl service = new QuestionAndFeedbackServiceImpl(GetServerUrl(), QuestionAndFeedbackActivity.this);
				return service.submitQuestion(userid, content,"Android",phone_no.getText().toString(),qq_no.getText().toString());
			}
		}.execute();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		case R.id.tv_header_type:
			// Validation order: an empty phone field needs only non-empty content; a filled phone
			// field must first be at least 11 characters.
			String proposal = questionCotent.getText().toString().trim();
			
			
			if(TextUtils.isEmpty(phone_no.getText().toString().trim())){
				// Content that is blank or equals "null" in any letter case counts as empty, so
				// typing "NULL" brings up the enter-content prompt.
				if (proposal!=null && !proposal.equals("") && !proposal.equalsIgnoreCase("null")) {
					// Guards against overlapping submissions while an earlier task has not yet
					// reached onPostExecute.
					if (isLoading) {
						Toast.makeText(QuestionAndFeedbackActivity.this, "正在提交，请稍候再试..", Toast.LENGTH_SHORT).show();
						return;
					}
					isLoading = true;		
					ResponseOnSubmitQuestion(userid, proposal);	
				}else {		
					openDialog("", "请输入问题内容",0);	
				}
			}else {
				// Only the trimmed length is checked: "1380013" (7 characters) is rejected, while
				// any 11 or more characters pass, digits or not.
				if (phone_no.getText().toString().trim().length()<11) {
					
					openDialog("", "请输入正确的手机号",0);	
				}else {
					if (proposal!=null && !proposal.equals("") && !proposal.equalsIgnoreCase("null")) {
						if (isLoading) {
							Toast.makeText(QuestionAndFeedbackActivity.this, "正在提交，请稍候再试..", Toast.LENGTH_SHORT).show();
							return;
						}
						isLoading = true;		
						ResponseOnSubmitQuestion(userid, proposal);	
					}else {		
						openDialog("", "请输入问题内容",0);	
					}
				}
			}
			
			break;
		case R.id.question_content:
			questionCotent.setHint("");
			break;
		}
	}

}
