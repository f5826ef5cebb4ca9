/*
 * Collects the criteria for a book reservation search and opens QueryBookListActivity with them.
 * The title is required; author, ISBN, publisher, subject, a class picked from a popup list, and a
 * year and month from two spinners are optional. The spinner listeners store the chosen year and
 * month without their last character. The confirm click joins year and month into pubdate and
 * clears it when either is an all-values entry. showPop and onItemClick share the popup, its
 * adapter and the remembered row positions, and tell the lists apart by the value stored in each
 * LookUp.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.NetFareAdapter;
import brameza.commerce.plat.R;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.LookUp;

public class QuerySubscribeActivity extends SuperActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView iv_title;
	private ImageButton ib_back;
	private LinearLayout ll_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private String pubdate;
	private String pubdate_month;
	/** 年份数组 **/
	private String[] m_year;
	/**
	 * Thirteen entries: an all-months entry, then 1 to 12, each with a 月 suffix.
	 */
	private String[] m_month;
	/**
	 * Chosen year text minus its last character; set by YearSelect and read by the confirm click.
	 */
	public String pubdate_year;
	private String headTitle;
	private String paras;
	private EditText et_title;
	private EditText et_authoer;
	private EditText et_them;
	private EditText et_publisher;
	private EditText et_isbn;
	private TextView tv_classno;
	private LinearLayout ll_classno;
	private LinearLayout ll_publisher;
	private Button query_confirm;
	private ImageView classno_down;
	private ImageView publisher_down;
	private LinearLayout ll_time;
	// popupwindow
	private NetFareAdapter netFareAdapter;
	private PopupWindow pop;
	private List<LookUp> publisher_list;
	/**
	 * Value stored in every publisher LookUp; onItemClick compares the clicked row's value text
	 * with it to learn which list was open.
	 */
	private String FLAGPUBLISH = "publisherclick";
	private String FLAGCLASSNO = "classnoclick";
	/**
	 * Last chosen row in each popup list, handed to NetFareAdapter as the initial selection when
	 * that popup is shown again.
	 */
	private int PublishClickPosition = 0;
	private int ClassNoClickPosition = 0;
	private List<LookUp> classno_list;
	private ListView lv_popup;
	/**
	 * Names for the class popup; the first entry is also the initial text of tv_classno.
	 */
	private String[] classes = { "所有", "马克思主义", "哲学、宗教", "社会科学总论", "政治、法律", "军事",
			"经济", "文化、科学、教育、体育", "语言、文字", "文学", "艺术" };

	private ImageButton ib_back_pop;
	private Spinner sp_year;
	private Spinner sp_month;
	private TextView tv_popwindow_title;
	/**
	 * Static, so it is shared by all instances of this activity; showPop sets it just before
	 * building the adapter.
	 */
	private static int clickPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the superclass onCreate runs, so the views exist once that call
		// proceeds.
		setContentView(R.layout.querysubscribe);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		classno_down = (ImageView) findViewById(R.id.im_classno_down);
		publisher_down = (ImageView) findViewById(R.id.im_publisher_down);
		tv_classno = (TextView) findViewById(R.id.tv_byclassno);
		et_title = (EditText) findViewById(R.id.et_bytitle);
		et_authoer = (EditText) findViewById(R.id.et_byauthoer);
		et_them = (EditText) findViewById(R.id.et_bythem);
		et_publisher = (EditText) findViewById(R.id.et_bypublisher);
		et_isbn = (EditText) findViewById(R.id.et_byisbn);
		ll_classno = (LinearLayout) findViewById(R.id.ll_byclass);
		ll_publisher = (LinearLayout) findViewById(R.id.ll_bypublisher);
		ll_time = (LinearLayout) findViewById(R.id.ll_bytime);
		query_confirm = (Button) findViewById(R.id.bt_query_confirm);
		sp_year = (Spinner) findViewById(R.id.sp_year);
		sp_month = (Spinner) findViewById(R.id.sp_month);

	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		ll_classno.setOnClickListener(this);
		query_confirm.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		Intent intent = getIntent();
		paras = intent.getExtras().getString("Paras");
		headTitle = intent.getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);
		adaptView();
		// The year and month arrays must exist before the spinner adapters below are built from
		// them.
		setYearMonthData();
		IniPub_Cla();
		ArrayAdapter<String> aa_year = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, m_year);
		aa_year.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		ArrayAdapter<String> aa_month = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, m_month);
		aa_month.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_year.setAdapter(aa_year);
		sp_month.setAdapter(aa_month);
		// 选择监听
		sp_year.setOnItemSelectedListener(new YearSelect());
		// The selection listeners fill pubdate_year and pubdate_month, which the confirm click
		// reads.
		sp_month.setOnItemSelectedListener(new MonthSelect());
	}

	/**
	 * Years count down from the current year in the GMT+8 zone: with current year Y, tempyear is
	 * Y+1, and i from 1 to 5 gives Y down to Y-4, each with a 年 suffix. Index 0 of both arrays is
	 * an all-values entry.
	 */
	private void setYearMonthData() {
		// 初始化 年份数组（当前前5年）
		m_year = new String[6];
		Time t = new Time("GMT+8");
		t.setToNow();
		int year = t.year;
		int tempyear = year + 1;
		m_year[0] = "所有年份";
		for (int i = 1; i < 6; i++) {
			m_year[i] = (tempyear - i) + "年";
		}
		m_month = new String[13];
		m_month[0] = "所有月份";
		for (int i = 1; i < 13; i++) {
			m_month[i] =i +"月";
		}
	}

	/**
	 * Every LookUp's value is its list's flag rather than a code, so onItemClick can tell which
	 * popup a row came from; publisher names are generated as publisher0 to publisher4.
	 */
	private void IniPub_Cla() {
		publisher_list = new ArrayList<LookUp>();
		// 出版社数据
		for (int i = 0; i < 5; i++) {
			LookUp lookup = new LookUp();
			lookup.setValue(FLAGPUBLISH);
			lookup.setName("publisher" + i);
			publisher_list.add(lookup);
		}
		// 类别数据
		classno_list = new ArrayList<LookUp>();
		for (int i = 0; i < classes.length; i++) {
			LookUp lookup = new LookUp();
			lookup.setValue(FLAGCLASSNO);
			lookup.setName(classes[i]);
			classno_list.add(lookup);
		}
		tv_classno.setText("所有");
	}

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
			finish();
			break;

		case R.id.ll_byclass:
			showPop(classno_list, FLAGCLASSNO);
			break;
		case R.id.bt_query_confirm:
			// 标题不能为空
			if (TextUtils.isEmpty(et_title.getText().toString())) {
				// An empty title stops the search and shows an error dialog instead.
				openDialog("查询预约", "书名不能为空，请重新输入。", R.drawable.schoolcard_error);
			} else {
				// Example: year 所有年 with month 3 gives 所有年-3, which contains 所有, so pubdate
				// becomes empty; an all-months choice is treated the same way.
				pubdate = pubdate_year + "-" + pubdate_month;
				if (pubdate.contains("所有")) {
					pubdate = "";
				}
				Intent intent = new Intent();
				intent.putExtra("title", et_title.getText().toString());
				intent.putExtra("author", et_authoer.getText().toString());
				intent.putExtra("isbn", et_isbn.getText().toString());
				intent.putExtra("publisher", et_publisher.getText().toString());
				intent.putExtra("pubdate", pubdate);
				intent.putExtra("subject", et_them.getText().toString());
				// Sends whatever text the class popup last put in tv_classno, which starts as the
				// first class entry.
				intent.putExtra("classNo", tv_classno.getText().toString());
				intent.setClass(QuerySubscribeActivity.this,
						QueryBookListActivity.class);
				startActivity(intent);
				// The inputs are cleared after the results screen starts, so coming back shows an
				// empty form.
				et_title.setText("");
				et_authoer.setText("");
				et_isbn.setText("");
				et_publisher.setText("");
				et_them.setText("");
				tv_classno.setText("");
			}
			break;
		}

	}

	private void adaptView() {
		this.adapterView(false);
		// Resizes both arrow icons to 68 by 68, passing the type name of their parent layout.
		AdaptViewUitl.AdaptSmallView(this, classno_down, 68f, 68f,
				"LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, publisher_down, 68f,
				68f, "LinearLayout");
	}

	// 初始化popview
	private void initPopView(View view) {
		tv_popwindow_title = (TextView) view
				.findViewById(R.id.tv_popwindow_title);
		tv_popwindow_title.setText("选择帐户");
		ib_back_pop = (ImageButton) view.findViewById(R.id.ib_back_pop);
		AdaptViewUitl.AdaptSmallView(this, ib_back_pop, 76f, 76f,
				"LinearLayout");
		ib_back_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

	}

	/**
	 * Restores the stored row for the requested list, inflates a fresh popup layout and shows it
	 * through ShowPopupWindowUtil. initPopView must run before the show call because it sets
	 * tv_popwindow_title and the close button. A new NetFareAdapter is then bound with the
	 * restored position.
	 */
	public void showPop(List<LookUp> lstSource, String whichClick) {
		if (whichClick.equals(FLAGPUBLISH)) {
			clickPosition = PublishClickPosition;
		} else {
			clickPosition = ClassNoClickPosition;
		}
		View view = LayoutInflater.from(this).inflate(
				R.layout.schoolcard_popwindow_listview, null);
		lv_popup = (ListView) view.findViewById(R.id.lv_popwindow_layout);
		getWindowManager().getDefaultDisplay().getWidth();
		initPopView(view);
		pop = ShowPopupWindowUtil.getInstance().show(this, tv_popwindow_title,
				view);
		netFareAdapter = new NetFareAdapter(QuerySubscribeActivity.this,
				lstSource, clickPosition, pop);
		lv_popup.setAdapter(netFareAdapter);
		lv_popup.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The popup closes first; the clicked row's two text views then tell which list and which
		// entry were chosen.
		pop.dismiss();
		TextView name = (TextView) view
				.findViewById(R.id.tv_searchtype_typename);
		TextView value = (TextView) view
				.findViewById(R.id.tv_searchtype_typecode);
		// 由于有两个popview 在这里判断点击的是哪一个
		if (value.getText().toString().equals(FLAGPUBLISH)) {
			// Publisher rows only record their position, while class rows also copy the chosen
			// name into tv_classno.
			PublishClickPosition = position;
		} else {
			ClassNoClickPosition = position;
			tv_classno.setText(name.getText().toString());
		}
	}

	/** 处理月份spinner */
	class MonthSelect implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {

			// Drops the last character, the 月 suffix: 3月 gives 3, and 所有月份 gives 所有月, which the
			// confirm click treats as no month.
			pubdate_month = m_month[position].substring(0,m_month[position].length()-1);
			TextView tv = (TextView) view;
			// The selected view is cast to TextView, matching the simple_spinner_item layout, and
			// shown in grey.
			tv.setTextColor(getResources()
					.getColor(brameza.core.R.color.font_gray_color));
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	/** 处理年份spinner */
	class YearSelect implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			
			// Drops the trailing 年 from a year entry; the all-years entry 所有年份 becomes 所有年, which
			// still contains 所有.
			pubdate_year = m_year[position].substring(0,m_year[position].length()-1);
			TextView tv = (TextView) view;
			// The selected year text is right-aligned and greyed, unlike the month spinner, which
			// only changes colour.
			tv.setGravity(Gravity.RIGHT);
			tv.setTextColor(getResources()
					.getColor(brameza.core.R.color.font_gray_color));
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
}
