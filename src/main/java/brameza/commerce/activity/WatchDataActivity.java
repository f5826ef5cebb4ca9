/*
 * Starts the wristband feature. On API 19 or newer it switches Bluetooth on and reads the stored
 * user's name, gender, number and accounts, plus the saved school and server settings. It then
 * starts an intent if any activity resolves it, and closes itself. On older versions it shows a
 * toast and closes at once. The token helpers read values from the application object.
 */
package brameza.commerce.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

import brameza.commerce.application.MyApplication;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.domain.SystemUser;

public class WatchDataActivity extends Activity {
	
	private MyApplication myApplication;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		//手机版本过低，不支持手环功能
		if (Build.VERSION.SDK_INT < 19) {
			Toast.makeText(this, "当前手机版本太低，不支持手环功能", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		//否则，就打开蓝牙
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter(); //获取蓝牙适配器
		bluetoothAdapter.enable();//启用蓝牙
		
		myApplication = (MyApplication) getApplication();
		// Requires a stored user, because its fields are read directly below.
		SystemUser systemUser = (SystemUser) myApplication.loadObjFromShared("systemUser");
		String userName = systemUser.getName();
		String gender = systemUser.getGender();
		String sno = systemUser.Sno;
		if (gender != null) {
			boolean sex = gender.equals("true")?true:false;//设置性别
		}
		String account="";
		// Users with several accounts get them joined with "|": [a, b, c] gives "a|b|c". Otherwise
		// the single account is used.
		if (systemUser.ismoraccount) {
			StringBuilder builder = new StringBuilder();
			List<String> accounts = systemUser.getAccounts();
			for (int i = 0; i < accounts.size(); i++) {
				builder.append(i==accounts.size()-1? accounts.get(i): accounts.get(i)+"|");
			}
			account = builder.toString();
		}else{
			account = systemUser.getAccount();
		}
		SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(this, "guide");
		String schoolCode = sharePreferenceUtil.loadStringSharedPreference("SchoolCode");
		String schoolName = sharePreferenceUtil.loadStringSharedPreference("SchoolName");
		SharePreferenceUtil sharePreferenceUtilset = new SharePreferenceUtil(this, "set");
		String serverMainUrl = sharePreferenceUtilset.loadStringSharedPreference("ServerMainUrl");
		if(TextUtils.isEmpty(serverMainUrl)){
		}
		
		// resolveActivity guards startActivity, which throws when nothing can handle the intent.
		Intent intent = new Intent();
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
		finish();
	}
	
	/**
	 * 获取系统用户的token
	 * 
	 * @return 用户的token
	 */
	public String GetToken() {
		// The token is the application value stored under iPlanetDirectoryPro, or an empty string
		// when there is none.
		return getAppInfo("iPlanetDirectoryPro");
	}
	

	/**
	 * 通过key获取在application中存取值
	 * 
	 * @param key
	 *            键
	 * @return String或者空
	 */
	protected String getAppInfo(String key) {
		// A stored object is turned into text with toString; null becomes an empty string.
		Object obj = getAppValue(key);

		return obj != null ? obj.toString() : "";
	}

	/**
	 * 通过key获取在application中取得对象
	 * 
	 * @param key
	 *            键
	 * @return(String)Object
	 */
	protected Object getAppValue(String key) {
		return ((MyApplication) getApplication()).get(key);
	}
}
