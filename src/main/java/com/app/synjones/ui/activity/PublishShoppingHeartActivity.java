/*
 * Shows a product's images, post-coupon price and title, and lets the user pick a good or bad
 * rating, write up to 240 characters of shopping experience and publish it through the presenter.
 * initData reads cardId and goodId from the launching intent and asks the presenter for display
 * info. fetchPublishDisplayInfoSuccess stores that result in values and fills the banner, price
 * and title. The publish button is enabled only while the trimmed text is non-empty, and
 * performPublish checks the length again before sending. On success the activity opens the detail
 * page with the same ids plus the new id, then finishes.
 */
package com.app.synjones.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.entity.WebParamBuilder;
import com.app.module_base.utils.StringUtil;
import com.app.synjones.entity.PublishEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.shoppingHeart.publish.PublishShoppingHeartContract;
import com.app.synjones.mvp.shoppingHeart.publish.PublishShoppingHeartPresenter;
import com.app.synjones.util.GlideImageLoader;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.youth.banner.Banner;

import java.util.List;

/**
 * 发布购物心得
 */
public class PublishShoppingHeartActivity extends BaseActivity<PublishShoppingHeartPresenter> implements View.OnClickListener, PublishShoppingHeartContract.IView {

    private Banner mBanner;
    private TextView mTvTitle;
    private TextView tv_page;
    private TextView tv_purchase_good;
    private TextView tv_purchase_bad;
    private TextView tv_publish;
    /**
     * Display info from the presenter; null until fetchPublishDisplayInfoSuccess runs, which is
     * why the title click checks it before use.
     */
    private PublishEntity values;
    private TextView tv_price;
    private EditText mEtContent;
    private TextView tv_numb;
    private View fake_status_bar;
    /**
     * Set in beforeTextChanged to the sequence being edited and read in afterTextChanged to test
     * the length limit.
     */
    private CharSequence temp;//监听前的文本
    private int selectionStart;
    private int selectionEnd;
    /**
     * Maximum character count; the counter text in afterTextChanged hard-codes the same 240.
     */
    private int num = 240;


    @Override
    protected int getContentView() {
        return R.layout.activity_share_red_packet;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        initViewById();
    }

