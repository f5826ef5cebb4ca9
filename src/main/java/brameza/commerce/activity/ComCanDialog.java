/*
 * Shows a confirmation dialog that, on confirm, detaches a stored function from one parent and
 * closes. onCreate binds the two buttons, attaches listeners, then reads the function and parent
 * ids from the launching Intent. Cancel, or a touch that no view consumes, only closes the dialog.
 */
package brameza.commerce.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.plat.R;
import brameza.commerce.utils.Const;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.domain.Function;

/**
 * 删除常用功能的确认对话框
 */
public class ComCanDialog extends Activity implements View.OnClickListener {
	private TextView conferm;
	private TextView cancel;
	private int functionId;
	private int parentId;
	private Function function;
	private SharePreferenceUtil sharutil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comcandialog);
		setUpView();
		setListen();
		ini();
	}

	private void ini() {
		Intent intent = getIntent();
		// Missing extras default to 0 for both ids.
		functionId = intent.getIntExtra("functionId", 0);
		parentId = intent.getIntExtra("parentId", 0);
		sharutil=new SharePreferenceUtil(this, Const.AppFileName);
	}

	/**
	 * 设置监听
	 */
	private void setListen() {
		conferm.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	/**
	 * 获取控件
	 */
	private void setUpView() {
		conferm = (TextView) findViewById(R.id.tv_delete_func);
		cancel = (TextView) findViewById(R.id.tv_cancel);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			this.finish();
			break;
		case R.id.tv_delete_func:
			FunctionService functionService=new FunctionService(this);
			function=functionService.GetByID(functionId);
			// Parent ids are kept as pipe-delimited text, so the "|id|" token for this parent is
			// cut out. For parentId 5, "|3|5|" becomes "|3", while "|5|" becomes an empty string,
			// which is then stored as a lone "|".
			String parentid=function.getParentID().replace("|"+parentId+"|", "").trim();
			if(TextUtils.isEmpty(parentid)){
				function.setParentID("|");
			}else{
				function.setParentID(parentid);
			}
			function.setIsstyle("true");
			functionService.Update(function);
			// Both flags are keyed by this parent, by code and by name, and are reset to false
			// after the update is written.
			sharutil.saveSharedPreferences(function.getCode()+"state"+parentId, false);
			sharutil.saveSharedPreferences(function.getName()+"state"+parentId, false);
			this.finish();
			break;
		default:
			break;
		}
	}

}
