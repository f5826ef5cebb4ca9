/*
 * Shows a paged list of items from the donation service's GetDonList, requested 10 at a time.
 * initData builds the service and an unattached footer view, wires the footer to load the next
 * page, and requests page 1. The first page creates the adapter and attaches the footer. Later
 * pages are appended through AddMore. A page shorter than pageSize is taken as the last one and
 * removes the footer. Failures roll pageIndex back so the same page can be requested again.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import brameza.commerce.adapter.GraduatePubAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.core.IService.IDonateService;
import brameza.core.domain.ComResult;
import brameza.core.domain.GraduatesPublic;
import brameza.core.service.DonateServiceImpl;

public class GraduatePublicActivity extends SuperActivity implements
		OnClickListener {

	private ImageButton ib_back, ib_type;
	private LinearLayout ll_back;
	private ImageView iv_title;
	private TextView tv_title;
	private ListView lv_result;
	ProgressBar loading_pro_bar;
	private View nullView;
	private IDonateService donateser;
	private RelativeLayout footView;
	private TextView footerText;
	private GraduatePubAdapter listAdapter;
	protected List<GraduatesPublic> graduatesPublic;
	private String headTitle;
	/**
	 * pageSize is the number of rows asked for per request. It also works as the end marker: a
	 * page shorter than this means no more pages.
	 */
	int pageSize = 10;
	/**
	 * The page to request next. The footer click increments it, and a failed later request
	 * decrements it again.
	 */
	int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.graduatepublic);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		// Inflated without a parent and attached by initData as a hidden full-window overlay,
		// which setEmptyView can reveal.
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);
		lv_result = (ListView) findViewById(R.id.lv_result);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		adaptView();
		nullView.setVisibility(View.GONE);
		addContentView(nullView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		iv_title.setVisibility(View.INVISIBLE);
		Intent intent = getIntent();
		// The starting intent must carry extras, or getExtras returns null and this line throws.
		headTitle = intent.getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);
		// Built once and reused by every page request.
		donateser = new DonateServiceImpl(GetServerUrl(), this);
		// Inflated here but not added to the list; showData attaches it on the first page.
		footView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.pulldown_footer, null);
		footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
		loading_pro_bar = (ProgressBar) footView
				.findViewById(R.id.pulldown_footer_loading);
		loading_pro_bar.setVisibility(View.GONE);
		footView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Increments before fetching, so with page 1 shown a tap requests page 2.
				pageIndex += 1;
				ResponseOnClickGetGetDonList(GetToken(), pageIndex, pageSize);
			}
		});
		ResponseOnClickGetGetDonList(GetToken(), pageIndex, pageSize);
	}

	/**
	 * 获取捐赠项目
	 */
	protected void ResponseOnClickGetGetDonList(final String token,
			final int pageIndex, final int pageSize) {
		// doInBackground reads pageIndex, pageSize and the token from the activity rather than
		// from this method's parameters. Callers must therefore update the pageIndex field before
		// calling.
		new AsyncTask<Void, Void, ComResult>() {
			protected void onPreExecute() {
				super.onPreExecute();
				showDialog(1);
			}

			@Override
			protected ComResult doInBackground(Void... voids) {
				ComResult result = donateser.GetDonList(GetToken(),
						GraduatePublicActivity.this.pageIndex,
						GraduatePublicActivity.this.pageSize);

				return result;
			}

			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				dialogDismiss();
				if (result.isSuccess()) {
					Object object = result.getObject();
					// A success with no object means no data. The empty view is shown only on the
					// first load, the footer is removed either way, and the toast appears only for
					// later loads.
					if (object != null) {
						graduatesPublic = (List<GraduatesPublic>) object;
						showData(graduatesPublic);
					} else {
						if (isfirst) {
							lv_result.setEmptyView(nullView);
						}
						lv_result.removeFooterView(footView);
						if (!isfirst) {
							Toast.makeText(GraduatePublicActivity.this,
									R.string.flush_success, Toast.LENGTH_SHORT)
									.show();
						}
					}
				} else {
					if (result.IsNeedLogin()) {
						myApplication.put("iPlanetDirectoryPro", "");
						String code = AllApp.Subsidy.GetCode();
						RedirectToActivity(true, code, null);
						finish();
					} else {
						// A failed first load shows the empty view. A failed later load undoes the
						// click's increment: if page 3 fails, pageIndex goes back to 2 and the
						// next tap asks for page 3 again.
						if (isfirst) {
							lv_result.setEmptyView(nullView);
						} else {
							GraduatePublicActivity.this.pageIndex -= 1;
						}
						Toast.makeText(GraduatePublicActivity.this,
								result.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		}.execute();
	}

	protected boolean isfirst = true;

	protected void showData(List<GraduatesPublic> graduatesPublic) {
		if (isfirst) {
			// The footer is added before setAdapter, as older platform versions require. It is
			// removed straight away if the first page is short: 7 rows with a page size of 10
			// means there is nothing more to load.
			lv_result.addFooterView(footView);
			listAdapter = new GraduatePubAdapter(this, graduatesPublic);
			if (graduatesPublic.size() < pageSize) {
				lv_result.removeFooterView(footView);
			}
			lv_result.setAdapter(listAdapter);
		} else {
			// A short later page is still appended, but it removes the footer and shows the
			// refresh toast to mark the end.
			if (graduatesPublic.size() < pageSize) {
				lv_result.removeFooterView(footView);
				Toast.makeText(GraduatePublicActivity.this,
						R.string.flush_success, Toast.LENGTH_SHORT).show();
			}
			listAdapter.AddMore(graduatesPublic);
		}
		isfirst = false;
		// Runs after the rows are appended, so the list redraws with the new page.
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * 自适应窗口
	 */
	private void adaptView() {
		adapterView(false);
	}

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
