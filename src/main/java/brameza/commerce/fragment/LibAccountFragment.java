/*
 * Shows the user's library account balance and lets them pay an owed amount after entering a
 * password. onCreateView inflates the views, wires the confirm button and sizes the icons, then
 * initData starts getLibBalance, whose result showAccountInfo displays. On confirm, the amount is
 * read back from the balance text, the user confirms in a dialog, and PayAccount submits its
 * absolute value and reloads the balance on success. A login-required result clears the stored
 * "iPlanetDirectoryPro" value, redirects and finishes the activity, and isLoading blocks a second
 * payment while one is running.
 */
package brameza.commerce.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.viewhelper.ClearEditText;
import brameza.core.domain.ComResult;
import brameza.core.service.ThirdServiceImpl;

public class LibAccountFragment extends SuperFragment implements
		View.OnClickListener
{
	private View view;
	private ImageView iv_allmoney;
	private ClearEditText et_pwd;
	private TextView tv_name;
	private TextView tv_sno;
	private TextView tv_allmoney;
	private Button bt_confirm;

	/**
	 * Trimmed password filled in by checkInfo and sent by PayAccount.
	 */
	private String str_pwd;
	/**
	 * Balance text without its trailing "元", parsed when the payment is confirmed.
	 */
	private String str_allmoney;
	
	private String title = "图书账户";

	/**
	 * True from PayAccount's onPreExecute until its onPostExecute.
	 */
	private boolean isLoading;
	
	/* Web服务 */
	private ThirdServiceImpl Service;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		this.setUpView(inflater);
		this.setListener();
		this.adapterView();
		this.initData();

		return this.view;
	}

	/**
	 * 初始化各控件
	 */
	protected void setUpView(LayoutInflater inflater)
	{
		this.view = inflater.inflate(R.layout.libaccountfrag, null);
		this.iv_allmoney = (ImageView) this.view
				.findViewById(R.id.iv_compusbalance_allmoney);
		this.tv_name = (TextView) this.view
				.findViewById(R.id.tv_compusbalance_name);
		this.tv_sno = (TextView) this.view
				.findViewById(R.id.tv_compusbalance_sno);
		this.tv_allmoney = (TextView) this.view
				.findViewById(R.id.tv_compusbalance_allmoney);

		this.et_pwd = (ClearEditText) this.view
				.findViewById(R.id.et_compusbalance_pwd);
		this.bt_confirm = (Button) this.view
				.findViewById(R.id.bt_compusbalance_confirm);
	}

	/**
	 * 设置监听
	 */
	protected void setListener()
	{
		this.bt_confirm.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	protected void initData() 
	{
		this.adapterView();
		this.getLibBalance();
	}

	/**
	 * 获取图书账户余额异步类
	 */
	private void getLibBalance()
	{
		new AsyncTask<Void, Void, ComResult>()
		{
			@Override
			protected void onPreExecute()
			{
				LibAccountFragment.this.dialogShow(LibAccountFragment.this.getActivity());
			}

			@Override
			protected void onPostExecute(ComResult result)
			{
				LibAccountFragment.this.dialogDismiss();
				LibAccountFragment.this.showAccountInfo(result);
			}

			@Override
			protected ComResult doInBackground(Void... param)
			{
				/* 实例化Web服务 */
				LibAccountFragment.this.Service = new ThirdServiceImpl(LibAccountFragment.this.GetServerUrl(), 
						LibAccountFragment.this.getActivity());
				// Runs off the UI thread; the returned result is handed to onPostExecute on the UI
				// thread.
				return Service.GetLibBalance(LibAccountFragment.this.GetToken());

			}

		}.execute();

	}

	/**
	 * 显示账户信息
	 */
	private void showAccountInfo(ComResult result)
	{
		if (result.isSuccess())
		{
			/* 设置信息 */
			Object data = result.getObject();
			float balance;
			// Null data leaves every view unchanged.
			if (data != null)
			{
				try
				{
					// The balance arrives as a String; a non-numeric or non-String value throws
					// here, the catch below swallows it, and none of the following views are
					// updated.
					balance = Float.parseFloat((String) data);
					this.tv_name.setText(this.GetUser().getName());
					this.tv_sno.setText(this.GetSno());
					this.et_pwd.setText("");
					// "###0.00" always prints two decimals, e.g. -3.5 becomes "-3.50".
					DecimalFormat df = new DecimalFormat("###0.00");
					this.tv_allmoney.setText(df.format(balance) + "元");
					// A zero or positive balance shows "0元" and hides the payment controls; a
					// negative one such as -12.5 keeps "-12.50元" and shows the password field and
					// confirm button.
					if(balance >= 0){
						this.tv_allmoney.setText("0元");
						this.et_pwd.setVisibility(View.GONE);
						this.bt_confirm.setVisibility(View.GONE);
					}
					else{
						this.et_pwd.setVisibility(View.VISIBLE);
						this.bt_confirm.setVisibility(View.VISIBLE);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

		}
		else
		{
            if (result.IsNeedLogin()) 
        	{
				// The stored value is cleared before redirecting, so the next screen starts
				// without the old login value.
				getMyapplication().put("iPlanetDirectoryPro", "");
				this.RedirectToActivity(true, AllApp.LibAccount.GetCode(), null);
				getActivity().finish();
			}
        	else
        	{
        		this.openDialog(title, result.getMessage(),R.drawable.schoolcard_error);
        	}
		}
	}

	/**
	 * 适配各控件
	 */
	private void adapterView()
	{
		/* 适配iv_allmoney */
		AdaptViewUitl.AdaptSmallView(this.getActivity(), this.iv_allmoney, 50.0f,
				50.0f, "LinearLayout");
		/* 适配et_pwd */
		AdaptViewUitl.AdaptDrawableImg(this.getActivity(), R.drawable.icon_i, 1,
				this.et_pwd, 50.0f, 50.0f);
	}

	/**
	 * 检查是否已填写完整
	 */
	private boolean checkInfo()
	{
		boolean isFilled = true;
		this.str_pwd = this.et_pwd.getText().toString().trim();
		// A blank or whitespace-only password counts as not filled in.
		if (TextUtils.isEmpty(this.str_pwd))
		{
			isFilled = false;
		}
		return isFilled;
	}

	/**
	 * 还款
	 */
	private void PayAccount(Float money) 
	{
		new AsyncTask<Void, Void, ComResult>()
		{
			@Override
			protected void onPreExecute()
			{
				LibAccountFragment.this.dialogShow(LibAccountFragment.this.getActivity());
				LibAccountFragment.this.isLoading = true;
			}

			@Override
			protected void onPostExecute(ComResult result)
			{
				LibAccountFragment.this.dialogDismiss();
				LibAccountFragment.this.isLoading = false;
				if (result.isSuccess())
				{
					// Reloads the balance so the screen shows the amount after payment.
					LibAccountFragment.this.getLibBalance();
					LibAccountFragment.this.openDialog(LibAccountFragment.this.title,result.getMessage(),R.drawable.schoolcard_right);
				}
				else
				{
					if (result.IsNeedLogin())
	            	{
						LibAccountFragment.this.getMyapplication().put("iPlanetDirectoryPro", "");
						LibAccountFragment.this.RedirectToActivity(true, AllApp.DonationSdu.GetCode(), null);
						LibAccountFragment.this.getActivity().finish();
					}
                	else
                	{
                		LibAccountFragment.this.openDialog(title, result.getMessage(),R.drawable.schoolcard_error);
                	}
				}
			}

			@Override
			protected ComResult doInBackground(Void... param)
			{
				String zy = "缴纳赔罚款";
				/* 实例化Web服务 */
				LibAccountFragment.this.Service = new ThirdServiceImpl(LibAccountFragment.this.GetServerUrl(), 
						LibAccountFragment.this.getActivity());
				// Math.abs turns the owed negative balance into a positive amount, e.g. -12.5 is
				// sent as "12.5"; zy is the payment description.
				return Service.SaveAccount(LibAccountFragment.this.GetToken(), zy, ""+Math.abs(money), LibAccountFragment.this.str_pwd);

			}

		}.execute();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bt_compusbalance_confirm:
			if (this.checkInfo())
			{
				// The text is in the format showAccountInfo wrote, such as "-12.50元".
				this.str_allmoney = this.tv_allmoney.getText().toString().trim();
				if(TextUtils.isEmpty(str_allmoney)){
					str_allmoney = "0";
				}
				else{
					// Cuts at the last "元", so "-12.50元" becomes "-12.50".
					str_allmoney = str_allmoney.substring(0, str_allmoney.lastIndexOf("元"));
				}
				// A payment already running shows a toast instead of a second confirmation.
				if(!this.isLoading){	
					showAlertDialog(this.getActivity(), this.title, "您确定缴纳您的赔罚款金额" + this.str_allmoney + "吗？",
							new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// "-12.50" parses to -12.5, and PayAccount sends its absolute value.
							PayAccount(Float.parseFloat(str_allmoney));
							// Closes the confirmation dialog after the payment has been started.
							TBDLdismiss();
						}
					},null);
				}
				else{
					Toast.makeText(this.getActivity(), "正在还款中", Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(this.getActivity(), "信息填写不完整", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
