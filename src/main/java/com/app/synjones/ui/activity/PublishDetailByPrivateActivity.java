/*
 * Shows one shared purchase post: a square image banner, the goods title and price, the tagged
 * post text, a row of approver avatars, approve and against buttons, and a countdown that decides
 * whether a red packet is doubled. After the views are bound, initData asks the presenter for the
 * detail and to count a page view. The presenter hands the entity back through fullUI, which fills
 * every view. Clicks do nothing until fullUI has stored the entity in values. Vote buttons change
 * their own selection and counts locally, send the status code to the presenter, and get
 * dianZanSuccess back afterwards.
 */
package com.app.synjones.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import code.ShareUtil;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.entity.WebParamBuilder;
import com.app.module_base.utils.SpManager;
import com.app.module_base.utils.StringUtil;
import com.app.module_base.utils.TDevice;
import com.app.synjones.entity.PublishShareDetailEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.shoppingHeart.share.PublishShareContract;
import com.app.synjones.mvp.shoppingHeart.share.PublishSharePresenter;
import com.app.synjones.ui.adapter.PublishPortraitCardAdapter;
import com.app.synjones.util.AvatarSpaceItemDecoration;
import com.app.synjones.util.GlideImageLoader;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brameza.lib_alibc_trade.AlibcTranceUtil;
import com.youth.banner.Banner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PublishDetailByPrivateActivity extends BaseActivity<PublishSharePresenter> implements View.OnClickListener, PublishShareContract.IView {

    private Banner mBanner;
    private PublishPortraitCardAdapter publishPortraitCardAdapter;
    private CountdownView mCountdownView;
    private TextView tv_double_hint;
    private TextView tv_tip;
    private TextView tv_publish_msg;
    /**
     * Banner image URLs. After fullUI this holds at least one entry, and the first one is the
     * picture used when sharing.
     */
    private List<String> arrayList = new ArrayList<>();
    private TextView mTvName;
    private TextView mTvTime;
    private TextView mTvTitle;
    private ImageView mIvAv;
    /**
     * Detail entity from the presenter. It stays null until fullUI runs, and onClick checks it
     * first.
     */
    private PublishShareDetailEntity values;
    /**
     * Current user's avatar URL, read in fullUI. It is reused as the avatar added to the list when
     * the user approves.
     */
    private String portrait;
    /**
     * How many more approvals are still needed to reach 10, never below 0. updateDzDisaply sets
     * it, and setupRedPacketStatus reads it.
     */
    private int approveNmb;
    /**
     * Against count, kept locally so it can go up or down without reloading the entity.
     */
    private int againstNumb;
    private TextView tv_numb;
    private TextView tv_page;
    private TextView tv_dianzan_up;
    private TextView tv_dianzan_down;
    private View fake_status_bar;
    private LinearLayout tip_count_down_view;
    private RecyclerView recycleview;
    /**
     * Tag text chosen from the post type in fullUI. It is put in front of the post text both on
     * screen and in the shared message.
     */
    private String tip;
    private TextView tv_price;
    /**
     * Vote code sent to the presenter: 0 approve, 1 against, 3 withdraw against.
     */
    private int dianZanStatus;

    @Override
    protected int getContentView() {
        return R.layout.activity_publish;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        initViewById();

    }

    private void initViewById() {
        tv_price = findViewById(R.id.tv_price);
        fake_status_bar = findViewById(R.id.fake_status_bar);
        tv_page = findViewById(R.id.tv_page);
        tv_dianzan_up = findViewById(R.id.tv_dianzan_up);
        tv_dianzan_down = findViewById(R.id.tv_dianzan_down);
        mTvTitle = findViewById(R.id.tv_title);
        mIvAv = findViewById(R.id.iv_avatar);
        mTvName = findViewById(R.id.tv_name);
        mTvTime = findViewById(R.id.tv_time);
        tv_tip = findViewById(R.id.tv_tip);
        tv_numb = findViewById(R.id.tv_numb);
        tv_publish_msg = findViewById(R.id.tv_publish_msg);
        mCountdownView = findViewById(R.id.count_down_view);
        tip_count_down_view = findViewById(R.id.tip_count_down_view);
        tv_double_hint = findViewById(R.id.tv_double_hint);
        mBanner = findViewById(R.id.banner);
        // Setting the banner height to the screen width makes the banner square.
        int srceenWidth = TDevice.getSrceenWidth(this);
        mBanner.getLayoutParams().height = srceenWidth;
        mBanner.requestLayout();
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.updateBannerStyle(0);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_title_share).setOnClickListener(this);
        findViewById(R.id.tv_bottom_share).setOnClickListener(this);
        findViewById(R.id.ll_dianzan_up).setOnClickListener(this);
        findViewById(R.id.ll_dianzan_down).setOnClickListener(this);
        findViewById(R.id.tv_title).setOnClickListener(this);

        // Pushes the placeholder view down by the status bar height, since the layout has no
        // toolbar.
        BarUtils.addMarginTopEqualStatusBarHeight(fake_status_bar);

        recycleview = findViewById(R.id.recycleview);
        // A horizontal layout with reverseLayout set to true, so item 0 sits at the far end and
        // later items are laid out back toward the start.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        recycleview.setLayoutManager(linearLayoutManager);
        publishPortraitCardAdapter = new PublishPortraitCardAdapter();
        recycleview.setAdapter(publishPortraitCardAdapter);
        // The decoration gets a negative offset of 10dp converted to pixels.
        recycleview.addItemDecoration(new AvatarSpaceItemDecoration((int) TDevice.dp2px(-10f)));
    }

    /**
     * 设置倒计时
     */
    private void setupCountDown(long shareTime, long currentTime) {
        // Two days in milliseconds, 172,800,000. For example, if the post was created 10 hours
        // before currentTime, the countdown is 38 hours, which is 136,800,000 ms.
        long twoDay = 2 * 24 * 60 * 60 * 1000L;
        long endTime = shareTime + twoDay;
        long countDown = endTime - currentTime;
        refreshTime(countDown, mCountdownView);
    }

    public void refreshTime(long countDownTime, CountdownView mCountdownView) {
        // A zero or negative remaining time stops the view and shows all zeros, so it never counts
        // below zero.
        if (countDownTime > 0) {
            mCountdownView.start(countDownTime); // 重新开启
        } else {
            mCountdownView.stop();
            mCountdownView.allShowZero();
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        fetchData();
    }

    private void fetchData() {
        // The three intent extras identify the goods, the card and the post. The post id is read
        // again on every click.
        String good_id = getIntent().getStringExtra("goodId");
        String csh_id = getIntent().getStringExtra("shoppingHeartId");
        String cardId = getIntent().getStringExtra("cardId");
        mPresenter.getPublishShareDetailInfo(good_id, cardId, csh_id);
        mPresenter.addUpPublishPvNumb(csh_id);
    }


    @Override
    protected boolean isToolbarEnable() {
        return false;
    }

    @Override
    protected boolean hasBaseLayout() {
        return true;
    }


    @Override
    protected void setupPresenter() {
        mPresenter = new PublishSharePresenter(this);
    }

    @Override
    public void onClick(View view) {
        // Every click, including back, is ignored until fullUI has stored the entity.
        if (values == null) {
            return;
        }
        String csh_id = getIntent().getStringExtra("shoppingHeartId");
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.ll_dianzan_up) {
            dealWithDzUp(csh_id);
        } else if (view.getId() == R.id.ll_dianzan_down) {
            dealWithDzDown(csh_id);
        } else if (view.getId() == R.id.iv_title_share || view.getId() == R.id.tv_bottom_share) {
            dealWithShare(csh_id);
        } else if (view.getId() == R.id.tv_title) {
            // 商品详情
            dealWithGooodLinkurl(values.getGoodInfo().getCg_linkurl());
        }

    }

    private void dealWithGooodLinkurl(String linkUrl) {
        if (TextUtils.isEmpty(linkUrl)) {
            return;
        }
        try {
            // A taobao link with "id=" opens the native goods page using the text after the first
            // "id=", up to the next "&". Any exception while
            // opening either target is caught and only printed.
            if (linkUrl.contains("taobao") && linkUrl.contains("id=")) {
                // For example, "...?id=123&spm=x" gives "123". If "id=" ends the link, split drops
                // the empty tail and the index fails, which the catch absorbs.
                String[] splitArr = linkUrl.split("id=");
                String goodsId = splitArr[1].split("&")[0];
                new AlibcTranceUtil().openGoodDetail(this, goodsId);
            } else {
                CommonWebActivity.skipTo(this, WebParamBuilder.create().setUrl(linkUrl));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dealWithShare(String csh_id) {
        String url = "http://m.share.example/#/share_experience?userId=" + SpManager.getSpUserInfo().getString("user_id") + "&cshId=" + csh_id + "&isReal=" + values.getShoppingHeart().getCsh_isReal();
        // The share text is the tag plus the post content. The image is the first banner URL, or
        // an empty string if there is none.
        ShareUtil.shareShoppingHeart(PublishDetailByPrivateActivity.this, tip + values.getShoppingHeart().getCsh_content(), arrayList.size() <= 0 ? "" : arrayList.get(0), url);
    }

    private void dealWithDzUp(String csh_id) {
        // When the login check returns true, the vote is not made at all.
        if (TDevice.checkLoginStatus(PublishDetailByPrivateActivity.this)) {
            return;
        }
        // Approving is refused while either button is already selected, so an approval can only be
        // added, never withdrawn here.
        if (tv_dianzan_up.isSelected()) {
            showToastCenter("已经点赞了哦");
        } else if (tv_dianzan_down.isSelected()) {
            showToastCenter("您已点氼，请取消点氼后再点赞");
        } else {
            tv_dianzan_up.setSelected(true);
            tv_dianzan_down.setSelected(false);
            dianZanStatus = 0;
            mPresenter.shareDianZan(csh_id, dianZanStatus);
            // The shown count is the loaded approve count plus one. The stored entity itself is
            // not updated.
            tv_dianzan_up.setText("赞·" + (values.getApprove() + 1));
            PublishShareDetailEntity.UsersBean usersBean = new PublishShareDetailEntity.UsersBean();
            usersBean.setCut_userPic(portrait);
            // Appends the user's own avatar at the end of the list, scrolls to it, and then
            // recomputes how many approvals are still missing.
            publishPortraitCardAdapter.getData().add(publishPortraitCardAdapter.getItemCount(), usersBean);
            publishPortraitCardAdapter.notifyDataSetChanged();
            recycleview.scrollToPosition(publishPortraitCardAdapter.getItemCount() - 1);
            updateDzDisaply();
        }
    }

    /**
     * Against works as a toggle: a first press adds 1 and sends 1, a second press takes 1 away and
     * sends 3. Only the local againstNumb changes.
     */
    private void dealWithDzDown(String csh_id) {
        if (TDevice.checkLoginStatus(PublishDetailByPrivateActivity.this)) {
            return;
        }
        // When the approve view is selected, only the toast is shown and nothing is sent.
        if (tv_dianzan_up.isSelected()) {
            showToastCenter("已经点赞了哦");
            return;
        } else if (tv_dianzan_down.isSelected()) {
            tv_dianzan_down.setSelected(false);
            dianZanStatus = 3;
            againstNumb -= 1;
            tv_dianzan_down.setText("氼·" + againstNumb);
        } else {
            dianZanStatus = 1;
            tv_dianzan_down.setSelected(true);
            againstNumb += 1;
            tv_dianzan_down.setText("氼·" + againstNumb);
        }
        // The approve view is already unselected in both branches that reach this line. This keeps
        // the two selections exclusive before the request is sent.
        tv_dianzan_up.setSelected(false);
        mPresenter.shareDianZan(csh_id, dianZanStatus);
    }

    @Override
    public void fullUI(PublishShareDetailEntity values) {
        this.values = values;
        portrait = SpManager.getSpUserInfo().getString("portrait_url");
        String nickName = SpManager.getSpUserInfo().getString("nick_name");
        Glide.with(mContext).load(portrait)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.avatar)).into(mIvAv);
        // SimpleDateFormat also accepts a Number here and reads it as epoch milliseconds. The same
        // value is the share time that setupCountDown adds two days to.
        String format = new SimpleDateFormat("yyyy-MM-dd").format(values.getShoppingHeart().getCsh_createTime());
        mTvTime.setText(format);
        mTvName.setText(nickName);
        mTvTitle.setText(values.getGoodInfo().getCg_title());
        String price = StringUtil.decimalFormatToInt(Double.valueOf(values.getGoodInfo().getCg_priceAfterCoupon()));
        // SpanUtils applies the size to the last appended span, so only the "¥" and price part is
        // 19dp.
        tv_price.setText(new SpanUtils().append("券后 ").append("¥" + price).setFontSize(19, true).create());
        coverBannerList(values.getUrls());
        // Type 1 picks the first tag and colour, and any other type picks the second.
        tip = values.getShoppingHeart().getCsh_type() == 1 ? "#买得值#" : "#买得不值#";
        String color = values.getShoppingHeart().getCsh_type() == 1 ? "#ffad00" : "#a474ff";
        tv_publish_msg.setText(new SpanUtils().append(tip).setForegroundColor(Color.parseColor(color)).append(values.getShoppingHeart().getCsh_content()).create());
        // updateDzDisaply must run before setupRedPacketStatus, because the countdown branch there
        // reads approveNmb.
        coverAvatarList(values.getUsers());
        updateDzDisaply();
        setupRedPacketStatus(values);
        // userStatus "0" restores the approve selection and "1" the against selection. Any other
        // value clears both.
        if ("0".equals(values.getUserStatus())) {
            tv_dianzan_up.setSelected(true);
        } else if ("1".equals(values.getUserStatus())) {
            tv_dianzan_down.setSelected(true);
        } else {
            tv_dianzan_up.setSelected(false);
            tv_dianzan_down.setSelected(false);
        }
        tv_dianzan_up.setText("赞·" + values.getApprove());
        againstNumb = values.getAgainst();
        tv_dianzan_down.setText("氼·" + againstNumb);
    }

    private void updateDzDisaply() {
        // For example, 7 avatars give 3, so the tip stays visible. 12 avatars give -2, which is
        // clamped to 0, so the tip is hidden.
        approveNmb = 10 - publishPortraitCardAdapter.getItemCount();
        approveNmb = approveNmb >= 0 ? approveNmb : 0;
        tv_tip.setText(new SpanUtils().append("距离10个赞还差").append(approveNmb + "个").setForegroundColor(Color.parseColor("#ff1e80")).append("，红包翻倍哦，快分享给小伙伴点赞吧").create());
        tv_numb.setText(publishPortraitCardAdapter.getItemCount() + "人觉得很赞");
        tv_tip.setVisibility(approveNmb <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void dianZanSuccess(int dianZanStatus) {
        // Only an approval that brings the loaded count from 9 to 10 fires the broadcast. It also
        // hides the countdown and marks the packet as doubled.
        if (values.getApprove() + 1 == 10 && dianZanStatus == 0) {
            sendBroadcast(new Intent("dian_zan_double"));
            mCountdownView.setVisibility(View.GONE);
            tv_double_hint.setText("红包已翻倍");
        }
    }

    private void setupRedPacketStatus(PublishShareDetailEntity values) {
        // The checks run in priority order: an invalid order (status 2), then already doubled,
        // then a running red packet. Anything else is treated as an expired countdown.
        if (values.getOrderStatus() == 2) {
            mCountdownView.setVisibility(View.GONE);
            tv_tip.setVisibility(View.GONE);
            tip_count_down_view.setEnabled(false);
            tv_double_hint.setText("因订单失效，红包翻倍失败");
        } else if (values.getDoubleStatus() == 1) {
            // 已翻倍
            tv_double_hint.setText("红包已翻倍");
        } else if (values.getShoppingHeart().getRedStatus() == 1) {
            mCountdownView.setVisibility(View.VISIBLE);
            // Passes the post creation time and the entity's date field. The countdown is the gap
            // between them plus two days.
            setupCountDown(values.getShoppingHeart().getCsh_createTime(), values.getDate());
            tv_tip.setVisibility(approveNmb <= 0 ? View.GONE : View.VISIBLE);
        } else {
            mCountdownView.setVisibility(View.GONE);
            tv_tip.setVisibility(View.GONE);
            tip_count_down_view.setEnabled(false);
            tv_double_hint.setText("倒计时结束，红包未翻倍");
        }
    }

    private void coverAvatarList(List<PublishShareDetailEntity.UsersBean> users) {
        // Reverses the list in place, so the caller's list is changed too. Together with the
        // reversed layout, it then scrolls to the last adapter item.
        Collections.reverse(users);
        publishPortraitCardAdapter.addData(users);
        recycleview.scrollToPosition(publishPortraitCardAdapter.getItemCount() - 1);
    }

    private void coverBannerList(List<String> urls) {
        // An empty URL list is replaced by one fixed placeholder image, so sharing and the banner
        // always have a picture.
        if (urls.isEmpty()) {
            arrayList.add("http://203.0.113.10:8808/cardserver/resources/empty_good.png");
        } else {
            arrayList.addAll(urls);
        }
        // 设置图片集合
        mBanner.setImages(arrayList);
        mBanner.start();
        // The page counter is hidden for a single image. Otherwise it starts at "1/n".
        if (arrayList.isEmpty() || arrayList.size() <= 1) {
            tv_page.setVisibility(View.INVISIBLE);
        } else {
            tv_page.setVisibility(View.VISIBLE);
            tv_page.setText(new SpanUtils().append("1").append("/" + arrayList.size()).setFontSize(12, true).create());
        }
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position starts at 0, so 1 is added. For example, position 2 of 5 images
                // shows "3/5".
                tv_page.setText(new SpanUtils().append("" + (position + 1)).append("/" + arrayList.size()).setFontSize(12, true).create());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClickRetry() {
        super.onClickRetry();
        // A retry repeats both presenter requests, including another page-view count.
        fetchData();
    }
}
