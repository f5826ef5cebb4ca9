/*
 * Lets the user pick one of two display styles and store the choice under the "isMoban" key of the
 * "set" shared preferences. initData reads the stored value and highlights the matching button.
 * onCheckedChanged changes only the in-memory choice as the user taps. Only the confirm button in
 * the second radio group writes the choice back, so leaving without confirming keeps the old
 * value.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import brameza.commerce.plat.R;
import brameza.common.utils.SharePreferenceUtil;

/**
 * 首选界面设置
 */
public class PreferenceSetActivity extends SuperActivity implements View.OnClickListener , RadioGroup.OnCheckedChangeListener {

    /**
     * Style code currently shown: 2 for the classic style and 0 for the simple one. A stored 1 is
     * also treated as classic.
     */
    private int currentMoban;
    private ImageButton ib_back, ib_type;
    private ImageView iv_title;
    private LinearLayout ll_back;
    private TextView tv_title,currentcheck;
    private String paras,headTitle;
    private Intent intent;
    private SharePreferenceUtil SharUtil;
    private RadioGroup rg,rg_sc;
    private RadioButton simple,custom,rb_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the views exist for any setup the base class
        // runs from onCreate.
        setContentView(R.layout.preferenceset);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpView() {
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
        rg=(RadioGroup)findViewById(R.id.rg_style);
        // This id comes from the photopicker library's R class, and onCheckedChanged switches on
        // that same id, so the two places must stay in step.
        custom=(RadioButton)findViewById(me.iwf.photopicker.R.id.custom);
        simple=(RadioButton)findViewById(R.id.siple);
        currentcheck=(TextView)findViewById(R.id.tv_cuse);
        rg_sc=(RadioGroup)findViewById(R.id.rg_sur_can);
        rb_sure=(RadioButton)findViewById(R.id.rb_sure);
    }

    @Override
    protected void setListener() {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        rg.setOnCheckedChangeListener(this);
        rg_sc.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        iv_title.setVisibility(View.INVISIBLE);
        /** 获取标题栏显示内容 */
        Intent intent = getIntent();
        // The launching intent must carry extras, because getExtras() returns null otherwise and
        // this line throws.
        paras = intent.getExtras().getString("Paras");
        headTitle = intent.getExtras().getString("HeadTitle");
        tv_title.setText(headTitle);

        SharUtil=new SharePreferenceUtil(this,"set");
        // The stored value sets the first highlight. For example, 2 shows "经典" with the custom
        // button darkened, while 0, or any value other than 1 or 2, shows "简约".
        currentMoban=SharUtil.loadIntSharedPreference("isMoban");
        this.intent=new Intent();
        if(currentMoban==1||currentMoban==2){
            currentcheck.setText("经典");
            custom.setBackgroundColor(getResources().getColor(R.color.black80));
            simple.setBackgroundColor(getResources().getColor(com.allen.library.R.color.white));
        }else {
            currentcheck.setText("简约");
            simple.setBackgroundColor(getResources().getColor(R.color.black80));
            custom.setBackgroundColor(getResources().getColor(com.allen.library.R.color.white));
        }
        adaptView();
    }

    //获取返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Finishes on back but still passes the event to the superclass.
                finish();break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_header_back:
            case R.id.ib_header_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void adaptView() {
        adapterView(false);// 屏幕适配
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both radio groups share this listener, so the button id alone decides the action, and
        // ids not listed here do nothing.
        switch(checkedId){
            case me.iwf.photopicker.R.id.custom:
                currentMoban=2;
                currentcheck.setText("经典");
                custom.setBackgroundColor(getResources().getColor(R.color.black80));
                simple.setBackgroundColor(getResources().getColor(com.allen.library.R.color.white));
                break;
            case R.id.siple:
                currentMoban=0;
                currentcheck.setText("简约");
                simple.setBackgroundColor(getResources().getColor(R.color.black80));
                custom.setBackgroundColor(getResources().getColor(com.allen.library.R.color.white));
                break;
            case R.id.rb_sure:
                // Saves whichever style was tapped last, for example 0 after tapping the simple
                // button, even if it matches the stored value.
                SharUtil.saveSharedPreferences("isMoban", currentMoban);
                Toast.makeText(PreferenceSetActivity.this,"设定成功",Toast.LENGTH_SHORT).show();
                // Unchecking the confirm button keeps it from staying selected after a save.
                rb_sure.setChecked(false);
                break;
        }
    }



}
