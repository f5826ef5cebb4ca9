/*
 * Launches an external OA app if it is installed, or otherwise offers a download dialog. If the
 * application holds a non-empty ticket, the app's launch intent carries that ticket and the Paras
 * value as appKey. Without a ticket, the user is sent to LoginActivity, and this activity finishes
 * in both cases.
 */
package brameza.commerce.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import brameza.commerce.application.MyApplication;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.Util;

/**
 * 云办公启动控制类
 * 
 */
public class OASystemSActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		IniData();
	}

	private void IniData() {
		// Clears every counter except MyMessage, which is read first and put back.
		Integer msg= Const.count.get("MyMessage");
		Const.count.clear();
		Const.count.put("MyMessage",msg);
		String paras = getIntent().getStringExtra("Paras");
	    if(Util.IsInstalled("com.okaysoft.oa.hbue.phone")){
	    	RedirectToOA(paras);
	    }else{
	    	Util.DownLoadAPPdialog(this,"移动云办公","http://oa-download.example/icons/app/android.apk");
	    }

	}

	private void RedirectToOA(String paras) {
		Object ticket = ((MyApplication)getApplication()).get("iPlanetDirectoryPro");
		if(ticket!=null && ticket.toString().length()>0){
		   Intent intent =getPackageManager().getLaunchIntentForPackage("com.okaysoft.oa.hbue.phone");//直接跳转到app的主界面
		   intent.putExtra("ticket", ticket.toString());
		   intent.putExtra("appKey", paras);
		   startActivity(intent);
		   try {
			   Thread.currentThread().sleep(1234);
			   } catch (InterruptedException e) { 
				   e.printStackTrace(); 
				   }
		   finish();
		   }else{
			   //未登录
			   	Intent intent = new Intent();
			   	intent.setClass(this, LoginActivity.class);
			   	startActivity(intent);
			   	finish();
		   } 
		}
}
