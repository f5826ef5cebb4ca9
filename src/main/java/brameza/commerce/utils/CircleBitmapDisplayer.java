package brameza.commerce.utils;

/**
 * 圆形头像显示（universal-image-loader 的圆形显示器）。
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {

	public CircleBitmapDisplayer() {
		super();
	}
}
