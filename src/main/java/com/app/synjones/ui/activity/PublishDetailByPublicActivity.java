/*
 * Shows the public detail page of one shopping-heart post, fetching its data through the presenter
 * and drawing it once the presenter calls back. On start, fetchData asks the presenter for the
 * post detail and records a view, and fullUI then stores the returned entity in values. fullUI
 * fills the image banner, price, title, post text, author, date and vote state from that entity.
 * Clicks do nothing until values is set. Vote taps change the local selection and counts first and
 * then send a status code to the presenter. Share builds a link from the stored user id and the
 * post ids, and tapping the title opens the goods link. When a result arrives with code 100 and
 * the stored user id matches the author, the screen replaces itself with the private detail
 * screen.
 */
package com.app.synjones.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import code.ShareUtil;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.entity.WebParamBuilder;
import com.app.module_base.utils.SpManager;
import com.app.module_base.utils.StringUtil;
import com.app.module_base.utils.TDevice;
import com.app.synjones.entity.PublishShareItemDetailEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.shoppingHeart.shareDisplayDetail.ShareDisplayDetailContract;
import com.app.synjones.mvp.shoppingHeart.shareDisplayDetail.ShareDisplayDetailPresenter;
import com.app.synjones.util.GlideImageLoader;
import com.app.synjones.widget.CircleImageView;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brameza.lib_alibc_trade.AlibcTranceUtil;
import com.youth.banner.Banner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PublishDetailByPublicActivity extends BaseActivity<ShareDisplayDetailPresenter> implements View.OnClickListener, ShareDisplayDetailContract.IView {

    /**
     * Null until the presenter calls fullUI; onClick and onActivityResult both return early while
     * it is null, so every nested getter below runs only on loaded data.
     */
    private PublishShareItemDetailEntity values;
    private Banner mBanner;
    /**
     * Banner image URLs built by coverBannerList; the share action uses the first entry as its
     * image, and the page counter uses the size as its total.
     */
    private List<String> arrayList;
    private TextView tv_price;
    private TextView tv_page;
    private TextView tv_dianzan_up;
    private TextView tv_dianzan_down;
    private TextView tv_title;
    private TextView tv_publish_msg;
    private CircleImageView iv_avatar;
    private TextView tv_name;
    private TextView tv_time;
    /**
     * The last vote code sent to the presenter: 0 for an up vote, 1 for a down vote, 3 for
     * cancelling a down vote.
     */
    private int dianZanStatus;
    /**
     * Hashtag prefix chosen from csh_type in fullUI; it is shown in front of the post text and
     * also put in front of the shared text.
     */
    private String tip;
    private View fake_status_bar;
    /**
     * Down-vote count kept on the client, seeded from csh_against in fullUI and moved by one on
     * each down-vote toggle, so the label can change without a reload.
     */
    private int againstNumb;

    @Override
    protected boolean isToolbarEnable() {
        return false;
    }

    @Override
    protected boolean hasBaseLayout() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_publish_click_detail;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        tv_price = (TextView) findViewById(R.id.tv_price);
        fake_status_bar = findViewById(R.id.fake_status_bar);
        tv_page = (TextView) findViewById(R.id.tv_page);
        tv_dianzan_up = (TextView) findViewById(R.id.tv_dianzan_up);
        tv_dianzan_down = (TextView) findViewById(R.id.tv_dianzan_down);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_publish_msg = (TextView) findViewById(R.id.tv_publish_msg);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_avatar = (CircleImageView) findViewById(R.id.iv_avatar);
        mBanner = (Banner) findViewById(R.id.banner);

        // Sets the banner height to the screen width, which makes it square; requestLayout is
        // needed so the changed layout params take effect.
        mBanner.getLayoutParams().height = ScreenUtils.getScreenWidth();
        mBanner.requestLayout();
        mBanner.setImageLoader(new GlideImageLoader());
        //设置banner样式
        mBanner.updateBannerStyle(0);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_title_share).setOnClickListener(this);
        findViewById(R.id.ll_dianzan_up).setOnClickListener(this);
        findViewById(R.id.ll_dianzan_down).setOnClickListener(this);
        findViewById(R.id.tv_title).setOnClickListener(this);
        // Pushes the placeholder view down by the status bar height, since this screen turns off
        // the toolbar and draws under the status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(fake_status_bar);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fetchData();
    }

    private void fetchData() {
        // A missing item_id extra falls back to 0, and that value is still sent to both presenter
        // calls.
        int shoppingHeartId = getIntent().getIntExtra("item_id", 0);
        String csh_isReal = getIntent().getStringExtra("csh_isReal");
        mPresenter.getPublishDisplayDetail(shoppingHeartId, csh_isReal);
        //添加次数记录
        mPresenter.addUpPublishPvNumb(shoppingHeartId);
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new ShareDisplayDetailPresenter(this);
    }

    @Override
    public void onClick(View v) {
        try {
            if (values == null)
                return;

            if (v.getId() == R.id.iv_back) {
                finish();
            } else if (v.getId() == R.id.ll_dianzan_up) {
                dealWithDzUp();
            } else if (v.getId() == R.id.ll_dianzan_down) {
                dealWithDzDown();
            } else if (v.getId() == R.id.iv_title_share) {
                String url = "http://m.shop.example/#/share_experience?" +
                        "userId=" + SpManager.getSpUserInfo().getString("user_id") +
                        "&cshId=" + values.getShopHeartInfo().getShopHeart().getCsh_id() +
                        "&isReal=" + values.getShopHeartInfo().getShopHeart().getCsh_isReal();
                // The share text is the hashtag prefix followed by the post content, and the image
                // is an empty string when there are no banner images.
                ShareUtil.shareShoppingHeart(this, tip + values.getShopHeartInfo().getShopHeart().getCsh_content(), arrayList.size() <= 0 ? "" : arrayList.get(0), url);
            } else if (v.getId() == R.id.tv_title) {
                dealWithGooodLinkurl(values.getShopHeartInfo().getGood().getCg_linkurl());
            }
        } catch (Exception ex) {
            // Any exception from the chain of getters, or from the share and link helpers, is
            // printed and the tap is dropped.
            ex.printStackTrace();
        }
    }

    /**
     * 处理商品链接跳转（淘宝商品或网页）
     * */
    private void dealWithGooodLinkurl(String linkUrl) {
        // Null or empty links are ignored.
        if(TextUtils.isEmpty(linkUrl)){
            return;
        }
        try {
            // Taobao links with an "id" query parameter open the native goods page with that
            // parameter's value as the goods id; other links open in the web view.
            String cg_goodId = linkUrl.contains("taobao") ? Uri.parse(linkUrl).getQueryParameter("id") : null;
            if (!TextUtils.isEmpty(cg_goodId)) {
                new AlibcTranceUtil().openGoodDetail(this, cg_goodId);
            } else {
                //显示web网页
                CommonWebActivity.skipTo(this, WebParamBuilder.create().setUrl(linkUrl));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * 点氼
     */
    private void dealWithDzDown() {
        // When the login check returns true, the tap is dropped before any vote state changes.
        if (TDevice.checkLoginStatus(this,100)) return;

        // An up vote blocks down-voting; the user must not hold both votes at once.
        if (tv_dianzan_up.isSelected()) {
            showToastCenter("已经点赞了哦");
            return;
        }
        if (tv_dianzan_down.isSelected()) {
            //取消点氼
            tv_dianzan_down.setSelected(false);
            // Cancelling a down vote, for example with againstNumb 5, shows 4 and sends code 3.
            dianZanStatus = 3;
            againstNumb = againstNumb - 1;
            tv_dianzan_down.setText("氼·" + againstNumb);
        } else {
            //点氼
            dianZanStatus = 1;
            tv_dianzan_down.setSelected(true);
            againstNumb = againstNumb + 1;
            tv_dianzan_down.setText("氼·" + againstNumb);
        }
        // Clearing the up state keeps the two buttons exclusive in both branches.
        tv_dianzan_up.setSelected(false);
        // The request goes out after the UI is already updated; shareDianZanSuccess does nothing,
        // so the UI is never rolled back.
        mPresenter.shareDianZan(values.getCshId(), dianZanStatus);
    }

    /**
     * 点赞
     */
    private void dealWithDzUp() {
        if (TDevice.checkLoginStatus(this,100)) return;

        if (tv_dianzan_up.isSelected()) {
            showToastCenter("已经点赞了哦");
            return;
        }
        if (tv_dianzan_down.isSelected()) {
            showToastCenter("您已点氼，请取消点氼后再点赞");
            return;
        }
        tv_dianzan_up.setSelected(true);
        tv_dianzan_down.setSelected(false);
        dianZanStatus = 0;
        mPresenter.shareDianZan(values.getCshId(), dianZanStatus);

        // The label shows the loaded approve count plus one rather than a running counter, so with
        // csh_approve 7 it reads 8.
        tv_dianzan_up.setText("赞·" + (values.getShopHeartInfo().getShopHeart().getCsh_approve() +1));
    }

    @Override
    public void fullUI(PublishShareItemDetailEntity values) {
        this.values = values;
        coverBannerList(values.getShopHeartInfo().getGood().getCg_imgUrls());

        // The price string is parsed with Double.valueOf and formatted by decimalFormatToInt, and
        // the larger font applies only to the ¥ part; text that does not parse throws here.
        tv_price.setText(new SpanUtils().append("券后 ").
                append("¥" + StringUtil.decimalFormatToInt(Double.valueOf(values.getShopHeartInfo().getGood().getCg_priceAfterCoupon()))).setFontSize(19, true)
                .create());

        tv_title.setText(values.getShopHeartInfo().getGood().getCg_title());

        // Only csh_type 1 gets the first tag and the orange color; any other value gets the second
        // tag and the purple color.
        tip = values.getShopHeartInfo().getShopHeart().getCsh_type() == 1 ? "#买得值#" : "#买得不值#";
        String color = values.getShopHeartInfo().getShopHeart().getCsh_type() == 1 ? "#ffad00" : "#a474ff";

        tv_publish_msg.setText(new SpanUtils().append(tip)
                .setForegroundColor(Color.parseColor(color))
                .append(values.getShopHeartInfo().getShopHeart().getCsh_content()).create());

        tv_dianzan_up.setText("赞·" + values.getShopHeartInfo().getShopHeart().getCsh_approve());
        tv_dianzan_down.setText("氼·" + values.getShopHeartInfo().getShopHeart().getCsh_against());


        Glide.with(this)
                .load(values.getShopHeartInfo().getUser().getCu_picUrl())
                .apply(new RequestOptions().placeholder(R.drawable.avatar).error(R.drawable.avatar))
                .into(iv_avatar);
        tv_name.setText(values.getShopHeartInfo().getUser().getCu_nickName());

        // csh_createTime is read as epoch milliseconds and formatted in the device's default time
        // zone.
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(values.getShopHeartInfo().getShopHeart().getCsh_createTime()));
        tv_time.setText(dateStr);

        // cut_status "0" marks a stored up vote and "1" a down vote; null or any other value
        // clears both buttons.
        if (values.getShopHeartInfo().getUserThumb().getCut_status() != null) {
            //点赞
            if ("0".equals(values.getShopHeartInfo().getUserThumb().getCut_status())) {
                tv_dianzan_up.setSelected(true);
            } else if ("1".equals(values.getShopHeartInfo().getUserThumb().getCut_status())) {
                //点氼
                tv_dianzan_down.setSelected(true);
            } else {
                tv_dianzan_up.setSelected(false);
                tv_dianzan_down.setSelected(false);
            }
        } else {
            tv_dianzan_up.setSelected(false);
            tv_dianzan_down.setSelected(false);
        }
        tv_dianzan_up.setText("赞·" + values.getShopHeartInfo().getShopHeart().getCsh_approve());
        // Seeds the local down count that dealWithDzDown adjusts from here on.
        againstNumb = values.getShopHeartInfo().getShopHeart().getCsh_against();
        tv_dianzan_down.setText("氼·" + againstNumb);
    }

    /**
     * 展示banner数据
     */
    private void coverBannerList(String cg_imgUrls) {
        // An empty string gives a list holding one placeholder image URL, so the banner always has
        // at least one page.
        if(cg_imgUrls.isEmpty()){
            arrayList = new ArrayList<>();
            arrayList.add("http://203.0.113.10:8808/cardserver/resources/empty_good.png");
        }else {
            if (cg_imgUrls.contains(",")) {
                // Arrays.asList gives a fixed-size list, for example three entries for "a,b,c".
                arrayList = Arrays.asList(cg_imgUrls.split(","));
            } else {
                arrayList = new ArrayList<>();
                arrayList.add(cg_imgUrls);
            }
        }

        mBanner.setImages(arrayList);
        mBanner.start();

        // The page counter is hidden for zero or one image; otherwise it starts at "1/N".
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
                // ViewPager positions start at 0, so the second of three pages shows "2/3".
                tv_page.setText(new SpanUtils().append("" + (position + 1))
                        .append("/" + arrayList.size()).setFontSize(12, true).create());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClickRetry() {
        // Retry runs both presenter calls again, so it also records another view.
        super.onClickRetry();
        fetchData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 100 is acted on, whatever the request code.
        if (resultCode == 100) {
            if (values == null)
                return;
            //当前用户是否为发布者
            String user_id = SpManager.getSpUserInfo().getString("user_id");
            // A missing stored user id becomes -1 instead of being parsed; a stored id that is not
            // a number makes Integer.valueOf throw.
            Integer userId = TextUtils.isEmpty(user_id) ? -1 : Integer.valueOf(user_id);
            // The two ids are compared with equals, by value, not by reference.
            if (userId.equals(values.getShopHeartInfo().getUser().getCu_userId())) {
                Intent intent = new Intent(this, PublishDetailByPrivateActivity.class);
                // The private screen gets an empty cardId, the post id and the goodId extra taken
                // from this screen's own intent.
                intent.putExtra("cardId", "");
                intent.putExtra("shoppingHeartId", values.getShopHeartInfo().getShopHeart().getCsh_id());
                intent.putExtra("goodId", getIntent().getStringExtra("goodId"));
                startActivity(intent);
                finish();
            }
        }
        // super runs on every path except the early return when nothing is loaded.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void shareDianZanSuccess(Object response) {

    }
}
