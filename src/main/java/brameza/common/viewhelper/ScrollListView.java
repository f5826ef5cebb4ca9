package brameza.common.viewhelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * 顶部图片可下拉放大的 ScrollView：滚到顶部后继续下拉时 setImageView 给出的图片随之拉高，
 * 松手后恢复原高度。
 */
public class ScrollListView extends ScrollView {

    /** 手指移动距离与图片增高的比例 */
    private static final float RATIO = 0.5f;
    /** 最多拉高到原高度的倍数 */
    private static final float MAX_SCALE = 1.6f;

    private ImageView imageView;
    private int originHeight;
    private float startY;
    private boolean pulling;

    public ScrollListView(Context context) {
        super(context);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置可下拉放大的图片
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
        if (imageView != null) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (imageView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0) {
                        if (!pulling) {
                            pulling = true;
                            startY = ev.getY();
                            originHeight = imageView.getHeight();
                        }
                        float distance = (ev.getY() - startY) * RATIO;
                        if (distance > 0 && originHeight > 0) {
                            int height = (int) Math.min(originHeight + distance, originHeight * MAX_SCALE);
                            setImageHeight(height);
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pulling) {
                        pulling = false;
                        if (originHeight > 0) {
                            setImageHeight(originHeight);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setImageHeight(int height) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params != null) {
            params.height = height;
            imageView.setLayoutParams(params);
        }
    }
}
