package brameza.common.viewhelper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听软键盘弹出、收起的根布局（窗口为 adjustResize 时布局高度随键盘变化）
 */
public class KeyboardLayout extends RelativeLayout {

    /** 初始化 */
    public static final int KEYBOARD_STATE_INIT = -1;
    /** 键盘收起 */
    public static final int KEYBOARD_STATE_HIDE = -2;
    /** 键盘弹出 */
    public static final int KEYBOARD_STATE_SHOW = -3;

    private boolean mHasInit;
    private boolean mHasKeyboard;
    private int mHeight;
    private onKybdsChangeListener mListener;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!mHasInit) {
            mHasInit = true;
            mHeight = b;
            if (mListener != null) {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);
            }
        } else {
            mHeight = mHeight < b ? b : mHeight;
        }
        if (mHasInit && mHeight > b) {
            mHasKeyboard = true;
            if (mListener != null) {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
            }
        }
        if (mHasInit && mHasKeyboard && mHeight == b) {
            mHasKeyboard = false;
            if (mListener != null) {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
            }
        }
    }

    /**
     * 键盘状态回调：state 为 KEYBOARD_STATE_INIT、KEYBOARD_STATE_HIDE 或 KEYBOARD_STATE_SHOW
     */
    public interface onKybdsChangeListener {
        void onKeyBoardStateChange(int state);
    }
}
