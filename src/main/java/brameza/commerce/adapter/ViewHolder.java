package brameza.commerce.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 功能格（图标 + 名称）的行控件，FunctionsAdapter 使用。
 */
class ViewHolder {
	ImageView iv;
	TextView tv;
}
