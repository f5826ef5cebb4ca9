/*
 * Loads FoHoShop entries page by page from a service and lists them, with a footer that requests
 * the next page when clicked. initData reads a type code and a title from the Intent extras
 * "Paras" and "HeadTitle", creates FoHoShopService_newImpl with the server URL and starts the
 * first request. ResponseGetFoHoShopsInfo calls getCampRounds in a background AsyncTask and
 * updates the list in onPostExecute. The footer click and that callback share pageIndex, isfirst,
 * listAdapter and footView: the first result creates the adapter, later results are handed to
 * AddInfo, and a short or empty page removes the footer.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import brameza.commerce.adapter.AroundFoodShopHotelAdapter;
import brameza.commerce.plat.R;
import brameza.core.domain.ComResult;
import brameza.core.domain.FoHoShop;
import brameza.core.service.FoHoShopService_newImpl;

/**
 * 周边_餐饮信息
 * 
 */
public class AroundFoHoShopActivity extends SuperActivity implements
		View.OnClickListener {

	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;
	private ListView lv_foods_list;
	/**
	 * The type code sent with every page request.
	 */
	private String code;

	private String HeadTitle;
	private Intent in;
	private FoHoShopService_newImpl fohoshopser;
	/**
	 * Holds only the page returned most recently, not all pages loaded so far.
	 */
	protected List<FoHoShop> fohoshop_list;
	private AroundFoodShopHotelAdapter listAdapter;
	protected boolean success = false;
	/**
	 * One-based number of the last page requested. The footer click raises it, and a failed later
	 * request lowers it again.
	 */
	private int pageIndex = 1;
	/**
	 * Also the threshold for the last page: a result with fewer items than this is taken to be the
	 * final page.
	 */
	private int pageSize = 10;
	// 页脚视图
	RelativeLayout footView;
	// 页脚视图内容：加载进度条
	private ProgressBar loading_pro_bar;
	// 页脚视图内容：加载文本
	private TextView footerText;
	// 首次加载标志位
	protected boolean isfirst=true;
	private int mLastItem;

	/**
	 * Placeholder that the list shows through setEmptyView when there is no data.
	 */
	private View nullView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fohoshop_new);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		lv_foods_list = (ListView) findViewById(R.id.lv_fohoshop_list);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		// It starts hidden and is laid over the whole window, so it only appears once the list
		// adopts it as its empty view.
		nullView.setVisibility(View.GONE);
		addContentView(nullView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		adaptView();

		in = getIntent();
		// Without an Intent, the literal code "erro" and a default title are used instead.
		if (in != null) {
			code = in.getExtras().getString("Paras");
			HeadTitle = in.getExtras().getString("HeadTitle");
		} else {
			code = "erro";
			HeadTitle = "校园周边";
		}

		tv_title.setText(HeadTitle);

		fohoshopser = new FoHoShopService_newImpl(GetServerUrl(), this);
		// The first request starts before footView is inflated below. onPostExecute is delivered
		// on the main thread after this method returns, so footView exists by the time the result
		// uses it.
		ResponseGetFoHoShopsInfo(code, pageIndex, pageSize);
		
		footView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.pulldown_footer, null);
		loading_pro_bar = (ProgressBar) footView
				.findViewById(R.id.pulldown_footer_loading);
		loading_pro_bar.setVisibility(View.GONE);
		footerText = (TextView) footView
				.findViewById(R.id.pulldown_footer_text);
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page number is advanced before the request and is rolled back if the
				// request fails.
				pageIndex++;
				// The field was just incremented, and its new value is passed as the argument that
				// the callback later uses for rollback.
				ResponseGetFoHoShopsInfo(code, pageIndex, pageSize);
			}
		});
	}

	private void adaptView() {
		adapterView(false);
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
		// The back layout and the back button in the header both close the screen.
		case R.id.ll_header_back:
		case R.id.ib_header_back:
			finish();
			break;
		}

	}

	/**
	 * The task captures these parameters. The pageIndex parameter shadows the field, so the
	 * callback sees the page this request was made for.
	 */
	private void ResponseGetFoHoShopsInfo(String TypeCode, int pageIndex,
			int pageSize) {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected ComResult doInBackground(Void... params) {
				return fohoshopser.getCampRounds(TypeCode, pageIndex, pageSize);
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);

				// Dismissed before the result is checked, so the dialog opened by showDialog(1) in
				// onPreExecute closes on both success and failure.
				dialogDismiss();

				if (result.isSuccess()) {
					Object object = result.getObject();
					if (object != null) {
						fohoshop_list = (List<FoHoShop>) object;
						// The footer is added before setAdapter, the order that ListView requires
						// on older platform versions.
						if (isfirst) {
							lv_foods_list.addFooterView(footView);
							listAdapter = new AroundFoodShopHotelAdapter(
									AroundFoHoShopActivity.this,
									fohoshop_list);
							// With pageSize 10, a first page of 7 items removes the footer
							// straight away, so no further page can be requested.
							if(fohoshop_list.size()<pageSize){
								lv_foods_list.removeFooterView(footView);
							}
							lv_foods_list
									.setAdapter(listAdapter);
						} else {
							// A short later page means nothing more is left, so the footer is
							// removed and a toast is shown.
							if(fohoshop_list.size()<pageSize){
								lv_foods_list.removeFooterView(footView);
								Toast.makeText(AroundFoHoShopActivity.this,R.string.flush_success,Toast.LENGTH_SHORT).show();
							}
							listAdapter
									.AddInfo(fohoshop_list);
						}
						listAdapter.notifyDataSetChanged();
						
					} else {
						// A successful response with no object is treated as having no data: the
						// footer is removed and the placeholder is shown.
						lv_foods_list.removeFooterView(footView);
						lv_foods_list
								.setEmptyView(nullView);
					}

				} else {
					// Failure shows the service message in a dialog titled with the screen title.
					openDialog(HeadTitle, result.getMessage(),
							R.drawable.schoolcard_error);
					if (isfirst) {
						lv_foods_list
						.setEmptyView(nullView);
					} else {
						// Rolls back the page number. For example, if a click raises it from 2 to
						// 3 and the request fails, it returns to 2, so the next click asks for
						// page 3 again.
						AroundFoHoShopActivity.this.pageIndex = pageIndex - 1;
					}
				}
				// Cleared after the first completion, whatever its outcome.
				isfirst=false;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showDialog(1);
			}
		}.execute();
	}
}
