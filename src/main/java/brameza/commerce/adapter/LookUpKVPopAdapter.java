/*
 * Shows key-value lookup entries as rows with a name, a code and a radio button. Only the row
 * whose position equals the selected position is checked. The selected position is a static field
 * overwritten by each constructor call, so it is shared across all instances.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.plat.R;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.LookUpKV;

public class LookUpKVPopAdapter extends BaseAdapter {
	private final List<LookUpKV> lookUps;
	private final Context context;
	private static int clickPosition = 0;

	public LookUpKVPopAdapter(Context context,
			List<LookUpKV> catesName,int clickposition,PopupWindow popupWindow) {
		this.context = context;
		this.lookUps = catesName;
		clickPosition = clickposition;
	}

	@Override
	public int getCount() {
		return lookUps.size();
	}

	@Override
	public Object getItem(int position) {
		return lookUps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
			// A fresh row is inflated on every call rather than reusing convertView; its radio
			// button is resized to 60 by 60, and the cast requires the context to be an Activity.
			convertView = LayoutInflater.from(context).inflate(R.layout.schoolcard_searchtype, null);
			TextView tv_typename =(TextView) convertView.findViewById(R.id.tv_searchtype_typename);
			TextView tv_typecode =(TextView) convertView.findViewById(R.id.tv_searchtype_typecode);
			RadioButton tv_rb =(RadioButton) convertView.findViewById(R.id.rb_searchtype_rb);
			AdaptViewUitl.AdaptSmallView((Activity) context, tv_rb, 60, 60, "LinearLayout");
			
			
			tv_typename.setText(lookUps.get(position).getK());
			tv_typecode.setText(lookUps.get(position).getV());
			
			if(position == clickPosition)
				tv_rb.setChecked(true);
			else
				tv_rb.setChecked(false);
	
		return convertView;
		
		
	}
}
