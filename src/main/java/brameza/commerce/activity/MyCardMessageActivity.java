/*
 * Shows the stored card messages for the current card holder and lets the user delete one message
 * or all of them from a long-press menu. initData reads the holder number from shared preferences
 * and a category from the launching Intent, and it picks a header title. setNewMessage then loads
 * the matching messages through MyCardMessageService and binds them to CardInfoAdapter. Deletions
 * hide entries through the same service and also remove them from the in-memory list, so the
 * stored state and the list on screen stay in step.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.CardInfoAdapter;
import brameza.commerce.busiservice.MyCardMessageService;
import brameza.commerce.plat.R;
import brameza.commerce.utils.Global;
import brameza.common.utils.LogUtil;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.database.TableFactory;
import brameza.core.domain.MyCardMessageInfo;

public class MyCardMessageActivity extends SuperActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Built in setNewMessage; the context menu handler reads item ids from it, so it must exist
	 * before any long press.
	 */
	CardInfoAdapter listAdapter;
	private ListView lv_result;
	private TextView tv_title;
	private ImageButton ib_back;
	private ImageButton ib_type;
	private ImageView iv_title;
	private View nullView;
	private View line;
	private LinearLayout ll_header_back;
	private MyCardMessageService mss;
	private String sno;
	private String cardNo;
	private String userId;
	private List<MyCardMessageInfo> myCardMessageList;
	private static final int ITEM1 = Menu.FIRST;
	private static final int ITEM2 = Menu.FIRST + 1;
	private SharePreferenceUtil shar;
	private String headTitle;
	/**
	 * Category sent by the caller in the Paras extra; it filters which messages are loaded and
	 * which are hidden by delete-all.
	 */
	private String paras = "";
	private String TAG = "MyCardMessageActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.cardinfo);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		ll_header_back = (LinearLayout) findViewById(R.id.ll_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		line = (View) findViewById(R.id.lineview);
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);
		lv_result = (ListView) findViewById(R.id.lv_subsidy_result);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderView(null);
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.mycard_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The adapter's item id is used directly as an index into myCardMessageList, so deleting
		// the right message depends on that id matching the row's place in the list; e.g. a long
		// press on the third row removes index 2 only if getItemId returns 2.
		int id = (int) listAdapter.getItemId(info.position);
		switch (item.getItemId()) {
		case R.id.mycard_menu_2:
			LogUtil.i(TAG, sno + myCardMessageList.get(id).getMessageID());
			mss.setUnVisiableItem(sno, myCardMessageList.get(id).getMessageID());
			changeStatList(id);
			break;
			case R.id.mycard_menu_3:
				LogUtil.i(TAG, userId);
				// Hides every message for this holder in the current paras category, then empties
				// the in-memory list by removing all of its own elements, so the adapter shows no
				// rows.
				mss.setAllUnVisiableList(sno, paras);
				myCardMessageList.removeAll(myCardMessageList);
				listAdapter.notifyDataSetChanged();
				break;
		}
		listAdapter.notifyDataSetChanged();
		return true;
	}

	private void changeStatList(int id) {
		myCardMessageList.remove(id);
		listAdapter.notifyDataSetChanged();
		Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_header_back.setOnClickListener(this);
		lv_result.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		adaptView();
		nullView.setVisibility(View.GONE);
		// Attached over the whole window but hidden; ListView.setEmptyView later shows it only
		// while the list has no rows.
		addContentView(nullView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		shar = new SharePreferenceUtil(this, "setting");
		cardNo = shar.loadStringSharedPreference("cardNo");
		sno = shar.loadStringSharedPreference("sno");
		userId = shar.loadStringSharedPreference("userId");
		Intent it = getIntent();
		paras = it.getExtras().getString("Paras"); // 获取传递的参数
		headTitle = it.getExtras().getString("HeadTitle"); // 获取传递的参数

		// A missing title, or the literal text null, falls back to a title chosen by category;
		// e.g. Paras FixCard with no HeadTitle gives 拾卡信息, and an unknown category gets the same
		// title as CardInfo.
		if (headTitle == null || headTitle.equalsIgnoreCase("null")) {
			if (paras.equals("CardInfo")) {
				headTitle = "卡消息";
			} else if (paras.equals("FixCard")) {
				headTitle = "拾卡信息";
			} else if (paras.equals("Trjn")) {
				headTitle = "超额信息";
			} else {
				headTitle = "卡消息";
			}
		}
		tv_title.setText(headTitle);

		myCardMessageList = new ArrayList<MyCardMessageInfo>();
		try {
			mss = new MyCardMessageService(this);
			LogUtil.i(TAG,
					"myCardMessageActivity------------------------------------>onCreate---"
							+ "mss" + "--" + mss);
			myCardMessageList = mss.getOrIsReadList(false, sno);
			LogUtil.i(
					TAG,
					"myCardMessageActivity------------------------------------>onCreate---"
							+ "myCardMessageList" + "--"
							+ myCardMessageList.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
		setNewMessage();
	}

	private void setNewMessage() {
		// Runs Global.InitTable when no table model named Function is registered, before the
		// service is queried.
		if (TableFactory.GetTableModel("Function") == null) {
			Global.InitTable();
		}
		myCardMessageList = mss.getOrVisiableList(false, sno, paras);
		// Only a null result sets the empty view and hides the divider line; a non-null but empty
		// list keeps the line and sets no empty view.
		if (myCardMessageList == null) {
			myCardMessageList = new ArrayList<MyCardMessageInfo>();
			lv_result.setEmptyView(nullView);
			line.setVisibility(View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
		}
		listAdapter = new CardInfoAdapter(this, myCardMessageList);
		lv_result.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();
		// Registering the list makes a long press open the menu built in onCreateContextMenu,
		// which is the only way rows get deleted.
		this.registerForContextMenu(lv_result);
	}

	/**
	 * 设置view
	 */
	private void adaptView() {
		adapterView(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
		case R.id.ib_header_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A plain tap deletes nothing; it only tells the user that deleting needs a long press.
		Toast.makeText(this, "长按删除", Toast.LENGTH_SHORT).show();
	}
}
