/*
 * Builds a prompt row with a star icon followed by the given text, for callers to add to their own
 * layouts.
 */
package brameza.commerce.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.plat.R;

public class PromptHelper {

    /**
     * Returns null when descTxt is null or empty, so callers must check before adding the view.
     */
    public static View AddPrompts(String descTxt, Context context) {
        View view = null;
        if (!TextUtils.isEmpty(descTxt)) {

            int padding = Util.dip2px(context, 8);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Margins are left 0, top the 8-dip value from Util.dip2px, right 1, bottom 0, which
            // shifts only the star downward.
            params.setMargins(0, padding, 1, 0);

            // A LinearLayout created without setOrientation lays children out horizontally, so the
            // star sits left of the text. The row spans the parent width.
            view = new LinearLayout(context);

            LinearLayout layl = (LinearLayout) view;

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            layl.setLayoutParams(layoutParams);

            ImageView imagView = new ImageView(context);
            imagView.setLayoutParams(params);
            Drawable drawable =context.getResources().getDrawable(R.drawable.star);
            imagView.setBackgroundDrawable(drawable);

            TextView textView = new TextView(context);
            // Linkify.ALL makes web addresses, email addresses, phone numbers and map addresses in
            // the text tappable.
            textView.setAutoLinkMask(Linkify.ALL);
            textView.setTextColor(context.getResources().getColor(R.color.font_fbt_color));
            textView.setText(descTxt);

            layl.addView(imagView);
            layl.addView(textView);
        }
        return view;
    }
}
