/*
 * Shows a paged list of grades that grows as the user taps a footer to load more. initData reads
 * the "HeadTitle" and "Paras" extras, adds a hidden full-window empty view and requests page 1.
 * showGrades fetches one page in the background with GradeService.Query. Each non-empty page is
 * appended to lists, and a new adapter over all pages replaces the old one. The isfirst,
 * ismorelist and isMore flags record whether a page has been handled, whether the footer exists,
 * and whether failures should go to the footer or the empty view.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.GradesQueryAdapter;
import brameza.commerce.adapter.SearchTypeAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.VisibilityUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.Grades;
import brameza.core.domain.SearchType;
import brameza.core.service.GradeService;

public class GradesQueryActivity extends SuperActivity implements OnClickListener {

	private ImageButton ib_back, ib_type;
	private LinearLayout ll_back;
	private ImageView iv_title;
	private TextView tv_title;
	private ListView list_content;

	private static List<Grades> list_grades = new ArrayList<Grades>();

	private int screenWidth;
	private ListView lv;
	private ListView lv_result;
	private PopupWindow pop;
	private View head;
	private SearchTypeAdapter searchAdapter;
	private int clickPosition = 0;
	private String typeCode = "";

	/**
	 * Set to true when the footer is created. After that, new pages re-enable the existing footer
	 * instead of adding another one.
	 */
	private Boolean ismorelist = false;
	private RelativeLayout footView;
	private TextView footerText;
	private ProgressBar loading_pro_bar;
	private List<SearchType> searchTypes;
	private GradeService gradeService;

	private String paras;
	private String headTitle;
	private View nullView;
	private MyApplication app;
	private static final int SUCCESS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.schoolcard_gradesquery);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		// Inflated with no parent. initData attaches it to the window, and setEmptyView lets the
		// list control its visibility.
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		list_content = (ListView) findViewById(R.id.lv_gradesquery_content);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		adaptView();
		// The view starts hidden and covers the whole window once added. It only shows when the
		// list is given it as its empty view and has no rows.
		nullView.setVisibility(View.GONE);
		addContentView(nullView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		iv_title.setVisibility(View.INVISIBLE);
		Intent intent = getIntent();
		// The starting intent must carry extras. Without any, getExtras returns null and this line
		// throws.
		paras = intent.getExtras().getString("Paras");
		headTitle = intent.getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);
		// PAGEINDEX has already been initialised to 1 by its field initializer, so the first
		// request is page 1.
		showGrades(PAGEINDEX);
	}

	/**
	 * 自适应窗口
	 */
	private void adaptView() {
		adapterView(false);
	}

	/**
	 * This is the page most recently requested. The footer click increments it before each fetch,
	 * and nothing decrements it, so a failed page is not requested again.
	 */
	private int PAGEINDEX = 1;

	/**
	 * 获取数据
	 */
	private void showGrades(final int pageIndex) {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showDialog(1);
			}

			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				dialogDismiss();
				if (result.isSuccess()) {
					Object object = result.getObject();
					// A success with no object is treated as no more data. On the first request it
					// shows the empty view; on later requests it disables the footer.
					if (object != null) {
						List<Grades> list = (List<Grades>) object;
						showData(list);
					} else {
						if (isfirst) {
							list_content.setEmptyView(nullView);
						}
						if (!isfirst) {
							footView.setClickable(false);
						}
						// the footer only exists after the first page was shown
						if (footerText != null) {
							footerText.setText("");
						}
						// The refresh toast is shown in both the first-request case and the
						// later-request case.
						Toast.makeText(GradesQueryActivity.this,
								R.string.flush_success, Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					if (result.IsNeedLogin()) {
						String code = AllApp.GradesQueryActivity.GetCode();
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true, code, null);
						finish();
					} else {
						// isMore is true once showData has run. After that, an error goes into the
						// footer and the footer stops responding; before that, the empty view is
						// shown instead.
						if (isMore) {
							if (null != footView) {
								footView.setClickable(false);
								footerText.setText(result.getMessage());
							}
						} else {
							list_content.setEmptyView(nullView);
						}
					}
				}
			}

			@Override
			protected ComResult doInBackground(Void... voids) {
				ComResult mResult = null;
				gradeService = new GradeService(GetServerUrl(),
						GradesQueryActivity.this);
				// The query is sent with an empty first argument, the requested page index and the
				// current token.
				mResult = gradeService.Query("", pageIndex, GetToken());

				return mResult;
			}
		}.execute();

	}

	/**
	 * Holds one inner list per page, in load order. Each new adapter is given all of them
	 * together.
	 */
	private List<List<Grades>> lists = new ArrayList<List<Grades>>();

	private boolean isMore;

	protected void showData(List<Grades> list) {
		// This is set even for an empty page, so later failures report in the footer.
		isMore = true;
		// An empty page adds nothing to lists and leaves the footer as the last click left it,
		// which is disabled.
		if (list != null && list.size() > 0) {
			lists.add(list);
			// The first non-empty page creates the footer. Later pages re-enable it, because the
			// click handler disables it while a request runs.
			if (!ismorelist) {
				ismorelist = true;
				addListFoot();
			} else {
				footView.setClickable(true);
				footerText.setText("加载更多");
			}
			// Rebuilds the adapter over all loaded pages and moves the list to position PAGEINDEX
			// - 1. For example, that is position 2 after page 3 arrives.
			GradesQueryAdapter adapter = new GradesQueryAdapter(this, lists,
					PAGEINDEX);
			list_content.setAdapter(adapter);
			list_content.setSelection(PAGEINDEX - 1);
		} else {
			Toast.makeText(this, "获取信息失败", Toast.LENGTH_SHORT).show();
		}
		// isfirst is cleared after the first call whatever the page held, so later empty results
		// only disable the footer.
		isfirst = false;
	}

	private void addListFoot() {
		footView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.pulldown_footer, null);
		loading_pro_bar = (ProgressBar) footView
				.findViewById(R.id.pulldown_footer_loading);
		// The footer shows text only; its loading spinner stays hidden.
		VisibilityUtil.setInvisibility(loading_pro_bar);
		footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The footer is disabled while the request runs, so repeated taps cannot start
				// overlapping page loads.
				footView.setClickable(false);
				// Pre-increment, so with page 1 shown a tap requests page 2.
				showGrades(++PAGEINDEX);
				if (ismorelist) {
					footerText.setText("正在加载");
				}
			}
		});
		list_content.addFooterView(footView);
	}

	/**
	 * Stays true until showData runs for the first time.
	 */
	boolean isfirst = true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;

		default:
			break;
		}
	}
}
