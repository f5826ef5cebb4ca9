/*
 * Hosts a two-page ViewPager under a header that holds two tab labels, a badge and a channel
 * avatar: page 0 is FocusChannelFragment and page 1 is RecommendVideoFragment. Tab taps and swipes
 * both end in onChangeTitle through the page-change listener, which restyles the header. A
 * receiver registered in onAttach and unregistered in onDestroy reacts to logout, focus-list and
 * video-list actions by switching pages or refreshing page 0. Each time the fragment becomes
 * visible while logged in, it asks NavTvPresenter for channel info. fetchChannelInfoSuccess then
 * redraws the avatar and, for avatar taps, picks the next screen from the channel status.
 */
package com.app.synjones.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.module_base.base.BaseFragment;
import com.app.module_base.utils.TDevice;
import com.app.module_base.widget.CommonDialog;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.channel.tv.NavTvContract;
import com.app.synjones.mvp.channel.tv.NavTvPresenter;
import com.app.synjones.ui.activity.LoginByWxActivity;
import com.app.synjones.ui.activity.MainActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.lib_tencentvideo.createChannel.activity.CreateChannelActivity;
import com.example.lib_tencentvideo.editervideo.TCVideoJoinChooseActivity;
import com.example.lib_tencentvideo.entity.ChannelEntity;

public class NavTvFragment extends BaseFragment<NavTvPresenter> implements View.OnClickListener, NavTvContract.IView {

    /**
     * Public so MyAdapter can measure its height when it builds page 0.
     */
    public ConstraintLayout mLayHeaderContainer;
    private TextView mTvFocus;
    private TextView mTvRecommend;
    private TextView mTvBadge;
    private ViewPager mViewPager;
    private MyAdapter mAdapter;