    private void initViewById() {
        tv_price = findViewById(R.id.tv_price);
        fake_status_bar = findViewById(R.id.fake_status_bar);
        tv_page = findViewById(R.id.tv_page);
        tv_purchase_good = findViewById(R.id.tv_purchase_good);
        tv_purchase_bad = findViewById(R.id.tv_purchase_bad);
        tv_publish = findViewById(R.id.tv_publish);
        mEtContent = findViewById(R.id.et_content);
        mTvTitle = findViewById(R.id.tv_title);
        tv_numb = findViewById(R.id.tv_numb);

        mBanner = findViewById(R.id.banner);
        // Height is set to the screen width so the full-width banner is square; requestLayout
        // applies the changed layout params.
        mBanner.getLayoutParams().height = ScreenUtils.getScreenWidth();
        mBanner.requestLayout();
        mBanner.setImageLoader(new GlideImageLoader());
        //标题
        mTvTitle.setOnClickListener(this);
        //返回
        findViewById(R.id.iv_back).setOnClickListener(this);
        //分享
        findViewById(R.id.iv_title_share).setOnClickListener(this);
        //好物
        tv_purchase_good.setSelected(true);
        //发布
        tv_publish.setOnClickListener(this);

        tv_purchase_good.setOnClickListener(this);
        tv_purchase_bad.setOnClickListener(this);
        // Pushes the placeholder view down by the status bar height, since this screen shows no
        // toolbar (isToolbarEnable returns false).
        BarUtils.addMarginTopEqualStatusBarHeight(fake_status_bar);

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty, so the publish button stays disabled until
                // there is at least one visible character.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    tv_publish.setEnabled(false);
                } else {
                    tv_publish.setEnabled(true);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counter shows the current length out of 240, e.g. "12/240".
                tv_numb.setText(s.length() + "/240");
                selectionStart = mEtContent.getSelectionStart();
                selectionEnd = mEtContent.getSelectionEnd();
                // Past the limit, the character just before the cursor is removed and the cursor
                // is put one place earlier. For example, typing a 241st character at the end
                // leaves start and end at 241, so range 240 to 241 is deleted and the cursor is
                // set to 240.
                if (temp.length() > num) {
                    ToastUtils.showLong("字数已达到最大限制");
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    // Setting the text again moves the cursor, so the position saved beforehand
                    // is applied afterwards.
                    mEtContent.setText(s);
                    mEtContent.setSelection(tempSelection);
                }

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String cardId = getIntent().getStringExtra("cardId");
        String goodId = getIntent().getStringExtra("goodId");
        mPresenter.getPublishDisplayInfo(cardId, goodId);
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new PublishShoppingHeartPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_publish) {
            performPublish();
        } else if (v.getId() == R.id.tv_purchase_good) {
            tv_purchase_good.setSelected(true);
            tv_purchase_bad.setSelected(false);
        } else if (v.getId() == R.id.tv_purchase_bad) {
            tv_purchase_good.setSelected(false);
            tv_purchase_bad.setSelected(true);

        } else if (v.getId() == R.id.tv_title && values != null) {
            String cg_linkurl = values.getGoodInfo().getCg_linkurl();
            CommonWebActivity.skipTo(this, WebParamBuilder.create().setUrl(cg_linkurl));
        }
    }


    /**
     * Empty text returns silently, since the button is disabled then anyway; text shorter than 5
     * characters after trimming shows a toast instead of publishing.
     */
    private void performPublish() {
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (content.length() < 5) {
            ToastUtils.showLong("请输入至少5字以上的购物心得");
            return;
        }
        // Rating is sent as 1 when the good option is selected and 0 for the bad option;
        // initViewById selects the good option by default.
        int score = (tv_purchase_good.isSelected() ? 1 : 0);
        String cardId = getIntent().getStringExtra("cardId");
        String goodId = getIntent().getStringExtra("goodId");
        mPresenter.publishShoppingHeart(score, content, cardId, goodId);
    }

    @Override
    public void publishSuccess(String shoppingHeartId) {
        String cardId = getIntent().getStringExtra("cardId");
        String goodId = getIntent().getStringExtra("goodId");
        Intent intent = new Intent(this, PublishDetailByPrivateActivity.class);
        intent.putExtra("cardId", cardId);
        intent.putExtra("goodId", goodId);
        intent.putExtra("shoppingHeartId", shoppingHeartId);
        startActivity(intent);

        finish();
        sendBroadcast(new Intent("dian_zan_double"));
    }

    @Override
    protected boolean isToolbarEnable() {
        return false;
    }


    @Override
    public void fetchPublishDisplayInfoSuccess(PublishEntity values) {
        this.values = values;
        // The price string is parsed as a double and formatted by StringUtil.decimalFormatToInt.
        // setFontSize applies to the amount span only, at 19, with the true flag marking the size
        // as dp.
        tv_price.setText(new SpanUtils()
                .append("券后 ")
                .append("¥" + StringUtil.decimalFormatToInt(Double.valueOf(values.getGoodInfo().getCg_priceAfterCoupon())))
                .setFontSize(19, true)
                .create());
        coverBannerList(values.getUrls());
        mTvTitle.setText(values.getGoodInfo().getCg_title());
    }


    private void coverBannerList(final List<String> urls) {
        // With no images, the banner and page indicator are left untouched.
        if (urls.size() == 0) {
            return;
        }
        mBanner.setImages(urls);
        mBanner.start();

        // The "1/N" indicator is shown only for two or more images; a single image hides it but
        // keeps its space, because it is set INVISIBLE rather than GONE.
        if (!urls.isEmpty() && urls.size() > 1) {
            tv_page.setVisibility(View.VISIBLE);
            tv_page.setText(new SpanUtils()
                    .append("1")
                    .append("/" + urls.size())
                    .setFontSize(12, true)
                    .create());
        } else {
            tv_page.setVisibility(View.INVISIBLE);
        }
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, so page 0 of 3 shows "1/3".
                tv_page.setText(new SpanUtils()
                        .append(position + 1 + "")
                        .append("/" + urls.size())
                        .setFontSize(12, true)
                        .create());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
