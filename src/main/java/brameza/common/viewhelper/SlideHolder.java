package brameza.common.viewhelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单容器：第一个子控件是菜单，第二个是内容。
 * open() 把内容右移露出左侧菜单，close() 还原。
 */
public class SlideHolder extends FrameLayout {

    private boolean opened;

    public SlideHolder(Context context) {
        super(context);
    }

    public SlideHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private View getMenu() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View getContent() {
        return getChildCount() > 1 ? getChildAt(1) : (getChildCount() == 1 ? getChildAt(0) : null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View menu = getMenu();
        if (menu != null) {
            menu.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyState();
    }

    public boolean isOpened() {
        return opened;
    }

    public void open() {
        opened = true;
        applyState();
    }

    public void close() {
        opened = false;
        applyState();
    }

    public void toggle() {
        if (opened) {
            close();
        } else {
            open();
        }
    }

    private void applyState() {
        View menu = getMenu();
        View content = getContent();
        if (menu != null) {
            menu.setVisibility(opened ? VISIBLE : INVISIBLE);
        }
        if (content != null) {
            content.setTranslationX(opened && menu != null ? menu.getWidth() : 0);
        }
    }
}
