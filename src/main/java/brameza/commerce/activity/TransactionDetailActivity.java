/*
 * Shows the detail screen after a card top-up, with the top-up amount and a row of share buttons.
 * setUpView binds the header and share views, setListener sends every tap to onClick, and initData
 * sets the title, sizes the icons and fills the amount from the launching Intent. onClick turns
 * each share row into a SHARE_MEDIA target, and sharePlantForm builds and sends the share through
 * the Umeng ShareAction API. onResume and onPause report the screen's session to MobclickAgent
 * analytics.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import brameza.commerce.plat.R;
import brameza.common.utils.AdaptViewUitl;

public class TransactionDetailActivity extends SuperActivity implements
        View.OnClickListener {

    private ImageView iv_title;
    private ImageButton ib_back;
    private TextView tv_title;
    private LinearLayout ll_back;
    private LinearLayout ll_QQzone;
    private LinearLayout ll_wxfriend;
    private LinearLayout ll_wxmoment;
    private LinearLayout ll_wxfavorite;
    private LinearLayout ll_QQ;
    private LinearLayout ll_sms;
    private TextView tv_money;
    private ImageView iv_QQzone;
    private ImageView iv_wxfriend;
    private ImageView iv_wxmoment;
    private ImageView iv_wxfavorite;
    private ImageView iv_sms;
    private ImageView iv_QQ;
    private ImageView iv_success;
    private ImageView iv_heart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so the views in it already exist when the
        // superclass's onCreate code executes.
        setContentView(R.layout.activity_transactiondetail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpView() {
        // setListener and initData dereference these fields, so this binding has to happen before
        // either of them runs.
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
        ll_QQzone = (LinearLayout) findViewById(R.id.ll_QQzone);
        ll_wxfriend = (LinearLayout) findViewById(R.id.ll_wxfriend);
        ll_wxmoment = (LinearLayout) findViewById(R.id.ll_wxmoment);
        ll_wxfavorite = (LinearLayout) findViewById(R.id.ll_wxfavorite);
        ll_QQ = (LinearLayout) findViewById(R.id.ll_QQ);
        ll_sms = (LinearLayout) findViewById(R.id.ll_sms);
        tv_money = (TextView) findViewById(R.id.tv_money);
        iv_QQzone = (ImageView) findViewById(R.id.iv_QQzone);
        iv_wxfriend = (ImageView) findViewById(R.id.iv_wxfriend);
        iv_wxmoment = (ImageView) findViewById(R.id.iv_wxmoment);
        iv_wxfavorite = (ImageView) findViewById(R.id.iv_wxfavorite);
        iv_sms = (ImageView) findViewById(R.id.iv_sms);
        iv_QQ = (ImageView) findViewById(R.id.iv_QQ);
        iv_success = (ImageView) findViewById(R.id.iv_success);
        iv_heart = (ImageView) findViewById(R.id.iv_heart);
    }

    @Override
    protected void setListener() {
        // Both the header image button and its wrapping layout are registered, and onClick
        // finishes the activity for either one, so a tap anywhere on the back area closes the
        // screen.
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        ll_QQzone.setOnClickListener(this);
        ll_wxfriend.setOnClickListener(this);
        ll_wxmoment.setOnClickListener(this);
        ll_wxfavorite.setOnClickListener(this);
        ll_QQ.setOnClickListener(this);
        ll_sms.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        iv_title.setVisibility(View.INVISIBLE);
        tv_title.setText("交易详情");
        adapterView(false);
        // The six share icons all get the same 220 by 220 size so the share row stays even; the
        // success mark and the heart below get 50 and 60.
        AdaptViewUitl.AdaptSmallView(this, iv_QQzone, 220, 220, "LinearLayout");
        AdaptViewUitl.AdaptSmallView(this, iv_wxfriend, 220, 220, "LinearLayout");
        AdaptViewUitl.AdaptSmallView(this, iv_wxmoment, 220, 220, "LinearLayout");
        AdaptViewUitl.AdaptSmallView(this, iv_wxfavorite, 220, 220, "LinearLayout");
        AdaptViewUitl.AdaptSmallView(this, iv_sms, 220, 220, "LinearLayout");
        AdaptViewUitl.AdaptSmallView(this, iv_QQ, 220, 220, "LinearLayout");
        AdaptViewUitl.AdaptSmallView(this, iv_success, 50, 50, "LinearLayout");
        AdaptViewUitl.AdaptSmallView(this, iv_heart, 60, 60, "LinearLayout");
        try {
            Intent intent = getIntent();
            // The amount line is shown only when the "money" extra is non-empty; for example "50"
            // becomes "充值金额 ¥50". Otherwise the view is made INVISIBLE, so it keeps its space in
            // the layout and the rest of the screen does not shift.
            if (!TextUtils.isEmpty(intent.getStringExtra("money"))&&(intent.getStringExtra("money")!=null)) {
                tv_money.setText("充值金额 ¥" + intent.getStringExtra("money"));
            } else {
                tv_money.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // Any exception while reading the Intent also hides the amount line instead of
            // crashing the screen.
            tv_money.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Remote image address used as the thumbnail of every web share built in sharePlantForm.
     */
    private String ykimg="https://api.app.example/Files/Mobile/Pic/cdf385e6eaa545cba01e3f7a22f591a5.png";

    @Override
    protected void onResume() {
        super.onResume();
        // The MobclickAgent calls in onResume and onPause are a matched pair that marks when this
        // screen is visible for session statistics.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Each share row maps to exactly one SHARE_MEDIA constant, and both back views finish the
        // activity; any other id is ignored.
        switch (v.getId()) {
            case R.id.ll_QQzone:
                sharePlantForm(SHARE_MEDIA.QZONE);
                break;
            case R.id.ll_wxfriend:
                sharePlantForm(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ll_wxmoment:
                sharePlantForm(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.ll_wxfavorite:
                sharePlantForm(SHARE_MEDIA.WEIXIN_FAVORITE);
                break;
            case R.id.ll_QQ:
                sharePlantForm(SHARE_MEDIA.QQ);
                break;
            case R.id.ll_sms:
                sharePlantForm(SHARE_MEDIA.SMS);
                break;
            case R.id.ll_header_back:
                finish();
                break;
            case R.id.ib_header_back:
                finish();
                break;

            default:
                break;
        }
    }

    private void sharePlantForm(SHARE_MEDIA share_media) {
        // The thumbnail, link and texts are built again on every call, so each tap starts a new
        // share with the same content.
        UMImage imagelocal = new UMImage(TransactionDetailActivity.this, ykimg);
        UMWeb web = new UMWeb("http://m.app.example/download/main");
        web.setTitle("优卡-校园一卡通网上充值，余额、消费查询官方应用");//标题
        web.setThumb(imagelocal);  //缩略图
        web.setDescription("优卡来啦！师生可以足不出户办理校园卡充值、查询、挂失等便捷业务。天辣噜，真的好便捷！猛戳下面的链接下载http://m.app.example/download/main");//描述
        // The SMS path is chosen when the enum's string form equals "sms", ignoring case. SMS gets
        // only the plain description text, because the link is already written into that text.
        // Every other platform gets the web card with its title, thumbnail and description.
        if (!share_media.toString().equalsIgnoreCase("sms")) {
            new ShareAction(TransactionDetailActivity.this)
                    .withMedia(web)
                    .setPlatform(share_media)
                    .share();
        } else {
            //短信
            new ShareAction(TransactionDetailActivity.this)
                    .setPlatform(share_media)
                    .withText("优卡来啦！师生可以足不出户办理校园卡充值、查询、挂失等便捷业务。天辣噜，真的好便捷！猛戳下面的链接下载http://m.app.example/download/main")
                    .share();
        }
    }
}
