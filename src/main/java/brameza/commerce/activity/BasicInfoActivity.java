/*
 * Shows a card holder's basic information: a header with name, photo and the card, transitional
 * and electronic-account balances, and a table of card details fetched from the card service.
 * initData picks the account list from the stored system user, takes SNO from the intent, starts
 * MySynThread to query the details, and starts PhotoAsyncTask to download the photo when no
 * SNO.png file exists yet. The query result goes to showInfo, which fills the header through
 * SetArm, caches the CardInfo in the application and appends rows through AddView. Picking another
 * account in the popup clears the rows and runs the query again. Tapping the photo opens a picker;
 * a confirmed pick is uploaded by UpDatePhoto and saved over SNO.png, and photoupsuc then lets
 * onResume refresh the header.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.StringpopAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.PersistInfo;
import brameza.commerce.utils.SynDialog;
import brameza.commerce.utils.Util;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.SharePreferenceUtil;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.CardInfo;
import brameza.core.domain.ComResult;
import brameza.core.domain.EaccInfo;
import brameza.core.domain.SystemUser;
import brameza.core.service.AccountServiceImpl;
import brameza.core.service.CardServiceImpl;

/**
 * 基本信息
 * 
 */
public class BasicInfoActivity extends SuperActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	// 标题栏和base
	private FrameLayout fl_header_titlebar;
	private ImageButton ib_type;
	private ImageButton ib_back;
	private ImageView iv_title;
	private ImageView iv_back;
	private TextView tv_title;
	private LinearLayout ll_back;
	private PopupWindow pop;
	private SharePreferenceUtil sharutil;

	// 扩展标题栏
	private LinearLayout ll_bg;
	private ImageView iv_icon;
	private TextView tv_name;
	private LinearLayout nullView;
	private TextView cardAmt;
	private TextView tmpAmt;
	private TextView eaccAmt;
	/**
	 * Declared request code; the picker in onClick uses TO_SELECT_PHOTO instead.
	 */
	private static final int PICKDROP = 301;
	/**
	 * Request code for SelectPicActivity; onActivityResult does not check it and reacts to any
	 * RESULT_OK.
	 */
	public static final int TO_SELECT_PHOTO = 3;
	/**
	 * Path of the photo shown in the header: normally the cached SNO.png, but it temporarily holds
	 * a picked photo's path until that upload is confirmed or refused.
	 */
	private String imagePath;
	private ScrollView sc_content;
	/**
	 * One LayoutParams object shared by every divider AddView creates, one pixel high and full
	 * width; its left margin is set again before each use.
	 */
	private LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, 1);
	private TextView tv_header_function_balance_txt;
	/**
	 * True when the intent names another account, in which case SNO is that account rather than
	 * the logged-in one.
	 */
	private Boolean ISGETOTHERINFO;
	/**
	 * Account whose details and photo are loaded; also names the cached photo file SNO.png.
	 */
	private String SNO;
	private LinearLayout ll_content;
	private int item_count = 0;
	private String card_account;
	private String card_balance;
	private String card_state;
	/**
	 * Set only after a successful upload, so that onResume redraws the icon and name from the
	 * stored user.
	 */
	protected boolean photoupsuc = false;
	private String cardnos;
	private TextView tv_account;
	private RelativeLayout ll_account;
	private TextView tv_popwindow_title;
	private StringpopAdapter popAdapter;
	private ListView lv_popup;
	/**
	 * Index of the selected account, passed to each new popup adapter so it can mark the current
	 * choice.
	 */
	private int clickPosition = 0;
	/**
	 * Accounts offered in the popup: all accounts of a multi-account user, otherwise just the
	 * user's card number.
	 */
	private List<String> list;
	/**
	 * Account sent with every info query; starts as the first entry of list.
	 */
	private String current_account;
	private String headTitle;
    private ImageButton ib_back_pop;

    /**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.basicinfo);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		try
		{
			// If the application has no CardInfo cached under the logged-in number yet, SetArm
			// throws on the null, the catch below prints it, and the header keeps its current
			// text.
			final PersistInfo pi = new PersistInfo(this, GetSno(), GetServerUrl(), GetToken());
			final CardInfo ci = (CardInfo) ((MyApplication) getApplication()).get(GetSno());
    		SystemUser user = (SystemUser) myApplication.loadObjFromShared("systemUser");
				if (user != null)
				{
					if (photoupsuc)
					{
						pi.show(user, iv_icon, tv_name, null, null, imageLoader, options);
					}
				}

			SetArm(ci);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void SetArm(CardInfo cardInfo)
	{
		// Transitional balance is the sum of the two pending amounts; the electronic total adds
		// every e-account's amount, counting an unparseable amount as 0 (e.g. "12.50" and "abc"
		// give 12.5) and a missing list as 0.
		tv_name.setText(cardInfo.getName());
		cardAmt.setText(Util.getFormatArm(cardInfo.getCardBalance()));
		tmpAmt.setText(Util.getFormatArm(cardInfo.getTmpbalance() + cardInfo.getPretembalance()));
		float ret = 0.0f;
		try
		{
			for (int i = 0; i < cardInfo.getEaccInfos().size(); i++)
			{
				float tmp = 0f;
				try
				{
					tmp = Float.parseFloat(cardInfo.getEaccInfos().get(i).getAccamt());
				} catch (Exception re)
				{

				}
				ret += tmp;
			}
		} catch (Exception ex)
		{

		}
		eaccAmt.setText(Util.getFormatArm(ret));
	}
	@Override
	protected void setUpView()
	{
		fl_header_titlebar = (FrameLayout) findViewById(R.id.fl_header_titlebar);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		ll_bg = (LinearLayout) findViewById(R.id.ll_header_function_bg);
		iv_icon = (ImageView) findViewById(R.id.iv_header_function_icon);
		nullView = (LinearLayout) findViewById(R.id.ll_basicinfo_null);
		tv_name = (TextView) findViewById(R.id.tv_header_function_name);
		cardAmt = (TextView) findViewById(R.id.tv_card_surplus);
		tmpAmt = (TextView) findViewById(R.id.tv_transitional_surplus);
		eaccAmt = (TextView) findViewById(R.id.tv_electronic_surplus);
		ll_account = (RelativeLayout) findViewById(R.id.ll_account);
		tv_account = (TextView) findViewById(R.id.tv_account);
		ll_content = (LinearLayout) findViewById(R.id.ll_basicinfo_content);
		sc_content = (ScrollView) findViewById(R.id.sc_content);
		tv_header_function_balance_txt = (TextView) findViewById(R.id.tv_header_function_balance_txt);
	}
	@Override
	protected void setListener()
	{
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		ll_account.setOnClickListener(this);
		iv_icon.setOnClickListener(this);
	}
	private boolean ismoracc;
	@Override
	protected void initData()
	{
		// resid must exist before GetAllString, which resolves the school-specific balance label
		// through it.
		resid = new GetResId(this);
		GetAllString();
		sharutil = new SharePreferenceUtil(getApplicationContext(), Const.GuidFileName);
	  try
		  {
			  // Any failure here, such as no stored user or an empty account list, is swallowed
			  // and leaves list and current_account unset.
			  SystemUser ysUser = (SystemUser) myApplication.loadObjFromShared("systemUser");
			  ismoracc =  ysUser.isIsmoraccount();

			  if(ismoracc){
			  list = ysUser.getAccounts();
					  ll_account.setClickable(true);

		  }else{

			  list = new ArrayList<String>();
			  list.add(ysUser.getCardNo());
					  ll_account.setClickable(false);
					  ((TextView) findViewById(R.id.chage_acc)).setVisibility(View.GONE);
		  }
			  current_account = list.get(0);
			  tv_account.setVisibility(View.VISIBLE);
			  tv_account.setText(current_account);

		  }catch (Exception e){

		  }
		
		// For the school code "zju" the balance caption in the header is hidden.
		if (GetSchoolCode().equalsIgnoreCase("zju"))
		{
			tv_header_function_balance_txt.setVisibility(View.GONE);		
		}
		Intent intent = getIntent();

		if(intent.getExtras().getString("HeadTitle")!=null){
			headTitle=intent.getExtras().getString("HeadTitle");
		}else{
			headTitle="基本信息";
		}
		tv_title.setText(headTitle);
		// An empty or absent "account" extra means the logged-in user's own information.
		if (TextUtils.isEmpty(intent.getExtras().getString("account")))
		{
			ISGETOTHERINFO = false;
			SNO = GetSno();
		}else{
			ISGETOTHERINFO = true;
			SNO = intent.getExtras().getString("account");
		}
		// Same file that saveImg writes with openFileOutput, since that method writes into the
		// app's files directory.
		imagePath = getFilesDir().getParent()+"/files/"+SNO+".png";
		iv_title.setVisibility(View.INVISIBLE);
		adaptView();
		fl_header_titlebar.setBackgroundColor(getResources().getColor(brameza.core.R.color.transparent));
		new MySynThread().execute();
		if (!isHavePhoto())
		{
			new PhotoAsyncTask().execute();
		}
		
		// Shows whatever photo is cached now; PhotoAsyncTask redisplays once its download has been
		// saved.
		imageLoader.displayImage("file://" + imagePath, iv_icon, options,
				animateFirstListener);
	}
	private GetResId resid;
	private void GetAllString()
	{
		card_account = getResources().getString(R.string.card_account);
		// The balance label comes from a string resource chosen by school code, so its wording can
		// differ per school.
		card_balance = getResources().getString(resid.getResStringIdFromStr(GetSchoolCode(), "card_balance"));
	}

	private void adaptView()
	{

		adapterView(false);
		AdaptViewUitl.AdaptSpecialView(this, ll_bg, 300, "RelativeLayout");
		
		AdaptViewUitl.AdaptSmallView(this, iv_icon, Const.basicinfo_userphone_with , Const.basicinfo_userphone_height, "LinearLayout");	
	}
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// Back closes the screen and the key is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ll_account:
			showPop();
			break;
		case R.id.iv_header_function_icon:
			Intent intentNotify = new Intent(BasicInfoActivity.this, SelectPicActivity.class);
			startActivityForResult(intentNotify, TO_SELECT_PHOTO);
			break;

		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		}
	}

	private void UpPhoto()
	{
		// Nothing is uploaded unless the file at imagePath exists; the image is scaled to 240 by
		// 400 before sending.
		if (new File(imagePath).exists())
		{
			UpDatePhoto(imagePath, 240, 400);
		}
	}

	public void UpDatePhoto(final String imgfile, final int WI, final int HI)
	{
		new AsyncTask<Void, Void, ComResult>()
		{
			private CardServiceImpl cardser;
			byte[] imgbyte;

			@Override
			protected void onPreExecute()
			{
				// Dialog 1 stays up until the upload result arrives.
				showDialog(1);
				cardser = new CardServiceImpl(MyApplication.getBaseURL(), getApplicationContext());

			}

			@Override
			protected void onPostExecute(final ComResult result)
			{
				dialogDismiss();
				// On success a 240 by 400 copy of the picked file replaces the cached SNO.png, and
				// photoupsuc makes the next onResume refresh the header.
				if (result.isSuccess())
				{
					Toast.makeText(BasicInfoActivity.this, "更新头像成功", Toast.LENGTH_SHORT).show();
					Bitmap smallMap = Util.getSmallBitmap(imgfile, 240, 400);
					saveImg(smallMap);
					photoupsuc = true;

				} else
				{
					Toast.makeText(BasicInfoActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected ComResult doInBackground(final Void... params)
			{
				// Runs off the UI thread: the picked file is scaled and turned into bytes here and
				// sent with the session token.
				return cardser.UpdateMyPhoto(GetToken(), Util.bitmapToByte(imgfile, WI, HI));
			}
		}.execute();
	}
	
	private boolean isHavePhoto()
	{
		// Builds the same path as imagePath, so it checks whether a photo for SNO is already
		// cached.
		final String path = getFilesDir().getParent() + "/files/" + SNO + ".png";
		final File file = new File(path);

		if (file.exists())
		{
			return true;
		} else
		{
			return false;
		}
	}
	/**
	 * Writes the bitmap as JPEG at quality 40 under the name SNO.png in private app storage; a
	 * null bitmap writes nothing and returns false.
	 */
	private boolean saveImg(Bitmap mBitmap)
	{

		FileOutputStream fOut = null;
		if (mBitmap != null)
		{

			try
			{
				fOut = openFileOutput(SNO + ".png", MODE_PRIVATE);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 40, fOut);
				return true;
			} catch (FileNotFoundException e)
			{
				e.printStackTrace();

			}
		}
		return false;
	}
	private class PhotoAsyncTask extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(final Void result)
		{
			super.onPostExecute(result);
			// Runs on the UI thread after the save; if the download gave no bitmap, nothing was
			// written and the old file, if any, is shown.
			imageLoader.displayImage("file://" + imagePath, iv_icon, options,
					animateFirstListener);
		}

		@Override
		protected Void doInBackground(final Void... params)
		{
			AccountServiceImpl accountser = new AccountServiceImpl(GetServerUrl(), BasicInfoActivity.this);
			// The photo is requested for SNO, so viewing another account downloads that account's
			// photo.
			Bitmap inb = accountser.GetMyPhoto(GetToken(), SNO);
			saveImg(inb);
			return null;
		}
	}

	private void showInfo(final ComResult c_result)
	{
		if (c_result != null && c_result.isSuccess())
		{
			// The detail rows are appended to ll_content, which MySynThread empties first, so a
			// repeated query does not duplicate rows.
			CardInfo cardInfo = (CardInfo) c_result.getObject();

				if (cardInfo != null)
				{
					SetArm(cardInfo);
					// Cached under the logged-in number, not SNO; onResume reads it back from
					// there to redraw the header.
					myApplication.put(GetSno(), cardInfo);
					ll_content.setVisibility(View.VISIBLE);
					float tmp = cardInfo.getTmpbalance();
					float predep = cardInfo.getPretembalance();
					float lavalue = cardInfo.getCardBalance();
					boolean cardstate = cardInfo.isState();
					boolean cardioss = cardInfo.isFrozen();
					boolean bankype = cardInfo.isShowBankBalance();
					boolean bankno = cardInfo.isShowBankNo();
					boolean cardno = cardInfo.isShowCardNo();
					boolean usertype = cardInfo.isShowUserType();

					// The state flag means lost and the frozen flag means frozen: neither gives
					// normal, both give lost and frozen, otherwise the single matching status.
					if (!cardstate && !cardioss)
					{
						card_state = "正常";
						
					}else if(cardstate && cardioss)
					{
						card_state = "已挂失 已冻结";
					}else if (cardstate)
					{
						card_state = "已挂失";
					}else if(cardioss)
					{
						card_state = "已冻结";
					}
					
					AddView("卡类型", cardInfo.getCardtype());
					AddView("卡状态", card_state);
					AddView("部门名称", cardInfo.getDeptName());
					// Identity type, bound bank card and bank balance rows appear only when the
					// matching show flags in CardInfo are set.
					if(usertype){
						AddView("身份类型", cardInfo.getStandingname());
					}
					if (bankno)
					{
						AddView("绑定银行卡", cardInfo.getBankNo());
					}
					AddView(card_balance, Util.getFormatArm(lavalue));
					AddView("过渡余额", Util.getFormatArm(tmp + predep));
					if (bankype)
					{
						AddView("银行卡余额", "" + Util.getFormatArm(cardInfo.getBankBalance()));
					}
					try
					{
						// One row per electronic account; a failure stops the loop and keeps the
						// rows already added.
						for (int i = 0; i < cardInfo.getEaccInfos().size(); i++)
						{
							AddView(cardInfo.getEaccInfos().get(i).getName(), "" + Util.getFormatArm(cardInfo.getEaccInfos().get(i).getAccamt()));
						}
					} catch (Exception ex)
					{

					}
				}else
				{
					openDialog(headTitle, c_result.getMessage(), R.drawable.schoolcard_error);
					sc_content.setVisibility(View.GONE);
					nullView.setVisibility(View.VISIBLE);
				}
		} else
		{
			// Reached with a null c_result too, which is shown as a failed query; a login-required
			// result clears the stored session value, redirects to login for this function, and
			// closes this screen.
			if (c_result != null && c_result.IsNeedLogin())
			{
				myApplication.put("iPlanetDirectoryPro", "");
				RedirectToActivity(true, AllApp.BasicInfo.GetCode(), null);
				finish();
			}else
			{
				openDialog(headTitle, c_result != null ? c_result.getMessage() : "获取信息失败", R.drawable.schoolcard_error);
				sc_content.setVisibility(View.GONE);
				nullView.setVisibility(View.VISIBLE);						
			}	
		}
	}

	private void AddView(String kstr, String vstr)
	{
		// Rows with an empty value, or a value containing the text "null", are skipped along with
		// their divider.
		if (TextUtils.isEmpty(vstr) || vstr.contains("null"))
			return;
		View cardview = getLayoutInflater().inflate(R.layout.table_item, null);
		TextView Gtv_k = (TextView) cardview.findViewById(R.id.tv_table_item_left);
		Gtv_k.setText(kstr);
		TextView tv = (TextView) cardview.findViewById(R.id.tv_table_item_right);
		tv.setText(vstr);
		// Labels containing the balance or electronic-account words get a highlighted value
		// followed by a grey yuan unit.
		if (kstr.contains("余额") || kstr.contains("电子账户") || kstr.contains("电子帐户"))
		{
			tv.setTextColor(getResources().getColor(R.color.font_fbt_color));
			tv.setText(Html.fromHtml(vstr + "<font color=#969696> 元</font>"));
		}
		View view = LayoutInflater.from(this).inflate(R.layout.ver_divide_line, null);
		// Each row is preceded by a divider indented 20 dp on the left.
		LP_FW.setMargins(Util.dip2px(BasicInfoActivity.this, 20), 0, 0, 0);
		view.setLayoutParams(LP_FW);
		ll_content.addView(view);
		ll_content.addView(cardview);
	}
	
	private class MySynThread extends AsyncTask<Void, Void, ComResult>
	{
		@Override
		protected void onPreExecute()
		{
			showDialog(1);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(final ComResult result)
		{
			super.onPostExecute(result);	
			dialogDismiss();
			
			//remove已经存在的内容，防止多次查询存在的内容
			    ll_content.removeAllViews();
		
			showInfo(result);
		}

		@Override
		protected ComResult doInBackground(final Void... params)
		{
			CardServiceImpl cardser = new CardServiceImpl(GetServerUrl(), BasicInfoActivity.this);
			// Queries by both SNO and the chosen account, so switching accounts in the popup
			// changes the result for the same SNO.
			ComResult c_result = cardser.GetCardEaccInfo(GetToken(), SNO, current_account);
			return c_result;
		}
	}
	private void initPopView(View view){
        tv_popwindow_title = (TextView) view.findViewById(R.id.tv_popwindow_title);
        tv_popwindow_title.setText("选择帐户");
        ib_back_pop = (ImageButton) view.findViewById(R.id.ib_back_pop);
        AdaptViewUitl.AdaptSmallView(this, ib_back_pop, 76, 76, "LinearLayout");
        // The popup's back button only dismisses it; the selected account is unchanged.
        ib_back_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
    }
    /**
	 * 显示pop
	 */
	public void showPop(){
        View popView = LayoutInflater.from(this).inflate(R.layout.schoolcard_popwindow_listview, null);

        initPopView(popView);

        lv_popup = (ListView) popView.findViewById(R.id.lv_popwindow_layout);
        getWindowManager().getDefaultDisplay().getWidth();
        // The new popup is kept in pop so that its back button and onItemClick can dismiss it.
        pop = ShowPopupWindowUtil.getInstance().show(BasicInfoActivity.this, tv_popwindow_title, popView);
        // The adapter receives clickPosition to mark the current account, and pop as well.
        popAdapter = new StringpopAdapter(this,list,clickPosition,pop);
        lv_popup.setAdapter(popAdapter);
        lv_popup.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{

		pop.dismiss();
		clickPosition = position;
		// The new account is shown at once and used by the query started below; the adapter is
		// rebuilt so the next popup marks this position.
		current_account = (String)parent.getItemAtPosition(position);
		tv_account.setText(current_account);
		popAdapter = new StringpopAdapter(this,list,clickPosition,pop);
		lv_popup.setAdapter(popAdapter);
		new MySynThread().execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_OK){

					// The picked photo is previewed before the user confirms; clearing the memory
					// cache makes the loader decode the file again instead of reusing a bitmap
					// cached for the same URI.
					imagePath        = data.getStringExtra("photo_path");
					imageLoader.clearMemoryCache();
					imageLoader.displayImage("file://" + imagePath, iv_icon, options, animateFirstListener);
					SynDialog.getInstance().dialog2Btn(BasicInfoActivity.this, "请确定是否上传该头像", "取消", "确定", new SynDialog.Dialog2Listener() {
						@Override
						public void rightOnclick() {
							// Uploads from imagePath, which still points at the picked photo.
							UpPhoto();
						}
						@Override
						public void leftOnclick() {
							// Refusing reverts the preview to the cached SNO.png.
							imagePath        = getFilesDir().getParent()+"/files/"+SNO+".png";
							imageLoader.clearMemoryCache();
							imageLoader.displayImage("file://" + imagePath, iv_icon, options, animateFirstListener);
						}

						@Override
						public void dismiss() {
							// Closing the dialog any other way reverts the preview just like
							// refusing.
							imagePath        = getFilesDir().getParent()+"/files/"+SNO+".png";
							imageLoader.clearMemoryCache();
							imageLoader.displayImage("file://" + imagePath, iv_icon, options, animateFirstListener);
						}
					});
		}
	}
}
