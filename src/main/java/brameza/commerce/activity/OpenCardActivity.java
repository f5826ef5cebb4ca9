/*
 * Puts the phone, card type Const.k_s, school code, server URL and token as extras on a new
 * intent, starts it and finishes at once; the view, listener and data hooks are empty.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;

import brameza.commerce.utils.Const;

public class OpenCardActivity extends SuperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = new Intent();
		intent.putExtra("Phone", getPhone());
		intent.putExtra("CardType", Const.k_s);
		intent.putExtra("SchoolCode", GetSchoolCode());
		intent.putExtra("ServerUrl", GetServerUrl());
		intent.putExtra("Token", GetToken());
		startActivity(intent);
		finish();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void setUpView() {
		
	}

}
