/*
 * Lists saved delivery addresses with name, phone, address and a default-address toggle, plus edit
 * and delete actions per row. The default marker comes from each record's own flag unless Position
 * has switched on override mode, where only the chosen position is marked. Editing opens
 * NewAddreActivity with the row's data. Deleting asks for confirmation first.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;

import brameza.commerce.activity.AddreManageActivity;
import brameza.commerce.activity.NewAddreActivity;
import brameza.commerce.plat.R;
import brameza.commerce.utils.MyDialog;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.AddreManage;

/**
 * 地址管理adapter
 */
public class ManaAddrAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	List<AddreManage> catesName;
	private MyDialog dialog;
	/**
	 * open and positiond work as a pair set by Position: while open is true, positiond alone
	 * decides which row shows as default and each record's own flag is ignored.
	 */
	private boolean open = false;
	private int positiond;
	private final int DIALOG_EXIT = 1;

	public ManaAddrAdapter(Context context, List<AddreManage> catesName) {
		this.context = context;
		this.catesName = catesName;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return catesName.size();

	}

	@Override
	public Object getItem(int position) {

		return catesName.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.mana_addr_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.manaaddrname);
			holder.phonenum = (TextView) convertView.findViewById(R.id.manaaddrphone);
			holder.address = (TextView) convertView.findViewById(R.id.manaaddress);
			holder.defaultaddr = (ToggleButton) convertView.findViewById(R.id.manaaddr_toggle);
			holder.manaaddr_change = (TextView) convertView.findViewById(R.id.manaaddr_change);
			holder.manaaddr_delete = (TextView) convertView.findViewById(R.id.manaaddr_delete);
			holder.morendizhi = (TextView) convertView.findViewById(R.id.morendizhi);
			// These casts require the context to be an AddreManageActivity; the toggle is sized 64
			// by 64, and the check_box_click drawable is applied at 64 by 64 to the edit and
			// delete labels.
			AdaptViewUitl.AdaptSmallView((AddreManageActivity) context, holder.defaultaddr, 64, 64, "RelativeLayout");
			AdaptViewUitl.AdaptDrawableImg((AddreManageActivity) context, R.drawable.check_box_click, 1, holder.manaaddr_change, 64, 64);
			AdaptViewUitl.AdaptDrawableImg((AddreManageActivity) context, R.drawable.check_box_click, 1, holder.manaaddr_delete, 64, 64);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// Any exception while binding is caught and ignored, so the row is returned with whatever
		// was set before the failure.
		try {
			holder.name.setText(catesName.get(position).getName());
			holder.phonenum.setText(catesName.get(position).getPhonenum());
			holder.address.setText(catesName.get(position).getAddress());
			// The default row gets red label text and a checked toggle, every other row grey text
			// and an unchecked toggle. Setting both in each branch stops recycled rows keeping
			// stale state. Example: after Position(2, true), only row 2 is marked even if record 0
			// reports getDefaultaddr true.
			if (open) {
				if (positiond == position) {
					holder.morendizhi.setTextColor(Color.parseColor("#FF0000"));
					holder.defaultaddr.setChecked(true);
				} else {
					holder.morendizhi.setTextColor(Color.parseColor("#515151"));
					holder.defaultaddr.setChecked(false);
				}
			} else {
				if (catesName.get(position).getDefaultaddr()) {
					holder.morendizhi.setTextColor(Color.parseColor("#FF0000"));
					holder.defaultaddr.setChecked(true);
				} else {
					holder.morendizhi.setTextColor(Color.parseColor("#515151"));
					holder.defaultaddr.setChecked(false);
				}
			}
			// Listeners are replaced on every bind and capture the final position, so a click acts
			// on the row's current index.
			holder.manaaddr_change.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("HeadTitle", "修改地址");
					// The edit screen receives the index, the "change" marker under Changeaddress
					// and the current name, phone and address.
					intent.putExtra("Position", position);
					intent.putExtra("Changeaddress", "change");
					intent.putExtra("name", catesName.get(position).getName());
					intent.putExtra("phone", catesName.get(position).getPhonenum());
					intent.putExtra("address", catesName.get(position).getAddress());
					intent.setClass(context, NewAddreActivity.class);
					context.startActivity(intent);

				}
			});
			holder.manaaddr_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MyDialog.Builder builder = new MyDialog.Builder(context);
					builder.setTitle("删除地址");
					builder.setMessage("确定删除该地址吗?");
					builder.setBackButton("返 回", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							MyDialog.DialogDismiss();

						}
					});
					// Confirming removes the address, saves the list and closes the hosting activity.
					builder.setConfirmButton("确 定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Removal goes by the index captured at bind time, shifting later
							// records down by one; the adapter itself is not notified.
							catesName.remove(position);
							AddreManageActivity.saveinfo(context, catesName);
							((Activity) context).finish();
						}
					});
					builder.create().show();
				}
			});

		} catch (Exception e) {
		}
		return convertView;
	}

	/**
	 * Only stores the override index and flag; the rows change once the list view redraws, such as
	 * after notifyDataSetChanged.
	 */
	public void Position(int position, boolean openalert) {
		positiond = position;
		open = openalert;
	}

	private class ViewHolder {
		public TextView name;
		public TextView phonenum;
		public TextView address;
		public TextView manaaddr_change;
		public TextView manaaddr_delete;
		public ToggleButton defaultaddr;
		private TextView morendizhi;
	}

}
