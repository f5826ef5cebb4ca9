/*
 * Builds and runs the home tab. onCreateView inflates the layout, then initView looks up views,
 * sets up the shortcut-card row, the work-card row, the top and lower banners and the search box,
 * and sizes them from the screen width and drawable aspect ratios. Data loaded by the host arrives
 * through the public refresh and fetch…Success methods, while onResume asks the host to start
 * those loads when the user is logged in. Login state and the "Exclusive_privilege" preference
 * flag together decide the account tiles' selected styling and where taps lead. Several paths cast
 * the attached activity to MainActivity, so the fragment needs that host.
 */
package brameza.improve.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.module_base.entity.WebParamBuilder;
import com.app.module_base.utils.SPutils;
import com.app.module_base.utils.StringUtil;
import com.app.module_base.utils.TDevice;
import com.app.synjones.entity.CardEntity;
import com.app.synjones.entity.ExclusivePrivilegeEntity;
import com.app.synjones.entity.HomeBannerEntity;
import com.app.synjones.entity.HomeProductEntity;
import com.app.synjones.entity.MessageNoticeEntity;
import com.app.synjones.ui.activity.CommonWebActivity;
import com.app.synjones.ui.activity.ExclusivePrivilegeActivity;
import com.app.synjones.ui.activity.MessageActivity;
import com.app.synjones.ui.activity.MomentsActivity;
import com.app.synjones.ui.activity.NewLoginActivity;
import com.app.synjones.ui.activity.ScratchActivity;
import com.app.synjones.ui.adapter.CardAdapter;
import com.app.synjones.ui.adapter.HomeWorkCardAdapter;
import com.app.synjones.ui.web.WebSearchActivity;
import com.app.synjones.util.BitmapUtil;
import com.app.synjones.util.LayoutUtils;
import com.app.synjones.util.SpaceItemTopDecoration;
import com.app.module_base.widget.CommonDialog;
import com.app.synjones.widget.ShoppingDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.youth.banner.view.BannerViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import brameza.commerce.activity.MainFragmentActivity;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.fragment.SuperFragment;
import brameza.commerce.plat.R;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.domain.Function;
import brameza.improve.ui.activity.MainActivity;

/**
 * Implements OnClickListener only for the settings icon and notice dot, which initViewById
 * registers with this.
 */
public class NavHomeFragment extends SuperFragment implements View.OnClickListener {

    /**
     * mTopBanner is found in initViewById and mBanner in setUpBanner; setLayoutY posts on mBanner,
     * so setUpBanner has to run before it.
     */
    private Banner mBanner,mTopBanner;
    private RecyclerView mRvCard,mRvWork;
    /**
     * Card order matters: the click switch in initRvCard maps position 0 to the moments screen, 1
     * and 2 to web pages, and 3 to MainFragmentActivity.
     */
    private static final List<CardEntity> cardList=Arrays.asList(
            new CardEntity(R.drawable.home_top_card_moments,"生活圈"),
            new CardEntity(R.drawable.home_top_card_work,"找实习"),
            new CardEntity(R.drawable.home_top_card_school,"课间逛"),
            new CardEntity(R.drawable.home_top_card_ucard,"一卡通")
    );
    /**
     * Indexed by work-card click position, so its three entries line up with the three images in
     * drawables; a fourth card would throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] workCardUrls={
            "http://www.shixiseng.com/invite/qyKc?u=https%3a%2f%2fwww.shixiseng.com%2f",
            "https://tv.shixiseng.com/?source=youka",
            "http://m.doutao.net/#/college_offer"
    };
    /**
     * One hint is picked at random with nextInt(length), giving an index 0 to 24, at start-up and
     * on each top-banner page change.
     */
    private static final String[] search_hints={
            "NIKE爆款低至4折",
            "Adidas运动鞋109元抢",
            "韩束美白套装限时69元",
            "vero moda单品立减100元",
            "韩都衣舍90元神券限量领",
            "Mac爆款口红99元抢",
            "欧莱雅新品低至19块9",
            "美特斯邦威新款低至29元",
            "美宝莲炫彩唇膏14.9元抢",
            "李宁跑鞋低至99元",
            "蓝牙耳机7.8元抢",
            "抖音神器1.5元起包邮",
            "快充数据线1元抢",
            "维达抽纸低至1.6元/包",
            " 珀莱雅巨补水24元起",
            "妮维雅洁面男19.9元抢",
            "百草味网红礼包29块9",
            "露娜同款洁面仪39元起",
            "吃鸡神器5.8元包邮",
            "腾讯VIP会员9.9元抢",
            "隆力奇花露水3支19块9",
            "超硬发胶5.8元2瓶送发蜡",
            "韩国JM防晒喷雾39元起",
            "超火泰国Ray面膜45元抢",
            "年抛美瞳9.9元/副抢",
    };
    /**
     * Images for the work-card row, in the same order as workCardUrls.
     */
    private final List<Integer> drawables= Arrays.asList(R.drawable.home_work_card_f,R.drawable.home_work_card_s,R.drawable.home_work_card_t);
    /**
     * Static, so all instances share it; setupTopBanner clears and refills it each time so
     * re-creating the view does not duplicate entries.
     */
    private static final List<Integer> topBannerList=new ArrayList<Integer>()
    {};

