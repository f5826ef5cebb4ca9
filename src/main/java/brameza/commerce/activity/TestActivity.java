/*
 * Skeleton screen that reuses the salary layout but only wires the shared header. initData reads
 * the Paras and HeadTitle extras, shows the title text in place of the title image and applies the
 * base header sizing. The header back button, the back area and the Back key each close the
 * screen.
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

public class TestActivity extends SuperActivity implements View.OnClickListener {

    // region property
    private ImageButton ib_back, ib_type;
    private ImageView iv_title;
    private TextView tv_title;
    private LinearLayout ll_back;
    private String paras;
    private String headTitle;

    // endregion

    // region 继承方法

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the base class can find the header views.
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
        Intent intent = getIntent();
        // getExtras() must be non-null. Paras is read and stored but not used anywhere in this
        // class.
        paras = intent.getExtras().getString("Paras");
        headTitle = intent.getExtras().getString("HeadTitle");
        tv_title.setText(headTitle);
        adaptView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, then the event still reaches super.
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
            default:
                break;
        }
    }

    // endregion

    // region private method
    private void adaptView() {
        adapterView(false);
    }

    // endregion


}
