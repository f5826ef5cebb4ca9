/*
 * Shows one fragment chosen by the "Code" extra of the launching intent, under a header whose
 * title comes from the "HeadTitle" extra. onCreate finds the header views, attaches the back
 * listeners, then reads the extras and adds the fragment through pullFragment. Each fragment
 * receives a bundle with "ParentID". The notice-style fragments also receive "code", so they can
 * tell which section they show.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.fragment.AppCerterFragment;
import brameza.commerce.fragment.AppPlatformFragment;
import brameza.commerce.fragment.NineGridFragment;
import brameza.commerce.fragment.NoticeFragment;
import brameza.commerce.fragment.PaymentFragment;
import brameza.commerce.fragment.SettingFragment;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;

/**
 * 根据应用代码加载对应的Fragment
 * */
public class JumpFragmentActivity extends SuperFragmentActivity implements
        View.OnClickListener {
    private ImageView iv_title; // 以下是header里的控件
    private ImageButton ib_back;
    private TextView tv_title; // header标题
    private ImageButton ib_type;
    private LinearLayout ll_back;
    private NineGridFragment nineGridFragment;
    private String HeadTitle;
    private int ID;
    private Bundle bundle;
    private ImageView iv_icon;
    private String Paras;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jumpfragment);
        // The views must be found before setListener and initData use them.
        setupView();
        setListener();
        initData();
    }

    private void initData() {
        adapterView(false);
        try {
            Intent callingintent = getIntent();
            code = callingintent.getStringExtra("Code");
            HeadTitle = callingintent.getStringExtra("HeadTitle");
            // The "ID" extra defaults to 1 when missing and is handed to the fragment as
            // "ParentID".
            ID = callingintent.getIntExtra("ID", 1);
            bundle = new Bundle();
            bundle.putInt("ParentID", ID);
        } catch (Exception e) {
            Paras = "1";
            HeadTitle = getResources().getString(R.string.card_manage);
        }

        tv_title.setText(HeadTitle);

        // Codes are matched case-insensitively against the AllApp codes. Card management, auto
        // payment, system settings, app platform and app centre each get their own fragment.
        // Notice, campus-around, finance, e-library and any unmatched code all open NoticeFragment
        // with the code added to the bundle.
        if (code.equalsIgnoreCase(AllApp.CardManage.GetCode())) {
            pullFragment(R.id.ll_fragment_container, new NineGridFragment(), bundle);

        }
        else if (code.equalsIgnoreCase(AllApp.AutoPay.GetCode()))
        {
            //自动缴费
            pullFragment(R.id.ll_fragment_container, new PaymentFragment(), bundle);
        }
        else if (code.equalsIgnoreCase(AllApp.Notice.GetCode()))
        {
            //校园公告
            bundle.putString("code", code);
            pullFragment(R.id.ll_fragment_container, new NoticeFragment(), bundle);
        }
        else if (code.equalsIgnoreCase(AllApp.CampusAround.GetCode()))
        {
            //校园周边
            bundle.putString("code", code);
            pullFragment(R.id.ll_fragment_container, new NoticeFragment(), bundle);
        }
        else if (code.equalsIgnoreCase(AllApp.SystemSet.GetCode()))
        {
            //系统设置
            pullFragment(R.id.ll_fragment_container, new SettingFragment(), bundle);
        }
        else if (code.equalsIgnoreCase(AllApp.AppPlatform.GetCode()))
        {
            //应用平台
            pullFragment(R.id.ll_fragment_container, new AppPlatformFragment(), bundle);
        }
        else if (code.equalsIgnoreCase(AllApp.AppCenter.GetCode()))
        {
            //应用中心
            pullFragment(R.id.ll_fragment_container, new AppCerterFragment(), bundle);
        }
        else if (code.equalsIgnoreCase(AllApp.FinanceApp.GetCode())) {
            //财务应用
            bundle.putString("code", code);
            pullFragment(R.id.ll_fragment_container, new NoticeFragment(), bundle);
        }
        else if (code.equalsIgnoreCase(AllApp.ElecLibrary.GetCode()))
        {

            //电子图书馆
            bundle.putString("code", code);
            pullFragment(R.id.ll_fragment_container, new NoticeFragment(), bundle);
        }
        else
        {
            // Any code that matches nothing opens NoticeFragment, which receives the code in its
            // bundle.
            bundle.putString("code", code);
            pullFragment(R.id.ll_fragment_container, new NoticeFragment(), bundle);
        }
    }

    private void setListener() {
        ib_type.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    private void setupView() {
        // header对应控件
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
    }

    @Override
    public void onClick(View v) {

        // The back button and the back area around it both just close the screen.
        switch (v.getId()) {
            // Header界面
            case R.id.ll_header_back:
                finish();
                break;
            case R.id.ib_header_back:
                finish();
                break;
        }
    }

}
