package brameza.commerce.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 缴费页（缴费 / 查询）等两页切换用的 Fragment 分页适配器。
 */
public class PowerPagerAdapter extends FragmentPagerAdapter {

	private final List<Fragment> list;

	public PowerPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}
}
