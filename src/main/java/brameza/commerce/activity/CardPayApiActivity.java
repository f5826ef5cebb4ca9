/*
 * Shows a header screen whose title comes from the "token" intent extra, with the header back
 * button, the back area and the Back key all closing the activity.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.plat.R;

public class CardPayApiActivity extends SuperActivity implements View.OnClickListener {

    private TextView tv_title;
    private ImageView iv_title;
    // 顶部按钮
    private ImageButton ib_back;
    private String headTitle;
    private String paras;
    private LinearLayout ll_back;
    private ImageButton ib_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that the setUpView override finds its views
        // by id.
        setContentView(R.layout.techersalary);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpView() {

        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

    }

    @Override
    protected void setListener() {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        iv_title.setVisibility(View.INVISIBLE);

        Intent mIntent = getIntent();
        // Both fields read the same "token" extra; only headTitle is shown.
        paras = mIntent.getExtras().getString("token");
        headTitle = mIntent.getExtras().getString("token");

        tv_title.setText(headTitle);

        adaptView();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes the activity on Back, then still passes the key event on to the superclass
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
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
        }
    }

    /**
     * 作用：用于调整界面的显示
     */
    private void adaptView() {
        adapterView(false);
    }

}
