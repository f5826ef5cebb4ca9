/*
 * Shows the signed-in user's campus card balances and submits a donation of part or all of their
 * total. initData reads the header title from the intent and starts an AsyncTask that fetches the
 * balances through DonateServiceImpl. showAccountInfo parses them, shows each one and their sum,
 * and in most cases prefills the amount field with that sum. The confirm button checks the amount
 * against the displayed total, and Donation then posts it with the password on another AsyncTask.
 * A response that asks for login clears the stored "iPlanetDirectoryPro" value, redirects to login
 * and closes the screen.
 */
package brameza.commerce.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.Util;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.viewhelper.ClearEditText;
import brameza.core.IService.IDonateService;
import brameza.core.domain.ComResult;
import brameza.core.domain.CompusBalance;
import brameza.core.service.DonateServiceImpl;

public class CompusBalanceActivity extends SuperActivity implements View.OnClickListener{
	private ImageView iv_title,iv_allmoney;
	private ImageButton ib_back,ib_type;
	private Button bt_confirm;
	private LinearLayout ll_back;
	private TextView tv_title,tv_name,tv_sno,tv_cardbalance,tv_tempbalance,tv_eaccbalance,tv_allmoney;
	private ClearEditText et_realpay,et_pwd;	
	/**
	 * str_money and str_pwd are filled by checkInfo and read later by Donation's background task,
	 * so checkInfo must run first.
	 */
	private String headTitle,str_money,str_pwd,balance_donat;
	/**
	 * isPayAllMoney is recomputed on each confirm; isLoading is true while a donation request is
	 * in flight.
	 */
	private boolean isPayAllMoney,isLoading;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.compusbalance);
		super.onCreate(savedInstanceState);		
	}
	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		
		iv_allmoney = (ImageView) findViewById(R.id.iv_compusbalance_allmoney);
		
		tv_name = (TextView) findViewById(R.id.tv_compusbalance_name);
		tv_sno = (TextView) findViewById(R.id.tv_compusbalance_sno);
		tv_cardbalance = (TextView) findViewById(R.id.tv_compusbalance_cardbalance);
		tv_tempbalance = (TextView) findViewById(R.id.tv_compusbalance_tempbalance);
		tv_eaccbalance = (TextView) findViewById(R.id.tv_compusbalance_eaccbalance);
		tv_allmoney = (TextView) findViewById(R.id.tv_compusbalance_allmoney);
		
		et_realpay = (ClearEditText) findViewById(R.id.et_compusbalance_realpay);
		et_pwd = (ClearEditText) findViewById(R.id.et_compusbalance_pwd);
		et_realpay.addTextChangedListener(Util.IsMoney(et_realpay));
		
		bt_confirm = (Button) findViewById(R.id.bt_compusbalance_confirm);
	}

	@Override
	protected void setListener() {		
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Loads the title used by every result dialog on this screen.
		GetAllString();
		adaptView();

		iv_title.setVisibility(View.INVISIBLE);
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// The launching intent must carry extras with a "HeadTitle" entry; DonationsActivity
		// passes the balance_donat string.
		headTitle=bundle.getString("HeadTitle");
		tv_title.setText(headTitle);
		
		getAccountInfo();
	}
	private void GetAllString() {
		balance_donat = getResources().getString(R.string.balance_donat);
	}
	private void getAccountInfo() {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPreExecute() {
				showDialog(1);
			}
			@Override
			protected void onPostExecute(ComResult comResult) {
				dialogDismiss();
				showAccountInfo(comResult);
			}
			@Override
			protected ComResult doInBackground(Void... arg0) {
				IDonateService iDonateService = new DonateServiceImpl(GetServerUrl(), CompusBalanceActivity.this);
				// Runs off the UI thread; the token identifies the user to the balance service.
				return iDonateService.GetCardBalance(GetToken());
			}
		}.execute();
	}
	private void showAccountInfo(ComResult comResult) {
		if(comResult.isSuccess()){
			Object obj = comResult.getObject();
			if(obj != null){
				CompusBalance compusBalance = (CompusBalance)obj;
				try {
					// All three balances must parse as floats. The parses come before any setText,
					// so if one fails the catch leaves every view unchanged.
					float cardBa=Float.parseFloat(compusBalance.getCardBalance());
					float eaccBa=Float.parseFloat(compusBalance.getEaccBalance());
					float tmpBa=Float.parseFloat(compusBalance.getTmpBalance());
					
					tv_name.setText(GetName());
					tv_sno.setText(GetSno());
					tv_cardbalance.setText(cardBa+"元");
					tv_tempbalance.setText(tmpBa+"元");
					tv_eaccbalance.setText(eaccBa+"元");
					
					// The pattern ".00" always prints two decimals and no leading zero for values
					// under one, and US symbols make the separator a dot: 12.5 + 3 + 0.25 gives
					// "15.75", and 0.5 gives ".50".
					DecimalFormat   df =new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US)); 
					tv_allmoney.setText(df.format(cardBa+eaccBa+tmpBa)+"元");
					
					// For school code "hbue" the amount field is left empty for the user to fill;
					// for other schools it is prefilled with the total.
					if(!GetSchoolCode().equalsIgnoreCase("hbue")){
						et_realpay.setText("" + df.format(cardBa+eaccBa+tmpBa));
					}
					
				} 
				catch (Exception e) {
					e.printStackTrace();					
				}
			}
		} 
		else {
			if(comResult.IsNeedLogin()){
				// A login-required result clears the stored session value, sends the user to the
				// login flow for DonationSdu, and closes this screen.
				myApplication.put("iPlanetDirectoryPro","");
				RedirectToActivity(true,AllApp.DonationSdu.GetCode(),null);
				finish();
			}else{
				openDialog(balance_donat, comResult.getMessage(), R.drawable.schoolcard_error);
			}
		}
	}
	/**
	 * 功能：适配不同屏幕界面的页面布局
	 * */
	private void adaptView() {
		adapterView(false);
		//适配余额图标
		AdaptViewUitl.AdaptSmallView(this, iv_allmoney, 50, 50, "LinearLayout");
		//适配充值金额
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.icon_h, 1, et_realpay, 50, 50);
		//适配一卡通密码
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.icon_i, 1, et_pwd, 50, 50);
	}	
	private boolean checkInfo(){
		// Both values are trimmed and kept in fields for Donation; the result is true only when
		// neither is empty.
		str_money = et_realpay.getText().toString().trim();
		str_pwd = et_pwd.getText().toString().trim();
		
		return !TextUtils.isEmpty(str_money) && !TextUtils.isEmpty(str_pwd);
	}
	private void Donation() {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPreExecute() {
				showDialog(1);
				// isLoading is set in onPreExecute and cleared in onPostExecute, both on the UI
				// thread. onClick checks it to refuse a second submission while one is pending.
				isLoading = true;
			}
			
			@Override
			protected void onPostExecute(ComResult comResult) {
				dialogDismiss();
				isLoading = false;
				
				if(comResult.isSuccess()){
					// On success the server's message is shown, and confirming it closes the
					// screen.
					AlertDialog.Builder alertDialog=new AlertDialog.Builder(CompusBalanceActivity.this)
					.setIcon(R.drawable.schoolcard_right)
					.setTitle(balance_donat)
					.setMessage(comResult.getMessage())
					.setPositiveButton("确认", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
							finish();
						}						
					});
					if (alertDialog != null) {
						alertDialog.show();
					}					
				}else{
					if(comResult.IsNeedLogin()){
						myApplication.put("iPlanetDirectoryPro","");
						RedirectToActivity(true,AllApp.DonationSdu.GetCode(),null);
						finish();
					}else{
						openDialog(balance_donat, comResult.getMessage(), R.drawable.schoolcard_error);
					}
				}
			}
			
			@Override
			protected ComResult doInBackground(Void... arg0) {
				IDonateService iDonateService = new DonateServiceImpl(GetServerUrl(), CompusBalanceActivity.this);
				// The amount is sent as a float string, so "15.75" goes out as "15.75" and "15"
				// goes out as "15.0".
				float money = Float.parseFloat(str_money);
				
				// The two calls differ only in the flag that tells the service whether the full
				// balance is donated.
				if(isPayAllMoney){
					return iDonateService.SaveDonLog(GetToken(), str_pwd, ""+money, true, null);
				}else{					
					return iDonateService.SaveDonLog(GetToken(), str_pwd, ""+money, false, null);
				}
			}
		}.execute();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.bt_compusbalance_confirm:
                if(checkInfo()){
                    float num = 0;

                    isPayAllMoney = false;
                    // The cap is the displayed total with its trailing 元 cut off at the last
                    // occurrence, so "15.75元" becomes "15.75"; an empty label caps the amount at
                    // 0.
                    String str_num = tv_allmoney.getText().toString().trim();
                    if(TextUtils.isEmpty(str_num)){
                        str_num = "0";
                    }else{
                        str_num = str_num.substring(0, str_num.lastIndexOf("元"));
                    }
                    num = Float.parseFloat(str_money);

                    // With a total of 15.75, an entry of 20 is rejected here, 0.005 is rejected by
                    // the next check, and exactly 15.75 marks a full donation.
                    if(num > Float.parseFloat(str_num)){
                        Toast.makeText(this, "金额超出实际最大金额", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if(num < 0.01f){
                        Toast.makeText(this, "金额不能小于0.01元", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if(num == Float.parseFloat(str_num)) isPayAllMoney = true;

                    // A tap while a request is pending only shows a toast.
                    if(!isLoading){
                        Donation();
                    }
                    else{
                        Toast.makeText(this, "正在提交", Toast.LENGTH_SHORT).show();
                    }
                }else {
        			Toast.makeText(this, "信息填写不完整", Toast.LENGTH_SHORT).show();
        		}
                break;
			case R.id.ib_header_back:
                finish();
                break;
			case R.id.ll_header_back:
                finish();
                break;

            default: break;

		}
	}
}
