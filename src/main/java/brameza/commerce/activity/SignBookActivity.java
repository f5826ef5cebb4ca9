/*
 * Shows the signed-in user's employment donation form. On start the fields are locked while a
 * background request asks the donate service for an existing record. If one comes back, its values
 * are shown and the form stays read-only with the confirm button hidden; if none, the fields are
 * unlocked for entry. Confirm runs checkInfo, which copies the trimmed field texts into the str_
 * fields, then checks amount and email before upSignbook sends those fields in the background.
 * isLoading blocks a second submit while one is in flight, and a result that needs login clears
 * the stored session value and redirects.
 */
package brameza.commerce.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import brameza.commerce.activity.widget.DateControl;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.IsEmailAdd;
import brameza.common.viewhelper.ClearEditText;
import brameza.core.domain.ComResult;
import brameza.core.domain.Signbook;
import brameza.core.service.DonateServiceImpl;

/*
 * 签署就业捐赠书
 */
public class SignBookActivity extends SuperActivity implements View.OnClickListener{

	private ImageView iv_title;
	private ImageButton ib_back,ib_type;
	private TextView tv_title;
	private LinearLayout ll_back;
	private String headTitle;
	/**
	 * True from the submit task's onPreExecute until its onPostExecute; onClick refuses a new
	 * submit while it is set.
	 */
	private boolean isLoading;
	/**
	 * Snapshot of the trimmed inputs taken by checkInfo and read by upSignbook's background
	 * thread, so checkInfo must run before each upload.
	 */
	private String str_phone,str_qq,str_email,str_startdate,str_enddate,str_money;
	