    /**
     * Created lazily by MyAdapter.getItem and kept here so the receiver and tab taps can call
     * onClickTabRefresh. Until the pager first asks for page 0 it is null, and those callers check
     * for that.
     */
    private FocusChannelFragment mFocusChannelFragment;
    private RecommendVideoFragment mVideoFragment;
    private ImageView mIvChannleLogo;
    /**
     * Latest channel info from the presenter, passed on to the create-channel screens and the
     * dialog.
     */
    private ChannelEntity mChannelInfo;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On logout, leaves page 0 for page 1 with animation; if already on page 1 nothing
            // changes.
            if(action.equals("logout")) {
                if(mViewPager != null && mViewPager.getCurrentItem() == 0) {
                    mViewPager.setCurrentItem(1,true);
                }
            } else if(action.equals("update_focus_list")) {
                if(mFocusChannelFragment != null) {
                    mFocusChannelFragment.onClickTabRefresh();
                }
            } else if(action.equals("umeng_push_update_video_list")) {
                if(mViewPager.getCurrentItem() == 0) {
                    mViewPager.setCurrentItem(1,true);
                } else {
                    mViewPager.setCurrentItem(0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mViewPager.setCurrentItem(1,true);
                        }
                    },50);
                }
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("logout");
        intentFilter.addAction("update_focus_list");
        intentFilter.addAction("umeng_push_update_video_list");
        // Registered on the host activity, not the fragment, which is why onDestroy must
        // unregister it through mActivity.
        activity.registerReceiver(mReceiver,intentFilter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nav_tv;
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new NavTvPresenter(this);
    }

    @Override
    protected void initData() {
    }

    /**
     * Refreshes the badge from the host, which must be a MainActivity for this cast. It also
     * refreshes the avatar on every visibility, without the click behaviour.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if(mTvBadge != null) {
            CharSequence text = ((MainActivity)mActivity).getBadgeText();
            if(!TextUtils.isEmpty(text)) {
                mTvBadge.setVisibility(View.VISIBLE);
                mTvBadge.setText(text);
            } else {
                cleanTextBadge();
            }
        }

        if(TDevice.isLogin(mActivity)) {
            requestChannelInfo(false);
        } else {
            // Logged out: an empty URL makes Glide show the circular add-video placeholder.
            Glide.with(this).load("").apply(new RequestOptions().circleCrop().placeholder(R.drawable.add_video_main)).into(mIvChannleLogo);
        }
    }

    public void cleanTextBadge() {
        if(mTvBadge == null)
            return;
        mTvBadge.setText(null);
        mTvBadge.setVisibility(View.GONE);
    }

    @Override
    protected void initWidget(View parent) {
        mTvBadge = parent.findViewById(R.id.tv_badge);
        mTvFocus = parent.findViewById(R.id.tv_focus);
        mTvRecommend = parent.findViewById(R.id.tv_recommend);
        mIvChannleLogo = parent.findViewById(R.id.iv_channel_avater);
        mIvChannleLogo.setOnClickListener(this);
        mTvFocus.setOnClickListener(this);
        mTvRecommend.setOnClickListener(this);
        mLayHeaderContainer = parent.findViewById(R.id.lay_header_container);

        View viewById = parent.findViewById(R.id.lay_header);
        // Pushes the header down by the status bar height so it does not sit under the status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(viewById);

        mViewPager = parent.findViewById(R.id.viewpager);
        mAdapter = new MyAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                onChangeTitle(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Adapter and listener are already set, so this switch from page 0 fires
        // onPageSelected(1), which applies the recommend styling.
        mViewPager.setCurrentItem(1);
        View header_container = parent.findViewById(R.id.lay_header_container);
        header_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Stops the parent from intercepting the gesture, and returning true consumes
                // every touch that lands on the header.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });
    }

    /**
     * The selected label is 16sp, bold and full color, and the other is 14sp, plain and the
     * translucent color. Page 0 also gets a solid background and page 1 a gradient. Sizes go
     * through sp2px because setTextSize is given pixel units.
     */
    private void onChangeTitle(int i) {
        if(i == 0) {
            mTvFocus.setTextSize(TypedValue.COMPLEX_UNIT_PX,SizeUtils.sp2px(16));
            mTvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_PX,SizeUtils.sp2px(14));
            mTvFocus.getPaint().setFakeBoldText(true);
            mTvFocus.setTextColor(Color.parseColor("#f6f6ff"));
            mTvRecommend.getPaint().setFakeBoldText(false);
            mTvRecommend.setTextColor(Color.parseColor("#80f6f6ff"));
            mLayHeaderContainer.setBackgroundResource(R.color.color_1c1);
        } else {
            mTvFocus.setTextSize(TypedValue.COMPLEX_UNIT_PX,SizeUtils.sp2px(14));
            mTvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_PX,SizeUtils.sp2px(16));
            mTvFocus.getPaint().setFakeBoldText(false);
            mTvFocus.setTextColor(Color.parseColor("#80f6f6ff"));
            mTvRecommend.getPaint().setFakeBoldText(true);
            mTvRecommend.setTextColor(Color.parseColor("#f6f6ff"));
            mLayHeaderContainer.setBackgroundResource(R.drawable.shape_gradient_grey);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_focus) {
            // When checkLoginStatus returns true the tap stops here, without refreshing or
            // switching pages.
            if(TDevice.checkLoginStatus(mActivity)) {
                return;
            }
            // Reloads the focus list before showing it, so tapping the tab always refreshes it.
            if(mFocusChannelFragment != null) {
                mFocusChannelFragment.onClickTabRefresh();
            }
            mViewPager.setCurrentItem(0,true);
        } else if (view.getId() == R.id.tv_recommend) {
            mViewPager.setCurrentItem(1,true);
        } else if (view.getId() == R.id.iv_channel_avater) {
            requestChannelInfo(true);
        }
    }

    /**
     * isClick selects which presenter call is made. When logged out, only a tap opens the login
     * screen; visibility-driven calls do nothing.
     */
    private void requestChannelInfo(boolean isClick) {
        if(TDevice.isLogin(mActivity)) {
            if(isClick) {
                mPresenter.fetchChannelInfo(true);
            } else {
                mPresenter.fetchChannelInfo();
            }
        } else {
            if(isClick) {
                ActivityUtils.startActivity(LoginByWxActivity.class);
            }
        }
    }

    /**
     * Stores the info every time. For taps only, status 1 opens video selection with the channel
     * id, status 3 shows the create dialog, and any other status opens CreateChannelActivity with
     * the entity. The avatar is redrawn in all cases.
     */
    @Override
    public void fetchChannelInfoSuccess(ChannelEntity info,boolean isClick) {
        mChannelInfo = info;
        if(isClick) {
            if (info.getStatus() == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("channelId",mChannelInfo.getChannel().getId());
                ActivityUtils.startActivity(bundle, TCVideoJoinChooseActivity.class);
            } else if(info.getStatus() == 3) {
                alerCreateChannelDialog();
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("channelEntity",mChannelInfo);
                ActivityUtils.startActivity(bundle,CreateChannelActivity.class);
            }
        }
        fullChannelUI(mChannelInfo);
    }

    /**
     * The two options both open CreateChannelActivity with the current channel info, passing
     * channelType 1 or 0. Each of the three buttons dismisses the dialog.
     */
    private void alerCreateChannelDialog() {
        CommonDialog dialog = new CommonDialog(mActivity,R.layout.dialog_create_channel);
        dialog.show();
        dialog.getView().findViewById(R.id.dialog_onclick_create_channel_first).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("channelEntity",mChannelInfo);
                bundle.putInt("channelType",1);
                ActivityUtils.startActivity(bundle,CreateChannelActivity.class);
                dialog.dismiss();
            }
        });
        dialog.getView().findViewById(R.id.dialog_onclick_create_channel_second).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("channelEntity",mChannelInfo);
                bundle.putInt("channelType",0);
                ActivityUtils.startActivity(bundle,CreateChannelActivity.class);
                dialog.dismiss();
            }
        });
        dialog.getView().findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void fullChannelUI(ChannelEntity info) {
        // Falls back to the placeholder when either the info or its channel is null.
        if(info != null && info.getChannel() != null) {
            Glide.with(this).load(info.getChannel().getChannel_logo()).apply(new RequestOptions().circleCrop().placeholder(R.drawable.add_video_main)).into(mIvChannleLogo);
        } else {
            Glide.with(this).load("").apply(new RequestOptions().circleCrop().placeholder(R.drawable.add_video_main)).into(mIvChannleLogo);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.unregisterReceiver(mReceiver);
    }

    /**
     * Builds the two pages on first request and caches them in the outer fragment's fields, so
     * getItem hands back the same instances.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if(position == 0) {
                if(mFocusChannelFragment == null) {
                    mFocusChannelFragment = new FocusChannelFragment();
                    Bundle bundle = new Bundle();
                    // measure(0,0) is an UNSPECIFIED spec of size 0, which yields the header's
                    // natural height even before layout. That height is passed to the focus page
                    // as "headerContainerHeight".
                    mLayHeaderContainer.measure(0,0);
                    int height = mLayHeaderContainer.getMeasuredHeight();
                    bundle.putInt("headerContainerHeight",height);
                    mFocusChannelFragment.setArguments(bundle);
                }
                return mFocusChannelFragment;
            } else {
                if(mVideoFragment == null) {
                    mVideoFragment = new RecommendVideoFragment();
                    // Forwards "pushVideoValue" only when this fragment received a non-empty one;
                    // otherwise the page gets no arguments.
                    if(getArguments() != null && !TextUtils.isEmpty(getArguments().getString("pushVideoValue"))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("pushVideoValue",getArguments().getString("pushVideoValue"));
                        mVideoFragment.setArguments(bundle);
                    }
                }
                return mVideoFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

    }
}
