/*
 * Starts an Intent carrying the phone, a card type constant, school code, server URL and token
 * from the superclass, then finishes at once, so this screen never stays open.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;

import brameza.commerce.utils.Const;

public class AirTransferActivity extends SuperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=new Intent();
		intent.putExtra("Phone", getPhone());
		intent.putExtra("CardType", Const.k_s);
		intent.putExtra("SchoolCode", GetSchoolCode());
		intent.putExtra("ServerUrl", GetServerUrl());
		intent.putExtra("Token", GetToken());
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void setUpView() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initData() {
	}

}
