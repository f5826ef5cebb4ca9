/*
 * A single-row adapter that shows a QR image encoded from the ewm string with QRCodeUtil. getItem
 * returns that string for any position. updateewm swaps in a new string and notifies the list, so
 * the row is drawn again with a fresh image.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.synjones.util.QRCodeUtil;

import brameza.commerce.plat.R;

public class MyPayAdapter extends BaseAdapter {
	private ViewHold viewHold;
	private Context mContext;
	private String ewm;
	private QRCodeUtil createQRImageTest;
	
	public MyPayAdapter(Context mContext,String ewm) {
		this.mContext = mContext;
		this.ewm = ewm;
		createQRImageTest=new QRCodeUtil();
	}
	
	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return ewm;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Holds only the holder of the row currently being bound and is reset on each call.
		viewHold=null;
		if (convertView==null) {
			viewHold=new ViewHold();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.activity_mypay_content, null);
			viewHold.iv_mypay=(ImageView) convertView.findViewById(R.id.iv_mypay);
			
			convertView.setTag(viewHold);
		}else{
			viewHold=(ViewHold) convertView.getTag();
		}
		// The bitmap is encoded again on every bind and not cached, so each redraw of the row
		// repeats the encoding.
		Bitmap bitmap=createQRImageTest.createQRImage(ewm);
		viewHold.iv_mypay.setImageBitmap(bitmap);
		return convertView;
	}
	 
	private class ViewHold{
		private ImageView iv_mypay;
	}
	
	public void updateewm(String ewm){
		  this.ewm=ewm;
		  // The notification makes the list call getView again, which encodes the new string.
		  notifyDataSetChanged();
	}
	

}
