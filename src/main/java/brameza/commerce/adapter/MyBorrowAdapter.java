/*
 * Shows MyBorrowInfo rows whose middle text and button depend on a mode string fixed at
 * construction. The button label is the mode itself. Tapping a row opens MyBorrowDetailActivity
 * with that record and the mode. Tapping the button runs BorrowOrHold, which calls
 * ThirdServiceImpl off the UI thread with the token and the record's ID, shows a progress dialog
 * while it runs, and toasts the returned message.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.List;

import brameza.commerce.activity.MyBorrowDetailActivity;
import brameza.commerce.activity.widget.MyProgresss;
import brameza.commerce.plat.R;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.ComResult;
import brameza.core.domain.MyBorrowInfo;
import brameza.core.service.ThirdServiceImpl;

public class MyBorrowAdapter extends BaseAdapter {

	private final List<MyBorrowInfo> list;
	private final Context context;
	private final LayoutInflater inflater;
	private String btn_text;
	private ThirdServiceImpl borrowservice;
	private String token;

	public MyBorrowAdapter(Context context, List<MyBorrowInfo> list,
			String btn_text,ThirdServiceImpl borrowservice,String token) {
		this.borrowservice=borrowservice;
		this.token=token;
		this.context = context;
		this.list = list;
		this.btn_text = btn_text;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.myborrow_item, null);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.tv_borrow_title);
			viewHolder.author = (TextView) convertView
					.findViewById(R.id.tv_borrow_author);
			viewHolder.jysj_yhsj = (TextView) convertView
					.findViewById(R.id.tv_borrow_time);
			viewHolder.im_bookicon = (ImageView) convertView
					.findViewById(R.id.im_bookicon);
			viewHolder.borrow_again = (Button) convertView
					.findViewById(R.id.borrow_again);
			// The cast requires the adapter to be built with an Activity. Scaling happens only on
			// first inflation.
			AdaptViewUitl.AdaptSmallView((Activity) context,viewHolder.im_bookicon, 112,
					150, "LinearLayout");
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.title.setText(list.get(position).getBT());
		viewHolder.author.setText(list.get(position).getZZ());
		viewHolder.borrow_again.setText(btn_text);
		// Matches are case-insensitive. "预约" and "取消预约" show the ISBN, "续借" shows JYSJ and YHSJ
		// joined by "-", and "推荐" shows JG. A mode matching none of these leaves the text as the
		// layout or an earlier bind left it.
		if (btn_text.equalsIgnoreCase("预约")) {
			viewHolder.jysj_yhsj.setText(list.get(position).getISBN());
		} else if (btn_text.equalsIgnoreCase("续借")) {
			viewHolder.jysj_yhsj.setText(list.get(position).getJYSJ() + "-"
					+ list.get(position).getYHSJ());
		} else if (btn_text.equalsIgnoreCase("推荐")) {
			viewHolder.jysj_yhsj.setText(list.get(position).getJG());
			// Since the mode is the same for every row, hiding the button here never has to be
			// undone on a recycled row.
			viewHolder.borrow_again.setVisibility(View.GONE);
		}else if (btn_text.equalsIgnoreCase("取消预约")){
			viewHolder.jysj_yhsj.setText(list.get(position).getISBN());
			viewHolder.borrow_again.setVisibility(View.GONE);
		}
		// Both listeners are replaced on every bind, so a recycled row acts on its current
		// position rather than the one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MyBorrowDetailActivity.class);
				Bundle bundle1 = new Bundle();
				// The cast needs MyBorrowInfo to be Serializable at run time, or it throws
				// ClassCastException.
				bundle1.putSerializable("borrowInfo", (Serializable) list.get(position));
				bundle1.putString("detail_type", btn_text);
				intent.putExtras(bundle1);
				((Context) context).startActivity(intent);
			}
		});
		viewHolder.borrow_again.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BorrowOrHold(position,btn_text);
			}
		});
		return convertView;
	}

	public static class ViewHolder {
		public TextView title;
		public TextView author;
		public TextView jysj_yhsj;
		public ImageView im_bookicon;
		public Button borrow_again;
	}

	/**
	 * Appends to the shared list without notifying the view; the caller must call
	 * notifyDataSetChanged for new rows to appear.
	 */
	public void AddMore(List<MyBorrowInfo> list) {
		this.list.addAll(list);
	}
	/**
	 * AsyncTask runs onPreExecute on the UI thread first, so the dialog exists before
	 * doInBackground starts. Only "续借" (reBorrowBook) and "预约" (HoldBook) make a service call; any
	 * other type returns null.
	 */
	protected void BorrowOrHold(final int position, final String type) {
		 new AsyncTask<Void, Void, ComResult>(){
		 // Each call builds its own task, so each request has its own dialog, created in
		 // onPreExecute and dismissed in onPostExecute.
		 private MyProgresss myDialog;
		 @Override
		 	protected ComResult doInBackground(Void... params) {
			 if (type.equalsIgnoreCase("续借")) {
				return borrowservice.reBorrowBook(token, list.get(position).getID());
			} else if (type.equalsIgnoreCase("预约")) {
				 return borrowservice.HoldBook(token,list.get(position).getID());
			}
			return null;
		}
		 protected void onPostExecute(ComResult result) {
		 	super.onPostExecute(result);
		 	myDialog.dismiss();
		 	Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
		 }
		 protected void onPreExecute() {
		 	super.onPreExecute();
			// The message is the mode followed by "中...", for example "续借中...".
			myDialog = new MyProgresss(context, type + "中...");
			// Cancelling the dialog only closes it. The task keeps running and still dismisses the
			// dialog and shows the toast when it ends.
			myDialog.setCancelable(true);
			myDialog.show();
		 }
		 }.execute();
		 
	}
	
}
