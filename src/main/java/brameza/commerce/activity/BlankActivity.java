/*
 * Shows the login layout as a plain screen, with no views looked up, no listeners and no data
 * loaded.
 */
package brameza.commerce.activity;

import android.os.Bundle;

import brameza.commerce.plat.R;

public class BlankActivity extends SuperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setUpView() {

	}
}
