/*
 * Shows one of several mutually exclusive status panels over a content area: an animated loading
 * spinner, a failure panel in a timeout or data-error variant, a default empty-data message, or a
 * custom empty panel with either an image or a text. Every constructor inflates the state layout
 * into this view and looks up all panels before any show method can be called. Each show method
 * makes the view visible if it was GONE, reveals its own panel, hides the others and updates the
 * isLoading and isShowNullView flags that callers read back.
 */
package brameza.common.viewhelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.common.R;

public class LoadingStateView extends FrameLayout {
	private Context mContext;
	private LayoutInflater mInflater;
	private View mStateLayout;
	private View mLoadingLayout;
	private ImageView mLoadingView;
	private LinearLayout mState_FailureLayout;
	private View mTimeOutView; // 连接超时视图
	private View mDataErrorView; // 数据加载失败视图
	private View mDataNullLayout; // 数据为空视图
	private View mCustomNullLayout; // 自定义数据为空界面
	private ImageView mCustomNullImg;
	private TextView mCustomNullTv;
	private TextView mDataFailureTv;
	private View mCallView;
	private TextView mDataNullTv;
	private boolean isLoading = false; // 表示数据是否正在加载
	private boolean isShowNullView = false; // 表示是否显示数据为空视图
	private AnimationDrawable mAnim;

	/**
	 * constructs
	 * */
	public LoadingStateView(Context context) {
		super(context);
		init(context);
	}

	public LoadingStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadingStateView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	// 初始化
	private void init(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		initView();
	}

