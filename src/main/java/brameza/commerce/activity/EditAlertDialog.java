/*
 * Runs as a dialog-style activity that collects a reason for recommending a book. ini reads the
 * book id, copies, token and server URL from the starting intent. Pressing OK sends them with the
 * typed reason through ThirdServiceImpl on a background task. The activity then finishes with
 * result code 200 on success, or 500 with the server message on failure. Cancel, or a touch that
 * no view handles, closes it without a result.
 */
package brameza.commerce.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import brameza.commerce.plat.R;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.ComResult;
import brameza.core.service.ThirdServiceImpl;

/**
 * 推荐书系统彈出框
 * 
 */
public class EditAlertDialog extends Activity implements View.OnClickListener {
	private TextView dl_title;
	private EditText dl_content;

	Button ok, cc;
	private String bookid = "";
	private String copies = "";
	private String token = "";
	private String serurl = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.two_bt_ed_diloag);
		setUpView();
		setListen();
		ini();
	}

	private void ini() {
		dl_title.setText("推荐理由");
		dl_content.setHint("请输入您推荐的理由");
		Intent mintent=getIntent();
		bookid=mintent.getStringExtra("bookid");
		copies=mintent.getStringExtra("copies");
		// copies falls back to "1" when the extra is missing, empty, or the literal text "null".
		// For example, a null extra becomes "1".
		if(TextUtils.isEmpty(copies)||copies.equals("null")){
			copies="1";
		}
		token=mintent.getStringExtra("token");
		serurl=mintent.getStringExtra("serurl");
	}

	private void setListen() {
		ok.setOnClickListener(this);
		cc.setOnClickListener(this);
	}

	private void setUpView() {
		dl_title=(TextView) findViewById(R.id.dl_title);
		dl_content=(EditText) findViewById(R.id.dl_content);
		ok=(Button) findViewById(R.id.dl_bts);
		cc=(Button) findViewById(R.id.dl_btc);
		AdaptViewUitl.AdaptSmallView(this, ok, 200, 100, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, cc, 200, 100, "LinearLayout");
	}

	/**
	 * Any touch that the dialog's own views do not consume closes the dialog, and no result is
	 * set.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dl_btc:
			finish();
			break;
		case R.id.dl_bts:
			// 投票
			Reccomand(token, serurl,bookid, copies, dl_content.getText().toString());
			break;
		default:
			break;
		}
	}

	/**
	 * 推荐
	 */
	private void Reccomand(final String token, final String serurl, final String bookid,
			final String copies, final String rcReason) {
		new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				Intent inta=new Intent();
				// The starting activity receives these codes: 200 alone for success, or 500 with
				// the server's message under the "error" extra.
				if (result.isSuccess()) {
					setResult(200);
					finish();
				} else {
					inta.putExtra("error", result.getMessage());
					setResult(500, inta);
					finish();
				}
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				// This runs off the main thread, and the service is given this activity as its
				// context.
				ThirdServiceImpl recomm = new ThirdServiceImpl(serurl,
						EditAlertDialog.this);
				ComResult result = recomm.VoteToRecommandBook(token, bookid,
						copies, rcReason);
				return result;
			}

		}.execute();
	}
}
