/*
 * Binds a list of OASystems records to rows that show the title, sender name and time, followed by
 * one link line per attachment and a thin divider. getView inflates a fresh row on each call and
 * stores that row's container in the shared ll_oasystem field. setLintView then appends the
 * attachment links into that container. Tapping a row opens the record's URL in a viewing app,
 * with the token added as a query parameter. The list passed to the constructor is the one
 * displayed and extended by AddMore.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.List;

import brameza.commerce.plat.R;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.OAAttachm;
import brameza.core.domain.OASystems;

public class OASystemSAdapter extends BaseAdapter{
	private Context context;
	private List<OASystems> result;
	/**
	 * Set by each getView call and read by setLintView, so setLintView only targets the right row
	 * after getView has assigned it.
	 */
	private LinearLayout ll_oasystem;
	private LayoutInflater inflater;
	private String token;
	public OASystemSAdapter(Context context, List<OASystems> result,String token) {
		this.context = context;
		this.result = result;
		this.token=token;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return result.size();
	}

	@Override
	public Object getItem(int position) {
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so the attachment
		// views added below never pile up on a recycled row.
		View view=LayoutInflater.from(context).inflate(R.layout.oasystems_item, null);
		final OASystems oainfo=result.get(position);
		ll_oasystem=(LinearLayout)view.findViewById(R.id.ll_oasystem);
		TextView tv_title=(TextView)view.findViewById(R.id.tv_oa_title);
		TextView tv_name=(TextView)view.findViewById(R.id.tv_oa_name);
		TextView tv_time=(TextView)view.findViewById(R.id.tv_oa_time);
		ImageView im_unread = (ImageView) view.findViewById(R.id.im_oa_unread);
		// The context must be an Activity, or this cast throws ClassCastException.
		AdaptViewUitl.AdaptSmallView((Activity)context,im_unread, 64, 75,"LinearLayout");
		// If a getter fails, the stack trace is printed and the row is still returned with
		// whatever text was set before the failure.
		try{
			tv_title.setText(oainfo.getTitle());
			tv_time.setText(oainfo.getDateTime());
			tv_name.setText(oainfo.getName());
		}catch (Exception e) {
			e.printStackTrace();
		}
		//添加附件连接
		this.setLintView(oainfo.getAttachms());
		// oainfo is final so the listener keeps the record for this position.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RedirectToUrl(oainfo.getUrl(),token);
			}
		});
		return view;
	}
	//	追加数据
	/**
	 * 新数组合并
	 */
	public void AddMore(List<OASystems> moreresult){
		// Appends to the list given to the constructor; the owner must call notifyDataSetChanged
		// for the new rows to appear.
		result.addAll(moreresult);
	}
	private void RedirectToUrl(String Url,String token)
	{
		try {
			// The token is URL-encoded as UTF-8 and joined with '&', e.g. Url "a?x=1" and token "a
			// b" give "a?x=1&iPlanetDirectoryPro=a+b".
			String url=Url+"&iPlanetDirectoryPro="+URLEncoder.encode(token,"UTF-8");
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			context.startActivity(intent);
		}catch (Exception e)
		{
			// Any failure, such as no app able to handle the VIEW intent, shows a short toast
			// instead of crashing.
			Toast.makeText(context,"启动应用异常",Toast.LENGTH_SHORT).show();
		}
	}
	private void RedirectToAttachUrl(String url)
	{
		// Opens the url as given, without the token that RedirectToUrl adds.
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			context.startActivity(intent);
		}catch (Exception e)
		{
			Toast.makeText(context,"启动应用异常",Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 动态添加附件连接
	 * @param attachms
	 */
	private void setLintView(List<OAAttachm> attachms){
		// attachms must not be null; labels count from 1, so the third attachment is shown as 3,
		// and an empty list adds only the divider.
		for (int i = 0;i<attachms.size();i++){
			final OAAttachm oAAttachm=attachms.get(i);
			TextView textView=new TextView(context);
			textView.setText(Html.fromHtml("<b>附件</b>  "+(i+1)+":<a href=\""+oAAttachm.getUrl()+"\">"+attachms.get(i).getTitle()+"</a> <font color='#00FF00'></FONT>"));
			//设置后才能点击
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			ll_oasystem.addView(textView);
        }
		// The divider is added even when there are no attachments: a full-width view 1 pixel high
		// with a 10 pixel bottom margin.
		View v_line=new View(context);
        v_line.setBackgroundColor(context.getResources().getColor(R.color.line_color));
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParams.setMargins(0, 0, 0, 10);
        v_line.setLayoutParams(layoutParams);
        ll_oasystem.addView(v_line);
	}
}
