/*
 * Provides a search entry screen backed by a saved history in the "serchcontent" preferences.
 * initData loads every stored value, trims it, drops blanks, and lists what remains. It shows a
 * clear button only when the list has entries. There are two ways to finish with result code 1000.
 * Pressing search returns the trimmed typed text. Tapping a history row returns that row. Either
 * way, any non-empty typed text is saved into the history. The clear button wipes both the stored
 * entries and the shown list.
 */
package brameza.commerce.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import brameza.commerce.adapter.EditSearchTypeAdapter;
import brameza.commerce.plat.R;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.SharePreferenceUtil;

public class EditSerchActivity extends SuperActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageButton ib_back, ib_type;
	private ImageView iv_title;
	private LinearLayout ll_back;
	private TextView tv_title;
	private ImageView serch_icon;
	private EditText editcontent;
	private RelativeLayout rl_serch;
	private LinearLayout ll_serch;
	private SharePreferenceUtil sharUtil;
	private Map<String, ?> contentMap;
	private ArrayList<String> cons;
	private ListView lv_content;
	private EditSearchTypeAdapter editAdapter;
	private Button bt_cler;
	/**
	 * Passed to setResult as the result code on both paths that return a search term, and not used
	 * as a request code.
	 */
	private int RequstCode = 1000;
	private String paras, headTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.editserch);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		editcontent = (EditText) findViewById(R.id.et_serch_content);
		serch_icon = (ImageView) findViewById(R.id.serch_icon);
		rl_serch = (RelativeLayout) findViewById(R.id.rl_serch);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		ll_serch = (LinearLayout) findViewById(R.id.ll_serch);
		lv_content = (ListView) findViewById(R.id.lv_content);
		bt_cler = (Button) findViewById(R.id.bt_cler);
		AdaptViewUitl.AdaptSmallView(this, serch_icon, 65, 65,
				"LinearLayout");
		// The header title is hidden and the search bar is shown in its place.
		tv_title.setVisibility(View.GONE);
		rl_serch.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		bt_cler.setOnClickListener(this);
		ll_serch.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		adaptView();
		sharUtil = new SharePreferenceUtil(this, "serchcontent");
		contentMap = sharUtil.loadAllSharePreference("serchcontent");
		try {
			// Each value is trimmed and blanks are dropped, so "  " is skipped and " book " is
			// listed as "book". Any exception, such as a non-String value, is printed and leaves
			// the list without an adapter.
			Iterator litera = contentMap.values().iterator();
			cons = new ArrayList<String>();
			while (litera.hasNext()) {
				String content = (String) litera.next();
				content = content.trim();
				if (!TextUtils.isEmpty(content)) {
					cons.add(content);
				}
			}
			// The history list and the clear button appear only when at least one non-blank entry
			// survived.
			if (cons.size() > 0) {
				bt_cler.setVisibility(View.VISIBLE);
				editAdapter = new EditSearchTypeAdapter(this, cons);
				lv_content.setAdapter(editAdapter);
				lv_content.setOnItemClickListener(this);
			} else {
				bt_cler.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击返回键，返回上级界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_header_back:
		case R.id.ll_header_back:
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The soft keyboard is hidden before finishing, so it does not stay open over the
			// previous screen.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			finish();
			break;
		case R.id.bt_cler:
			try {
				// Stored keys are removed first, then the shown list is emptied. The exception is
				// swallowed, for example when no adapter was created because the history was
				// empty.
				sharUtil.removeAllKey();
				cons.clear();
				editAdapter.notifyDataSetChanged();
				bt_cler.setVisibility(View.GONE);
			} catch (Exception e) {
			}

			break;
		case R.id.ll_serch:
			Intent inta = new Intent();
			String s = editcontent.getText().toString().trim();
			inta.putExtra("serchcontent", s);
			// The result is set even when the text is empty, so the caller receives "" in that
			// case.
			setResult(RequstCode, inta);
			if (!TextUtils.isEmpty(s)) {
				// The untrimmed text is used as both key and value, so repeating the same search
				// overwrites one entry instead of adding another. "a b " and "a b" are still two
				// keys, and both list as "a b".
				sharUtil.saveSharedPreferences(editcontent.getText()
						.toString(), editcontent.getText().toString());
			}
			InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imms.hideSoftInputFromWindow(v.getWindowToken(), 0);
			finish();
			break;
		default:
			break;
		}
	}

	private void adaptView() {
		adapterView(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intenta = new Intent();
		String s = editcontent.getText().toString().trim();
		// The tapped history entry is returned rather than the typed text, but typed text that is
		// not empty is still saved.
		intenta.putExtra("serchcontent", (String) parent
				.getItemAtPosition(position));
		setResult(RequstCode, intenta);
		if (!TextUtils.isEmpty(s)) {
			sharUtil.saveSharedPreferences(editcontent.getText().toString(),
					editcontent.getText().toString());
		}
		finish();
	}

}
