/*
 * Hosts fragments in one container, starting with a TimeFragment, beside a sliding side menu of
 * fee types. Both header back buttons and the Back key share one rule: if the first fragment in
 * the manager is a FeeQueryFragment, a fresh TimeFragment replaces it; otherwise the screen
 * closes. The public setMenuType, setShEnable and isVisibility let other code fill the menu,
 * enable the slider and show its header button. A menu pick is handed to the FeeQueryFragment as a
 * list position.
 */
package brameza.commerce.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.adapter.FeeTypeAdapter;
import brameza.commerce.fragment.FeeQueryFragment;
import brameza.commerce.fragment.TimeFragment;
import brameza.commerce.plat.R;
import brameza.common.viewhelper.SlideHolder;
import brameza.core.domain.FeeType;

/**
 * 缴费记录主界面，使用Fragment切换时间界面和查询记录界面
 */
public class FeeQueryActivity extends SuperFragmentActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;
	private List<FeeType> list_feeType; 
	private LinearLayout ll_container;
	private ListView lv_type;
	private SlideHolder sh_slider;
	private static final int FEE_TYPES = 1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before setUpView, whose findViewById calls would otherwise
		// find nothing. This class runs setUpView, setListener and initData itself, in that order.
		setContentView(R.layout.feequery);
		setUpView();
		setListener();
		initData();
	}

	private void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		ll_container = (LinearLayout) findViewById(R.id.ll_feequery_container);
		lv_type = (ListView) findViewById(R.id.lv_feequery_menu_type);
		sh_slider = (SlideHolder) findViewById(R.id.sh_feequery_slider);
	}
	private void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		ib_type.setOnClickListener(this);
	}
	private void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("缴费记录");
		adaptView();

		pullFragment(R.id.ll_feequery_container, new TimeFragment(), null);
	}
	
	private void adaptView() {
		adapterView(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
			// Index 0 of the manager's fragment list is taken as the fragment currently shown, so
			// the list must not be empty here.
			List<Fragment> fragments = getSupportFragmentManager().getFragments();
			Class<? extends Fragment> class1 = fragments.get(0).getClass();
			if (FeeQueryFragment.class.equals(class1)) {
				pullFragment(R.id.ll_feequery_container, new TimeFragment(), null);
			} else {
				finish();
			}
			break;
		case R.id.ib_header_back:
			List<Fragment> frags = getSupportFragmentManager().getFragments();
			Class<? extends Fragment> class2 = frags.get(0).getClass();
			if (FeeQueryFragment.class.equals(class2)) {
				pullFragment(R.id.ll_feequery_container, new TimeFragment(), null);
			} else {
				finish();
			}
			break;
		case R.id.ib_header_type:
			// This only opens the slider; a tap while it is already open does nothing.
			if (!sh_slider.isOpened()) {
				sh_slider.open();
			} 
			break;
		}
	}
	
	/**
	 * Stores the types, binds them to the side menu and makes this activity the item listener, so
	 * onItemClick receives positions into this same list.
	 */
	public void setMenuType(List<FeeType> feeTypes) {
		this.list_feeType = feeTypes;
		lv_type.setAdapter(new FeeTypeAdapter(FeeQueryActivity.this, feeTypes));
		lv_type.setOnItemClickListener(this);
	}
	
	public void setShEnable(boolean isEnable) {
		sh_slider.setEnabled(isEnable);
	}
	
	public void isVisibility(boolean isVisible) {
		if (isVisible) {
			ib_type.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the hidden button takes no header space.
			ib_type.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			List<Fragment> frags = getSupportFragmentManager().getFragments();
			Class<? extends Fragment> class1 = frags.get(0).getClass();
			// Returning true consumes Back, so the activity stays open on the time view. For any
			// other fragment the screen is finished and the key still reaches super.
			if (FeeQueryFragment.class.equals(class1)) {
				pullFragment(R.id.ll_feequery_container, new TimeFragment(), null);
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		// Unchecked cast: a menu item must only be picked while a FeeQueryFragment is the first
		// fragment. The position is passed on as the fee type, and the menu is then closed.
		FeeQueryFragment feeQueryFragment = (FeeQueryFragment)fragments.get(0);
		feeQueryFragment.setFeeType(position);
		sh_slider.close();
		
	}

}
