/*
 * Manages the shipping address list, kept as one serialized ArrayList of AddreManage in the
 * "setting" preferences under "addreManage". onResume reloads that list, binds it to the adapter
 * and stretches the ListView to the full height of its rows. Tapping a row makes it the only
 * default address and saves the whole list at once. The new-address entry opens NewAddreActivity
 * in "add" mode with prompt texts as its starting values.
 */
package brameza.commerce.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.ManaAddrAdapter;
import brameza.commerce.plat.R;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.domain.AddreManage;

/**
 * @des 地址管理
 * 
 */
public class AddreManageActivity extends SuperActivity implements View.OnClickListener{
private String paras; //接收传过来的参数
private String headTitle;//标题栏名称
private ListView add_listview;//购物地址列表
private TextView addnew_address;//点击新建购物地址
private ManaAddrAdapter manaAddrAdapter;
private ArrayList<AddreManage> arrayAddreManage;
private AddreManage addreManage;

private ImageView iv_title;
private TextView tv_title;
private ImageButton ib_back, ib_type;
private LinearLayout ll_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.addremanage);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		add_listview=(ListView) findViewById(R.id.add_listview);
		addnew_address=(TextView)findViewById(R.id.addnew_address);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		addnew_address.setOnClickListener(this);
		add_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The adapter is told which row is selected and redrawn before the stored flags
				// are updated.
				manaAddrAdapter.Position(position, true);
				manaAddrAdapter.notifyDataSetChanged();
				// Exactly one entry, the tapped one, ends up with the default flag; all the others
				// are cleared.
				for (int i = 0; i < arrayAddreManage.size(); i++)
					arrayAddreManage.get(i).setDefaultaddr(i == position);
				saveinfo(AddreManageActivity.this, arrayAddreManage);
			}
		});
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		Intent intent = getIntent();
		// The caller must pass extras with "Paras" and "HeadTitle"; with no extras at all,
		// getExtras() is null and this line throws.
		paras = intent.getExtras().getString("Paras");
		headTitle = intent.getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);
		adaptView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The list is read again on each resume, so an address saved or deleted on the next
		// screen shows on return; the height is measured after the adapter has been set.
		arrayAddreManage=getinfo(this);
		manaAddrAdapter=new ManaAddrAdapter(this,arrayAddreManage);
		add_listview.setAdapter(manaAddrAdapter);
		setListViewHeightBasedOnChildren(add_listview);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			// Back finishes the screen, and the key is still passed on to the superclass.
			finish();
           }  
         return super.onKeyDown(keyCode, event);  
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
		case R.id.ib_header_back:
			finish();
			break;
		case R.id.addnew_address:
			Intent intent=new Intent();
			intent.putExtra("HeadTitle", "添加地址");
			// An empty Position together with "add" marks a new entry; name, phone and address
			// carry prompt texts instead of real values.
			intent.putExtra("Position", "");
			intent.putExtra("Changeaddress", "add");
			intent.putExtra("name", "请输入联系人姓名");
			intent.putExtra("phone", "请输入联系人电话");
			intent.putExtra("address", "请输入详细地址");
			intent.setClass(AddreManageActivity.this, NewAddreActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	
	}
	/**
	 * 获取所有地址管理信息
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public  static ArrayList<AddreManage>  getinfo(Context context){
		// When nothing has been saved, an empty list is returned, so callers never get null;
		// anything stored under the key must be an ArrayList of AddreManage.
		Object saved = new SharePreferenceUtil(context, "setting").loadObjByBase64ToShared("addreManage");
		return saved == null ? new ArrayList<AddreManage>() : (ArrayList<AddreManage>) saved;
	}

	/**
	 * 保存所有地址管理信息（手机上的 setting 配置文件）
	 */
	public static void saveinfo(Context context, List<AddreManage> addreManagelist) {
		// The whole list overwrites the key in one write; there is no per-entry update.
		new SharePreferenceUtil(context, "setting").saveObjByBase64ToShared("addreManage", addreManagelist);
	}
	
	private void adaptView() {
		adapterView(false);
	}

    //加载listview以及scrollview
	protected static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter the ListView keeps its current height.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(1, 1);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Row heights are added, plus one divider between each pair of rows: three rows of 100 px
		// with a 2 px divider give 300 + 2 × 2 = 304. With no rows the sum is minus one divider
		// height.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

}
