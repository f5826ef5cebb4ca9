/*
 * Shows each comma-separated entry of the "phone" extra as a radio button and returns the one the
 * user checks. The extra must be present. Checking a button puts its text under "ps", sets result
 * code 138 and closes the activity.
 */
package brameza.commerce.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import brameza.commerce.plat.R;

public class Select_Phone extends Activity{

	private RadioGroup rad_gp_select_phone;
	
	private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			RadioButton rad_select_ps = (RadioButton) group.getChildAt(checkedId);
			String s = rad_select_ps.getText().toString();
			Intent intent = new Intent();
			intent.putExtra("ps", s);
			setResult(138, intent);
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.select_phone);
		super.onCreate(savedInstanceState);
		rad_gp_select_phone = (RadioGroup) findViewById(R.id.rad_gp_select_phone);
		rad_gp_select_phone.setOnCheckedChangeListener(listener);
		inputradioitem();
	}
	
	private void inputradioitem() {
		Intent intent = getIntent();
		String phone = intent.getStringExtra("phone");
		String[] str = phone.split(",");
		for (int i = 0; i < str.length; i++) {
			RadioButton radioButton = new RadioButton(this);
			radioButton.setText(str[i]);
			radioButton.setTextColor(Color.parseColor("#000000"));
			// Ids equal loop indexes, so "a,b" gives ids 0 and 1, and getChildAt(checkedId) finds
			// the checked button as long as these are the group's only children.
			radioButton.setId(i);
			radioButton.setButtonDrawable(android.R.drawable.btn_radio);
			rad_gp_select_phone.addView(radioButton);
		}
	}
}