	private void initView() {
		// Because a root is passed and attached, inflate returns this view itself, so mStateLayout
		// and any listener set on it belong to LoadingStateView.
		mStateLayout = mInflater.inflate(R.layout.load_state_layout, this);
		mLoadingLayout = (View) mStateLayout
				.findViewById(R.id.state_loading_layout);
		mLoadingView = (ImageView) mStateLayout
				.findViewById(R.id.state_loading);
		// The cast requires the loading ImageView's drawable in the layout to be an
		// AnimationDrawable; any other drawable throws ClassCastException during construction.
		mAnim = (AnimationDrawable) mLoadingView.getDrawable();
		mState_FailureLayout = (LinearLayout) mStateLayout
				.findViewById(R.id.state_failure);
		mTimeOutView = (View) mStateLayout.findViewById(R.id.state_timeout);
		mDataErrorView = (View) mStateLayout
				.findViewById(R.id.state_data_error);
		mDataFailureTv = (TextView) mStateLayout
				.findViewById(R.id.load_failure_text);
		mCallView = mStateLayout.findViewById(R.id.call_view);
		mDataNullLayout = mStateLayout.findViewById(R.id.state_data_null_layout);
		mDataNullTv = (TextView) mStateLayout.findViewById(R.id.state_null_tv);
		mCustomNullLayout = mStateLayout.findViewById(R.id.state_custom_null_layout);
		mCustomNullImg = (ImageView) mStateLayout.findViewById(R.id.state_custom_data_null);
		mCustomNullTv = (TextView) mStateLayout.findViewById(R.id.state_custom_data_null_tv);

		// 默认点击拨打客服电话
		mCallView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in and does not place
				// the call.
				Intent i = new Intent("android.intent.action.DIAL", Uri
						.parse("tel:4000000000"));
				mContext.startActivity(i);
			}
		});

	}

	/**
	 * 设置拨打电话监听器
	 * 
	 * @param listener
	 */
	public void setCallListener(OnClickListener listener) {
		// Replaces the default dialer listener set in initView.
		mCallView.setOnClickListener(listener);
	}

	/**
	 * 设置全局的点击事件
	 * 
	 * @param listener
	 */
	public void setFullScreenListener(OnClickListener listener) {
		// Since mStateLayout is this view, the listener covers the whole view area, including
		// whichever panel is showing.
		mStateLayout.setOnClickListener(listener);
	}

	/**
	 * 显示加载中视图
	 */
	public void showLoadingView() {
		if (getVisibility() == View.GONE) {
			this.setVisibility(View.VISIBLE);
		}
		mLoadingLayout.setVisibility(View.VISIBLE);
		// The isRunning check keeps repeated calls from restarting an animation that is already
		// playing.
		if (!mAnim.isRunning()) {
			mAnim.stop();
			mAnim.start();
		}
		isLoading = true;
		isShowNullView = false;
		// Hiding the failure container hides both its timeout and data-error children, whatever
		// their own visibility.
		mState_FailureLayout.setVisibility(View.GONE);
		mDataNullLayout.setVisibility(View.GONE);
		mCustomNullLayout.setVisibility(View.GONE);
	}

	/**
	 * Reports the flag set by the last show call, not the animation state.
	 */
	public boolean isLoading() {
		return isLoading;
	}

	public boolean isShowNullView() {
		return isShowNullView;
	}

	/**
	 * 显示连接超时视图
	 */
	public void showTimeOutView() {
		if (getVisibility() == View.GONE) {
			this.setVisibility(View.VISIBLE);
			this.invalidate();
		}
		isLoading = false;
		isShowNullView = false;
		mState_FailureLayout.setVisibility(View.VISIBLE);
		mTimeOutView.setVisibility(View.VISIBLE);
		// Timeout and data-error share one message TextView, so each variant sets its own text and
		// hides the other variant's view.
		mDataFailureTv.setText(R.string.state_timeout);
		mCustomNullLayout.setVisibility(View.GONE);
		mLoadingLayout.setVisibility(View.GONE);
		mDataErrorView.setVisibility(View.GONE);
		mDataNullLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示数据加载失败布局视图
	 */
	public void showDataErrorView() {
		if (getVisibility() == View.GONE) {
			this.setVisibility(View.VISIBLE);
		}
		isLoading = false;
		isShowNullView = false;
		mState_FailureLayout.setVisibility(View.VISIBLE);
		mDataErrorView.setVisibility(View.VISIBLE);
		mDataFailureTv.setText(R.string.state_failure);
		mCustomNullLayout.setVisibility(View.GONE);
		mLoadingLayout.setVisibility(View.GONE);
		mTimeOutView.setVisibility(View.GONE);
		mDataNullLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示数据为空提示
	 */
	public void showDataNullView(int stringId) {
		if (getVisibility() == View.GONE) {
			this.setVisibility(View.VISIBLE);
		}
		isLoading = false;
		isShowNullView = true;
		mDataNullLayout.setVisibility(View.VISIBLE);
		// stringId must be a string resource id, because setText(int) resolves it and throws
		// Resources.NotFoundException for an unknown id.
		mDataNullTv.setText(stringId);
		mCustomNullLayout.setVisibility(View.GONE);
		mState_FailureLayout.setVisibility(View.GONE);
		mLoadingLayout.setVisibility(View.GONE);
	}

	// 自定义图片
	public void showCustomNullView(int resId) {
		if (getVisibility() == View.GONE) {
			this.setVisibility(View.VISIBLE);
		}
		mCustomNullLayout.setVisibility(View.VISIBLE);
		mCustomNullImg.setVisibility(View.VISIBLE);
		// The image is applied as a background, so it stretches to the ImageView's bounds.
		mCustomNullImg.setBackgroundResource(resId);
		mDataNullLayout.setVisibility(View.GONE);
		mCustomNullTv.setVisibility(View.GONE);
		mState_FailureLayout.setVisibility(View.GONE);
		mLoadingLayout.setVisibility(View.GONE);
		isLoading = false;
		isShowNullView = true;
	}

	// 自定义文字
	public void showCustomNullTextView(String text) {
		if (getVisibility() == View.GONE) {
			this.setVisibility(View.VISIBLE);
		}
		mCustomNullLayout.setVisibility(View.VISIBLE);
		mCustomNullTv.setVisibility(View.VISIBLE);
		mCustomNullTv.setText(text);
		mDataNullLayout.setVisibility(View.GONE);
		// Image and text in the custom panel are exclusive: showing the text hides the image and
		// vice versa.
		mCustomNullImg.setVisibility(View.GONE);
		mState_FailureLayout.setVisibility(View.GONE);
		mLoadingLayout.setVisibility(View.GONE);
		isLoading = false;
		isShowNullView = true;
	}

	/**
	 * The flags are not reset, so isLoading() keeps its last value after hide().
	 */
	public void hide() {
		this.setVisibility(View.GONE);
	}

}