	private TextView tv_name,tv_gender,tv_classinfo;
	private ClearEditText et_phone,et_qq,et_email,et_money;
	private TextView tv_startdate,tv_enddate;
	private Button bt_confirm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.signbook);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {

		iv_title = (ImageView)findViewById(R.id.iv_header_title);
		ib_back = (ImageButton)findViewById(R.id.ib_header_back);
		tv_title = (TextView)findViewById(R.id.tv_header_title);
		ib_type = (ImageButton)findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout)findViewById(R.id.ll_header_back);
		
		tv_name = (TextView)findViewById(R.id.tv_signbook_name);
		tv_gender = (TextView)findViewById(R.id.tv_signbook_gender);
		tv_classinfo = (TextView)findViewById(R.id.tv_signbook_classinfo);
		
		et_phone = (ClearEditText)findViewById(R.id.et_signbook_phone);
		et_qq = (ClearEditText)findViewById(R.id.et_signbook_qq);
		et_email = (ClearEditText)findViewById(R.id.et_signbook_email);
		
		tv_startdate = (TextView)findViewById(R.id.et_signbook_startdate);
		tv_enddate = (TextView)findViewById(R.id.et_signbook_enddate);
		
		et_money = (ClearEditText)findViewById(R.id.et_signbook_money);
		bt_confirm = (Button)findViewById(R.id.bt_signbook_confirm);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		
		tv_startdate.setOnClickListener(this);
		tv_enddate.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		// Warns when focus leaves the email field with text the format check rejects; it only
		// warns, and the confirm path repeats the check.
		et_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String emailAdd = ((EditText)v).getText().toString().trim();
				if(!hasFocus&&!IsEmailAdd.isNameAdressFormat(emailAdd)){
					Toast.makeText(SignBookActivity.this, "邮箱格式不对", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void initData() {
		// Locks the form until showOrSignBook learns whether a record already exists, so nothing
		// can be typed before then.
		viewEnabled(false);
		adaptView();
		iv_title.setVisibility(View.INVISIBLE);
		// getExtras() must be non-null here, so the starting intent has to carry a HeadTitle
		// extra.
		headTitle = getIntent().getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);
		tv_name.setText(GetName());
		tv_gender.setText(getGender());
		// Class info stays blank unless a stored record supplies it.
		tv_classinfo.setText("");
		showOrSignBook();
	}

	/*
	 * 如果已经填写表单，则显示填报信息
	 */
	private void showOrSignBook(){
		// The lookup runs off the UI thread, while onPreExecute and onPostExecute run on it, so
		// the progress dialog and view updates happen there.
		new AsyncTask<Void, Void, ComResult>(){

			@Override
			protected void onPreExecute() {
				showDialog(1);
			}
			
			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				if(result.isSuccess()){
					Object object=result.getObject();
					// A successful result with no object means no form has been signed yet, which
					// is the only case that unlocks editing.
					if(object!=null){
						Signbook sb = (Signbook)object;
						showSignbook(sb);//显示签署的捐赠书
					}else{
						viewEnabled(true);//没有填写过捐赠书，则可编辑
					}
				}else{
					// An expired login clears the stored session value, opens the login flow for
					// this function's code and closes this screen.
					if(result.IsNeedLogin()){
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true, AllApp.DonationSdu.GetCode(), null);
						finish();
					}else{
						openDialog("签署就业捐赠书", result.getMessage(), R.drawable.schoolcard_error);
					}
				}

			}

			@Override
			protected ComResult doInBackground(Void... params) {
				// The token from GetToken identifies the user whose record is fetched.
				ComResult result=new DonateServiceImpl(GetServerUrl(),SignBookActivity.this).GetPro(GetToken());
				return result;
			}
			
		}.execute();
	}
	
	/*
	 * 显示已填写的捐赠书
	 */
	private void showSignbook(Signbook sb){

		// A value equal to the text "null" is treated as missing: class info is blanked, and the
		// contact fields get no text and lose their hint.
		if(!"null".equals(sb.getGarde())){
			tv_classinfo.setText(sb.getGarde());
		}else{
			tv_classinfo.setText("");
		}
		if(!"null".equals(sb.getPhone())){
			et_phone.setText(sb.getPhone());
		}else{
			et_phone.setHint("");
		}
		if(!"null".equals(sb.getQQ())){
			et_qq.setText(sb.getQQ());
		}else{
			et_qq.setHint("");
		}
		if(!"null".equals(sb.getEmail())){
			et_email.setText(sb.getEmail());
		}else{
			et_email.setHint("");
		}
		// Dates and amount are shown as returned, without the "null" check.
		tv_startdate.setText(sb.getStartDate());
		tv_enddate.setText(sb.getEndDate());
		et_money.setText(sb.getAmt());
	}

	/*
	 * 根据flag的值设置所有组件是否可用
	 */
	private void viewEnabled(boolean flag){
		et_phone.setEnabled(flag);
		et_qq.setEnabled(flag);
		et_email.setEnabled(flag);
		et_money.setEnabled(flag);
		tv_startdate.setEnabled(flag);
		tv_enddate.setEnabled(flag);
		// Confirm is hidden, not just disabled, when the form is read-only, so a shown record
		// cannot be resubmitted from here.
		if(flag){
			bt_confirm.setVisibility(View.VISIBLE);
		}else{
			bt_confirm.setVisibility(View.GONE);
		}
	}
	
	/*
	 * 控件适配
	 */
	private void adaptView(){
		adapterView(false);
		// Puts a 50 by 50 icon on each input; both date fields share the same icon.
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.icon_d, 1, et_phone, 50,50);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.icon_e, 1, et_qq, 50,50);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.icon_f, 1, et_email, 50,50);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.icon_g, 1, tv_startdate, 50,50);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.icon_g, 1, tv_enddate, 50,50);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.icon_h, 1, et_money, 50,50);
	}
	
	/*
	 * 保存签署的捐赠书
	 */
	private void upSignbook(){
		new AsyncTask<Void, Void, ComResult>(){

			@Override
			protected void onPreExecute() {
				showDialog(1);
				isLoading = true;
			}
			
			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				isLoading = false;
				// On success the service message is shown, and pressing its button closes the
				// screen.
				if(result.isSuccess()){
					AlertDialog.Builder builder=new AlertDialog.Builder(SignBookActivity.this).setIcon(R.drawable.schoolcard_right)
							.setTitle("签署就业捐赠书").setMessage(result.getMessage()).setPositiveButton("确认", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();
								}
							});
					if (builder!=null) {
						builder.show();
					}
				}else{
					if(result.IsNeedLogin()){
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true, AllApp.DonationSdu.GetCode(), null);
						finish();
					}else{
						openDialog("签署就业捐赠书", result.getMessage(), R.drawable.schoolcard_error);
					}
				}
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				DonateServiceImpl donateService = new DonateServiceImpl(GetServerUrl(),SignBookActivity.this);
				// Argument order is qq, email, phone, which differs from the order the fields were
				// read in.
				return donateService.SavePro(GetToken(), str_qq, str_email, str_phone, str_startdate, str_enddate, str_money);
			}

		}.execute();

	}
	
	/*
	 * 检查信息是否填写完整
	 */
	protected boolean checkInfo() {
		// Trimming means a field holding only spaces counts as empty; for example "  " becomes ""
		// and fails the check below.
		str_phone = et_phone.getText().toString().trim();
		str_qq = et_qq.getText().toString().trim();
		str_email = et_email.getText().toString().trim();
		str_startdate = tv_startdate.getText().toString().trim();
		str_enddate = tv_enddate.getText().toString().trim();
		str_money = et_money.getText().toString().trim();
		// All six values must be non-empty; amount and email formats are checked afterwards in
		// onClick.
		if(!TextUtils.isEmpty(str_phone)&&!TextUtils.isEmpty(str_qq)
				&&!TextUtils.isEmpty(str_email)&&!TextUtils.isEmpty(str_startdate)
				&&!TextUtils.isEmpty(str_enddate)&&!TextUtils.isEmpty(str_money)){
			return true;
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		case R.id.et_signbook_startdate:
			// Each press builds a new DateControl that writes the chosen date into the tapped text
			// view.
			new DateControl(this).selectDate(tv_startdate);//选择开始日期
			break;
		case R.id.et_signbook_enddate:
			new DateControl(this).selectDate(tv_enddate);//选择结束日期
			break;
		case R.id.bt_signbook_confirm:
			if(checkInfo()){
				// An amount text that is not a number is refused like NaN. The negated
				// comparison also rejects NaN, so 0.01 passes and 0.009 is refused.
				float money;
				try{
					money = Float.parseFloat(str_money);
				}catch(NumberFormatException e){
					money = Float.NaN;
				}
				if(!(money>=0.01)){
					Toast.makeText(this, "金额必须大于0.01元", Toast.LENGTH_SHORT).show();
					return;
				}
				// The email is checked again here because the focus warning does not block
				// submission.
				if(!IsEmailAdd.isNameAdressFormat(str_email)){
					Toast.makeText(this, "邮箱格式不对", Toast.LENGTH_SHORT).show();
					return;
				}
				// A press during an upload only shows a toast, and no second request is sent.
				if(!isLoading){
					upSignbook();
				}else{
					Toast.makeText(this, "正在提交", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "信息填写不完整", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
