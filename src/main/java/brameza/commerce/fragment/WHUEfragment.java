/*
 * Card-services menu screen, built on SuperActivity rather than a fragment. setUpView binds the
 * nine service tiles and the header views, setListener registers this activity for clicks on all
 * of them, and initData sets the header title. onClick maps each tile's view id to a fixed target
 * code string for RedirectToActivity, with an empty extra argument. Both header back controls
 * close the screen.
 */
package brameza.commerce.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.activity.SuperActivity;
import brameza.commerce.plat.R;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.Function;

public class WHUEfragment extends SuperActivity implements View.OnClickListener {
    private RelativeLayout rl_scdzzhxx, rl_sccz, rl_scccx, rl_scinfo, rl_schoolcard,
            rl_dianfei, rl_xgscmm, rl_sccgs, rl_sccjs;
    private LinearLayout whue_content;
    private List<Function> listmaInfos;
    private LinearLayout ll_header_back, ll_header_title;
    private TextView tv_header_title;
    private ImageButton ib_header_back;
    private ImageView view1, view2, view3, view4, view5, view6, view7, view8;
    /**
     * 自定义标题栏
     */
    private FrameLayout fl_header_titlebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookups done during the base
        // class's creation find this layout's ids.
        setContentView(R.layout.whue);
        super.onCreate(savedInstanceState);
    }

    /**
     * Each tile passes a distinct code string, so adding a tile means adding both an id case here
     * and a listener in setListener. Ids not listed fall to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_header_back:
                finish();
                break;
            case R.id.ib_header_back:
                finish();
                break;
            // 校园卡帮助指南
            case R.id.schoolcard:
                RedirectToActivity(true, "CardNotice", "");
                break;
            // 卡基本信息
            case R.id.scinfo:
                RedirectToActivity(true, "BasicInfo", "");
                break;
            // 校园卡充值
            case R.id.sccz:
                RedirectToActivity(true, "TransferRecharge", "");
                break;
            // 校园卡消费查询
            case R.id.scccx:
                RedirectToActivity(true, "TrjnQuery", "");
                break;
            // 电子账户信息
            case R.id.scdzzhxx:
                RedirectToActivity(true, "EaccInfo", "");
                break;
            // 卡挂失
            case R.id.sccgs:
                RedirectToActivity(true, "SetCardLost", "");
                break;
            // 卡解挂
            case R.id.sccjs:
                RedirectToActivity(true, "SetCardUnLost", "");
                break;
            // 修改校园卡密码
            case R.id.xgscmm:
                RedirectToActivity(true, "ModifyPwd", "");
                break;
            // 电费
            case R.id.dianfei:
                RedirectToActivity(true, "PowerFare", "");
                break;
            default:
                break;
        }
    }

    @Override
    protected void setUpView() {
        whue_content = (LinearLayout) findViewById(R.id.whue_content);
        rl_schoolcard = (RelativeLayout) findViewById(R.id.schoolcard);
        rl_scinfo = (RelativeLayout) findViewById(R.id.scinfo);
        rl_sccz = (RelativeLayout) findViewById(R.id.sccz);
        rl_scccx = (RelativeLayout) findViewById(R.id.scccx);
        rl_scdzzhxx = (RelativeLayout) findViewById(R.id.scdzzhxx);
        rl_sccgs = (RelativeLayout) findViewById(R.id.sccgs);
        rl_xgscmm = (RelativeLayout) findViewById(R.id.xgscmm);
        rl_dianfei = (RelativeLayout) findViewById(R.id.dianfei);
        rl_sccjs = (RelativeLayout) findViewById(R.id.sccjs);

        ll_header_back = (LinearLayout) findViewById(R.id.ll_header_back);
        ll_header_title = (LinearLayout) findViewById(R.id.ll_header_title);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        ib_header_back = (ImageButton) findViewById(R.id.ib_header_back);// 返回

        // Resizes the header title and back button through the helper, using fixed dimension pairs
        // and the parent layout type given as a string.
        AdaptViewUitl.AdaptHugeView(this, ll_header_title, 1080, 120, "FrameLayout");
        ib_header_back = (ImageButton) findViewById(R.id.ib_header_back);
        AdaptViewUitl.AdaptSmallView(this, ib_header_back, 76, 55, "LinearLayout");
    }

    /**
     * Must run after setUpView, since the listeners go on the fields it assigns; a null field
     * would throw here.
     */
    @Override
    protected void setListener() {
        rl_schoolcard.setOnClickListener(this);
        rl_scinfo.setOnClickListener(this);
        rl_sccz.setOnClickListener(this);
        rl_scccx.setOnClickListener(this);
        rl_scdzzhxx.setOnClickListener(this);
        rl_sccgs.setOnClickListener(this);
        rl_xgscmm.setOnClickListener(this);
        rl_dianfei.setOnClickListener(this);
        rl_sccjs.setOnClickListener(this);
        ll_header_back.setOnClickListener(this);
        ib_header_back.setOnClickListener(this);
    }

    /**
     * Only the header title is set; the tiles keep whatever text the layout defines.
     */
    @Override
    protected void initData() {
        tv_header_title.setText("校园卡服务");

    }
}
