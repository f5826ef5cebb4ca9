/*
 * Pages through a fixed set of image resources, one full-size ImageView per page. Each view is
 * created when the pager asks for a page and removed when the pager drops it.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * 
 * 欢迎并引导适配器
 */
public class GuidetAdapter extends PagerAdapter {

	private Context context;
	private ImageView iv=null;
	private int[] guideimages;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param guideimages
	 *            资源文件路径id
	 */
	public GuidetAdapter(Context context, int[] guideimages) {
		this.context = context;
		this.guideimages = guideimages;
	}

	@Override
	public int getCount() {
		return guideimages.length;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((ImageView)object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves each
		// decoded image's memory.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;  
		opt.inPurgeable = true;
		opt.inInputShareable = true;  
		//获取资源图片
		InputStream is = context.getResources().openRawResource(guideimages[position]);
		iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		// The view id is the page position. The view itself is returned as the page key, which is
		// why isViewFromObject compares by identity.
		iv.setId(position);
		iv.setImageBitmap(BitmapFactory.decodeStream(is,null,opt));
		container.addView(iv);
        return iv;
	}
	
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