    /**
     * Measured inside the post in setLayoutY; stays 0 until that runnable runs.
     */
    private int lay_search_height;

    /**
     * Holds the indicator dots made by createIndicator; their selected state is switched in the
     * top banner's onPageSelected.
     */
    private LinearLayout lay_indicatorr;

    private TextView tv_bottom_tip;
    private View view_notice_circle;

    private SharePreferenceUtil sharUtil;

    /**
     * Last wallet amount from fetchWalletInfoSuccess, kept so changeLayoutByLogin can redraw it;
     * null until then, which shows "0.00元".
     */
    private String redpacket;

    private TextView tv_search_hint;

    private RelativeLayout mRlHeader;

    private int lay_search_width;

    private Activity mActivity;

    private FunctionService functionService;
    /**
     * Starts at -1 so the first onPageSelected, at any page, counts as a change and picks a new
     * hint.
     */
    private int preBannerIndex=-1;
    private View mIvSetting;
    private View mRootView ;

    private TextView mTvExclusiveAccount;
    private TextView mTvWelfareAccount;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for every later call that needs a Context or the host; onResume returns early while
        // it is null.
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_home, container, false);

        // initView runs first because every helper reads views from mRootView.
        initView();
        initData();
        return mRootView;
    }



    private void initData() {

        // Needed by redirectToPay and check for function lookups.
        functionService=new FunctionService(mActivity);
        bindBannerData();
    }

    private void initView(){
        // Runs first because the later steps use the view fields it assigns.
        initViewById();
        initRvCard();
        initRvWorkCard();
        setupTopBanner();
        // Must come before setLayoutY, which posts on mBanner and changes its layout params.
        setUpBanner();
        // Needs mTvExclusiveAccount, so it runs after initViewById.
        changeLayoutByLogin();
        setLayoutY();
    }


    /**
     * Sizes the search box to full screen width minus 15dp on each side, with height = rate ×
     * width. For example, a 1080 px screen with dp2px(15) = 45 gives width 990, and a rate of 0.2
     * gives height 198.
     */
    private void setLayoutY() {



        RelativeLayout lay_search = (RelativeLayout) mRootView.findViewById(R.id.lay_search);

        ImageView iv_search_icon = (ImageView) mRootView.findViewById(R.id.iv_search_icon);
        lay_indicatorr = (LinearLayout)mRootView. findViewById(R.id.lay_indicatorr);
        int width = ScreenUtils.getScreenWidth();
        float rate = BitmapUtil.getBitmapRateWithDrawable(mActivity, R.drawable.search_temp);
        ViewGroup.LayoutParams params = lay_search.getLayoutParams();

        params.height = (int) (rate * (width-TDevice.dp2px(15) *2 ));
        lay_search.getLayoutParams().width = (int) (width-TDevice.dp2px(15) *2);
        lay_search.requestLayout();
        // Places the notice dot 8dp below the status bar and 15dp from the right edge.
        LayoutUtils.setLayY(view_notice_circle,0,(int)((MainActivity)mActivity).getStatusBarHeight() + SizeUtils.dp2px(8),SizeUtils.dp2px(15),0, RelativeLayout.ALIGN_PARENT_RIGHT);

        // Posted so it runs after layout; before that getHeight and getWidth return 0.
        mBanner.post(() -> {
            lay_search_height = lay_search.getHeight();
            lay_search_width = lay_search.getWidth();

            ViewGroup.MarginLayoutParams marginParams= new ViewGroup.MarginLayoutParams(mBanner.getLayoutParams());
            // The banner gets a bottom margin of half the search box height, e.g. 198 → 99 px.
            marginParams.setMargins(0,0,0,(int) (1*lay_search_height*1.0f/2));
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(marginParams);
            mBanner.setLayoutParams(params1);

            ViewGroup.MarginLayoutParams iconParms = new ViewGroup.MarginLayoutParams(iv_search_icon.getLayoutParams());
            // The search icon's left margin is a fixed fraction of the measured box width, e.g.
            // 990 × 0.2297 ≈ 227 px.
            iconParms.setMargins((int) (0.22972222222222222*lay_search_width),0,0,0);
            RelativeLayout.LayoutParams iconParms1 = new RelativeLayout.LayoutParams(iconParms);
            iv_search_icon.setLayoutParams(iconParms1);

            Logger.i("lay_search:"+lay_search+" lay_search.getHeight():"+lay_search.getHeight()+" lay_search.getWidth():"+lay_search.getWidth());

            // Uses the dot's top and right offsets, moved in by half the dot height minus 3dp, so
            // the dot sits over the settings icon's upper-right corner.
            LayoutUtils.setLayY(mIvSetting,0,(int)((MainActivity)mActivity).getStatusBarHeight() + SizeUtils.dp2px(8)+(view_notice_circle.getHeight() /2 -SizeUtils.dp2px(3)),SizeUtils.dp2px(15)+ view_notice_circle.getHeight() /2 -SizeUtils.dp2px(3),0, RelativeLayout.ALIGN_PARENT_RIGHT);
        });
        //点击搜索框
        lay_search.setOnClickListener(v -> {
            // Any tap on the search box opens the web search page.
            WebSearchActivity.skipTo(mActivity, WebParamBuilder.create()
                    .setUrl("http://m.doutao.net/#/super_search_list"));
        });
    }




    //创建指示器小圆点
    private void createIndicator(List<HomeBannerEntity> bannerList){

        // With zero or one banner no dots are drawn.
        if(bannerList.size()<=1){
            return;
        }
        for (int i = 0; i < bannerList.size(); i++) {
            ImageView imageView = new ImageView(mActivity);
            // A selector drawable, so setSelected in onPageSelected switches each dot's look.
            imageView.setImageDrawable(getResources().getDrawable(me.iwf.photopicker.R.drawable.shape_circle_selector));
            //每个孩子的大小
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(5), SizeUtils.dp2px(5));
            //给孩子们左右设置距离
            params.leftMargin = (int) TDevice.px2dp(28);
            params.rightMargin = (int) TDevice.px2dp(28);
            //添加小圆点到容器中
            lay_indicatorr.addView(imageView, params);
            lay_indicatorr.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL );
        }

    }

    private void initRvWorkCard() {
        // Horizontal, non-reversed list of the three work cards.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mRvWork.setLayoutManager(layoutManager);
        HomeWorkCardAdapter workCardAdapter=new HomeWorkCardAdapter();
        // Adds 10dp of spacing through SpaceItemTopDecoration.
        mRvWork.addItemDecoration(new SpaceItemTopDecoration(0,0,(int) TDevice.dp2px(10),0,true));
        mRvWork.setAdapter(workCardAdapter);
        workCardAdapter.addData(drawables);
        // Runs after first layout and resizes each attached child to a third of the width left
        // after two 10dp gaps. For example, with 990 px and dp2px(10) = 30: (990 − 60) / 3 = 310
        // px wide, and height = rate × 310. Only children present at that moment are resized.
        mRvWork.post(() -> {
            //得到单个item的宽度
            float itemSize = (mRvWork.getWidth()-TDevice.dp2px(10) * 2)/3f;
            Logger.i("new mRvWork # Width:"+mRvWork.getWidth()+"w---"+itemSize);
            for (int i = 0; i < mRvWork.getChildCount(); i++) {
                ViewGroup.LayoutParams layoutParams = mRvWork.getChildAt(i).getLayoutParams();
                float rate = BitmapUtil.getBitmapRateWithDrawable(mActivity, R.drawable.home_work_card_f);
                layoutParams.width= (int) itemSize;
                layoutParams.height= (int) (rate *itemSize);

                mRvWork.getChildAt(i).requestLayout();
            }
        });
        workCardAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes workCardUrls directly.
            CommonWebActivity.skipTo(mActivity, WebParamBuilder.create().setUrl(workCardUrls[position]));
        });

    }


    /**
     * Styles the shopping and welfare tiles as selected only when the user is logged in and the
     * flag is true; in every other case they get the default state.
     */
    private void changeLayoutByLogin() {
        boolean isLogin = TDevice.isLogin(mActivity);
        boolean isExclusive = (boolean) SPutils.get(mActivity, "Exclusive_privilege", false);
        //改变颜色
        if(isExclusive && isLogin){
            mRootView.findViewById(R.id.iv_shopping_icon).setSelected(true);
            mRootView.findViewById(R.id.tv_shopping_icon).setSelected(true);
            mRootView.findViewById(R.id.tv_shopping_account).setSelected(true);

            mRootView.findViewById(R.id.iv_welfare_icon).setSelected(true);
            mRootView.findViewById(R.id.tv_welfare_icon).setSelected(true);
            mRootView.findViewById(R.id.tv_welfare_account).setSelected(true);

            mRootView.findViewById(R.id.ll_award).setSelected(true);
            mRootView.findViewById(R.id.ll_exclusive).setSelected(true);

        }else {//设置默认颜色
            mRootView.findViewById(R.id.iv_shopping_icon).setSelected(false);
            mRootView.findViewById(R.id.tv_shopping_icon).setSelected(false);
            mRootView.findViewById(R.id.tv_shopping_account).setSelected(false);

            mRootView.findViewById(R.id.iv_welfare_icon).setSelected(false);
            mRootView.findViewById(R.id.tv_welfare_icon).setSelected(false);
            mRootView.findViewById(R.id.tv_welfare_account).setSelected(false);

            mRootView.findViewById(R.id.ll_award).setSelected(false);
            mRootView.findViewById(R.id.ll_exclusive).setSelected(false);
        }

        // An empty or null amount shows "0.00"; otherwise StringUtil formats it. Either way the
        // text gets the 元 suffix.
        mTvExclusiveAccount.setText((TextUtils.isEmpty(redpacket) ? "0.00" :
                StringUtil.decimalFormat(redpacket)) +
                    "元");
        Logger.i("BROADCAST_ACTION_LOGIN ## isLogin:"+ isLogin + "redpacket:" + redpacket );

    }

    private void setupTopBanner() {
        mTopBanner.setImageLoader(new GlideImageLoaderToTopBanner());
        // Auto-advances every 5000 ms.
        mTopBanner.setDelayTime(5000);
        int resour = R.drawable.home_banner_1;
        Drawable localResourceDrawable = getResources().getDrawable(resour);

        //方法：某个drawable的宽/高获得比率
        float resourBitmapRateWithDrawable =(float)localResourceDrawable.getIntrinsicWidth()*1.0f/(float)localResourceDrawable.getIntrinsicHeight();
        float width = ScreenUtils.getScreenWidth();

        mTopBanner.getLayoutParams().height = (int) (width/(resourBitmapRateWithDrawable));
        mTopBanner.requestLayout();
        // Clearing first keeps the shared static list at exactly three entries.
        topBannerList.clear();
        topBannerList.add(R.drawable.home_banner_1);
        topBannerList.add(R.drawable.home_banner_2);
        topBannerList.add(R.drawable.home_banner_3);
        mTopBanner.setImages(topBannerList);
        mTopBanner.start();
        mTopBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Every top-banner page opens the same moments screen.
                ActivityUtils.startActivity(MomentsActivity.class);
            }
        });

        mTopBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                // A new random hint is chosen only when the page actually changes.
                if (pos != preBannerIndex) {
                    preBannerIndex = pos;
                    int index = new Random().nextInt(search_hints.length);
                    tv_search_hint.setText(search_hints[index]);
                }
                // Marks the dot whose index equals the top banner's page as selected and clears
                // all the others.
                for (int i = 0; i < lay_indicatorr.getChildCount(); i++) {
                    lay_indicatorr.getChildAt(i).setSelected(i == pos);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setUpBanner() {
        mBanner = (Banner) mRootView.findViewById(R.id.banner);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setDelayTime(5000);
        try {
            //轮播图距离两侧的距离
            Field field=mBanner.getClass().getDeclaredField("viewPager");
            field.setAccessible(true);
            BannerViewPager viewPager= (BannerViewPager)field.get(mBanner);
            viewPager.setPadding( (int)TDevice.dp2px(15),0, (int)TDevice.dp2px(15),0);
            viewPager.setClipToPadding(false);
            viewPager.setPageMargin((int)TDevice.dp2px(15));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads lower-banner images with 8 px rounded corners on all sides and a 500 ms cross-fade.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object imageUrl, ImageView imageView) {
            Glide.with(context).load(imageUrl).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(8, 0,
                    RoundedCornersTransformation.CornerType.ALL))).transition(DrawableTransitionOptions.withCrossFade(500)).into(imageView);

        }
    }
    /**
     * Same 500 ms cross-fade as GlideImageLoader, without corner rounding.
     */
    public class GlideImageLoaderToTopBanner extends ImageLoader {

        @Override
        public void displayImage(Context context, Object imageUrl, ImageView imageView) {
            Glide.with(context).load(imageUrl).transition(DrawableTransitionOptions.withCrossFade(500)).into(imageView);

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mActivity==null) {
            return;
        }
        // When logged in, asks the host to load the wallet, the messages, and either the privilege
        // state (flag unset, prefetch mode 0) or the deductible amount (flag set).
        if (TDevice.isLogin(mActivity)) {
            ((MainActivity) mActivity).getWalletInfo();
            //预取专享优惠
            if(!(boolean)SPutils.get(mActivity, "Exclusive_privilege",false)){
                ((MainActivity) mActivity).getExclusivePrivilege(0);
            }else {
                ((MainActivity) mActivity).getExclusivePrivilegeAmount();
            }
            ((MainActivity)mActivity).getMessageNotcieStatus();
        }

        // Runs even when logged out, so the tiles return to default styling after a logout.
        changeLayoutByLogin();


    }

    /**
     * values must be non-empty: the first entry sets the aspect ratio, and an empty list throws on
     * get(0).
     */
    public void refreshBanner(final List<HomeBannerEntity> values) {
        ArrayList<String> imgList = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            imgList.add(values.get(i).getIbiBannerImage());
        }

        // Banner width matches the 15dp side padding set on the view pager in setUpBanner.
        float bannerW =   TDevice.getSrceenWidth(mActivity) -  TDevice.dp2px(15) * 2;
        // Images are set and the banner started only after the first image's ratio comes back from
        // the network.
        BitmapUtil.GetBitmapRateFromNet(mActivity, values.get(0).getIbiBannerImage(), new BitmapUtil.OnLoadResourceReadyListenter() {
            @Override
            public void onComplete(float loadResourceBack) {
                // Height = width × ratio. For example, 990 px × 0.4 = 396 px.
                mBanner.getLayoutParams().height = (int) (bannerW * loadResourceBack);
                mBanner.requestLayout();
                mBanner.setImages(imgList);
                mBanner.start();
            }
        });
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position indexes values, so it relies on imgList being built in the
                // same order.
                String uri = values.get(position).getIbiForwardUrl();
                CommonWebActivity.skipTo(mActivity,WebParamBuilder.create().setUrl(uri));
            }
        });

        // Indicator dots are created per call and added to the existing container.
        createIndicator(values);

    }

    public void refreshSuccess(HomeProductEntity values) {


        //点击搜索框
        mRootView.findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleExclusiveShopping(values);
            }
        });

    }



    // 专享购物
    private void handleExclusiveShopping(HomeProductEntity entity) {
        // Leads to one of three outcomes: logged in with the flag opens the product URL from
        // getA(); logged in without it requests the privilege in mode 1; logged out opens the
        // login screen.
        if (TDevice.isLogin(mActivity)) {
            //判断是否为专属权限
            if ((boolean)SPutils.get(mActivity, "Exclusive_privilege", false)) {
                CommonWebActivity.skipTo(mActivity, WebParamBuilder.create().setUrl(entity.getA().getJumpUrl()));
            } else {
                ((MainActivity)mActivity).getExclusivePrivilege(1);
            }
        } else {
            Intent intent = new Intent(mActivity, NewLoginActivity.class);
            mActivity.startActivity(intent);
        }

    }

    private void alertExclusiveRedPacketDialog(ExclusivePrivilegeEntity values) {
        // Not cancelable, so only the confirm button closes it; that button then opens a
        // ShoppingDialog with the red-packet list.
        CommonDialog commonDialog = new CommonDialog(mActivity,R.layout.dialog_exclusive_success);
        commonDialog.show();
        commonDialog.setCancelable(false);

        commonDialog.getView().findViewById(me.iwf.photopicker.R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                new ShoppingDialog(mActivity, values.getRedList()).show();
            }
        });
    }

    public void fetchExclusivePrivilegeSuccess(ExclusivePrivilegeEntity values, int prefetchFlag) {
        // Stores the flag as ifGet != 0 on every call, before the mode is checked.
        SPutils.put(mActivity, "Exclusive_privilege", values.getIfGet() != 0);
        switch (prefetchFlag) {
            // Mode 1 comes from the tile and search taps. If ifGet is 0 and the red list has, say,
            // two items, the flag is forced to true and the success dialog is shown. An empty list
            // leaves the flag false.
            case 1:
                if (values.getIfGet() == 0) {
                    if (values.getRedList().size() > 0) {
                        SPutils.put(mActivity, "Exclusive_privilege", true);
                        alertExclusiveRedPacketDialog(values);
                    }
                }
                break;
            // Mode 0 is the onResume prefetch, which only stores the flag.
            case 0:

                break;
        }
        // Re-styles the tiles from the flag just written.
        changeLayoutByLogin();
        Logger.i("fetchExclusivePrivilegeSuccess:-------->isPreLoadExclusivePrivilege:");
    }

    public void fetchExclusivePrivilegeAmountSuccess(String deductibleAmount) {
        // An empty or null amount shows "0.00"; otherwise it is formatted, with no currency
        // suffix.
        mTvWelfareAccount.setText(
                TextUtils.isEmpty(deductibleAmount) ? "0.00" : StringUtil.decimalFormat(deductibleAmount));
    }

    public void fetchWalletInfoSuccess(String redPacket) {
        // Stored so later changeLayoutByLogin calls keep showing the same amount.
        redpacket = redPacket;
        mTvExclusiveAccount.setText(
                (TextUtils.isEmpty(this.redpacket) ? "0.00" : StringUtil.decimalFormat(this.redpacket)) +
                    "元");
    }

    public void getMessageNotcieStatusSuccess(List<MessageNoticeEntity> data) {
        // The dot becomes visible at the first entry whose status is "1", and the loop stops. If
        // no entry matches, or the list is empty, the dot ends up invisible.
        if(!data.isEmpty()) {
            for (MessageNoticeEntity value : data) {
                if("1".equals(value.getInfo_ms_status())) {
                    view_notice_circle.setVisibility(View.VISIBLE);
                    return;
                }else {
                    view_notice_circle.setVisibility(View.INVISIBLE);
                }

            }
        }else {
            view_notice_circle.setVisibility(View.INVISIBLE);

        }
    }

    private void initViewById(){

        mRvCard=mRootView.findViewById(R.id.recycleview_card);
        mRvWork=mRootView.findViewById(R.id.recycleview_work);
        mRlHeader = (RelativeLayout) mRootView.findViewById(R.id.rl_header);
        tv_bottom_tip = (TextView) mRootView.findViewById(R.id.tv_bottom_tip);

        mTvExclusiveAccount = (TextView) mRootView.findViewById(R.id.tv_shopping_account);
        mTvWelfareAccount = (TextView) mRootView.findViewById(R.id.tv_welfare_account);
        tv_search_hint = (TextView) mRootView.findViewById(R.id.tv_search_hint);
        mTopBanner=mRootView.findViewById(R.id.banner_top);
        mIvSetting = mRootView.findViewById(R.id.iv_setting);
        view_notice_circle = mRootView.findViewById(R.id.notice_circle);
        mIvSetting.setOnClickListener(this);
        view_notice_circle.setOnClickListener(this);
        // Shows a random hint before any banner page is selected.
        int index = new Random().nextInt(search_hints.length);
        tv_search_hint.setText(search_hints[index]);
        mRootView.findViewById(R.id.ll_award).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scratch screen requires login; otherwise the login screen opens.
                if (TDevice.isLogin(mActivity)) {
                    ((MainActivity)mActivity).readyGo(ScratchActivity.class);
                } else {
                    ((MainActivity)mActivity).readyGo(NewLoginActivity.class);
                }
            }
        });
        mRootView.findViewById(R.id.ll_exclusive).setOnClickListener(v -> {
            // With the flag set, the privilege screen opens; without it, the privilege is
            // requested in mode 1, which may show the red-packet dialog.
            if (TDevice.isLogin(mActivity)) {
                //判断是否为专属权限
                if ((boolean)SPutils.get(mActivity, "Exclusive_privilege", false)) {
                    Intent intent  = new Intent(mActivity, ExclusivePrivilegeActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    ((MainActivity)mActivity).getExclusivePrivilege(1);
                }
            } else {
                Intent intent = new Intent(mActivity, NewLoginActivity.class);
                mActivity.startActivity(intent);
            }
        });

    }

    private void initRvCard() {
        // Fixed padding of 25dp on each side; the spacing below depends on it.
        mRvCard.setPadding(SizeUtils.dp2px(25),SizeUtils.dp2px(20),SizeUtils.dp2px(25),SizeUtils.dp2px(21));
        CardAdapter adapter=new CardAdapter(cardList);
        mRvCard.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mRvCard.setLayoutManager(layoutManager);
        mRvCard.post(() -> {
            // Uses the first laid-out child as the width of every card; if none is attached yet,
            // no spacing is added.
            View view = mRvCard.getChildAt(0);
            if (view != null) {
                // Spreads the leftover width over the three gaps between four cards. For example,
                // 1080 − 75 − 75 − 4 × 180 = 210, giving 70 px per gap.
                float space = (mRvCard.getWidth() - mRvCard.getPaddingLeft() - mRvCard.getPaddingRight() - view.getWidth() * 4) / 3f;
                mRvCard.addItemDecoration(new SpaceItemTopDecoration(0, 0, (int) space, 0,true));
            }
        });
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            switch (position) {
                case 0:
                    ActivityUtils.startActivity(MomentsActivity.class);
                    break;
                case 1:
                    CommonWebActivity.skipTo(mActivity, WebParamBuilder.create()
                            .setUrl("http://www.shixiseng.com/invite/qyKc?u=https%3a%2f%2fwww.shixiseng.com%2f"));
                    break;
                case 2:
                    CommonWebActivity.skipTo(mActivity, WebParamBuilder.create()
                            .setUrl("http://m.doutao.net/#/activity_limit"));
                    break;
                case 3:
                    Intent intent=new Intent(mActivity, MainFragmentActivity.class);
                    // Extra "position" 1 is passed to MainFragmentActivity for the card-library
                    // card.
                    intent.putExtra("position",1);
                    mActivity.startActivity(intent);
                    break;
            }
        });

    }



    /**移动支付 */
    private void redirectToPay() {
        try {
            //funcList为所有根栏目集合
            List<Function> funcList = functionService.GetRootFunc(null);
            for (int i = 0; i < funcList.size(); i++) {
                List<Function> containlist = functionService.GetChildFunc(null, funcList
                        .get(i).getFuncID());
                for (int j = 0; j < containlist.size(); j++) {
                    if("移动支付".equals(containlist.get(j).getName())) {
                        RedirectToActivity(containlist.get(j).getIsNeedLogin(),containlist.get(j).getCode(),containlist.get(j).getParas());
                        // The break only leaves the inner loop, so the outer loop keeps scanning
                        // and logging the remaining roots.
                        break;
                    }
                }
                Logger.d("GetParentID():"
                        + functionService.GetByID(funcList.get(i).getFuncID()));
            }
        } catch (Exception e) {
            Logger.e("redirectToPay() e:"+e.toString());
        }
    }


    /**
     * Reads the "HotFunction" preference from the "set" store as codes separated by "|" and
     * redirects to the code at position.
     */
    private void check(int position){
        try {
            sharUtil = new SharePreferenceUtil(getActivity(), "set");
            String strHot = sharUtil.loadStringSharedPreference("HotFunction");
            if(!TextUtils.isEmpty(strHot)){
                // The pipe is escaped because split takes a regular expression. An out-of-range
                // position or a missing function throws, and the empty catch swallows it.
                String[] arr = strHot.split("\\|");
                Function func = functionService.GetFuncByCode(arr[position]);
                RedirectToActivity(func.getIsNeedLogin(), func.getCode(),func.getParas());
            }
        } catch (Exception e) {
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Both the settings icon and the notice dot lead to the message screen.
        switch (v.getId()) {
            case R.id.iv_setting:
            case R.id.notice_circle:
                onClickMessage();
                break;
        }
    }

    private void onClickMessage() {
        // The message screen requires login; otherwise the login screen opens.
        if (TDevice.isLogin(mActivity)) {
            ((MainActivity)mActivity).readyGo(MessageActivity.class);
        } else {
            ((MainActivity)mActivity).readyGo(NewLoginActivity.class);
        }
    }

    private void bindBannerData() {
    }
}
