/*
 * Shows one lost-or-found campus card record passed in through the launching Intent as two
 * label/value lists, and lets the card's owner claim it. setUpView binds the views, setListener
 * wires the back controls and the claim button, and initData reads the record, decides whether the
 * claim button is shown, and fills both lists. The order of rows and the page title depend on
 * CARDTYPE. A claim tap starts RESFoundLossCard, which calls GetMyLossCard off the UI thread.
 * isLoading and the shared dialog field carry state across that request.
 */
package brameza.commerce.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.activity.widget.ListViewForScrollView;
import brameza.commerce.adapter.NfixCardDetailAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.Const;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.viewhelper.ScrollListView;
import brameza.core.domain.ComResult;
import brameza.core.domain.NfxiCardInfo;
import brameza.core.service.NoticeServiceImpl;

public class NfixCard_DetailActivity extends SuperActivity implements
        View.OnClickListener {

    /**
     * listView01 shows the cardholder rows: name, account and staff/student number, plus phone and
     * note for the user's own lost card. listView03 shows the finder and claim-point rows.
     */
    private ListViewForScrollView listView01;
    private ListViewForScrollView listView03;
    private NfixCardDetailAdapter NfixCardDetailAdapter01; // 页面1列表适配器
    private NfixCardDetailAdapter NfixCardDetailAdapter02; // 页面2列表适配器
    private NfixCardDetailAdapter NfixCardDetailAdapter03; // 页面3列表适配器

    List<String> strTitleList01;
    List<String> strTitleList03;
    List<String> strContent01;
    List<String> strContent03;

    private NfxiCardInfo nfxicardInfo;

    private ScrollListView mScrollView = null;
    private int view01Length = 3;
    private int view02Length = 2;
    private int view03Length = 2;
    /**
     * Set to true when a claim starts and cleared in onPostExecute. While it is true, further taps
     * on the claim button only show a toast, so a second request cannot be queued.
     */
    private boolean isLoading = false; // 是否正在请求服务器，防止重复提交

    private ImageView testImageView;

    private String cardno;

    private List<String> accs;

    private ImageView iv_title;
    private ImageButton ib_back;
    private LinearLayout ll_back;
    private TextView tv_title;
    private ImageButton ib_type;
    private LinearLayout ll_rlc;
    private Button bt_foundlc;
    private TextView tv_rlc,tv_skrlr; // 认领处、失卡人信息
    /**
     * Compared case-insensitively with "1" and "0" in initData. Any other value takes the
     * finder-side layout and gets the third page title.
     */
    private String CARDTYPE; // 卡片类型 0 = 被人拾到的卡；1 = 本人丢失的卡；其他 = 拾物

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.nfixcard_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpView() {
        this.iv_title = (ImageView) findViewById(R.id.iv_header_title);
        this.ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        this.ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
        this.tv_title = (TextView) findViewById(R.id.tv_header_title);

        tv_rlc = (TextView) findViewById(R.id.tv_rlc);
        ll_rlc = (LinearLayout) findViewById(R.id.ll_rlc);
        tv_skrlr =(TextView)findViewById(R.id.tv_skrxx);
        AdaptViewUitl.AdaptDrawableImg(this, R.drawable.title_icon2, 1,
                tv_rlc, 68.0f, 68.0f); // "认领处"图标加载
        AdaptViewUitl.AdaptDrawableImg(this, R.drawable.title_icon, 1, tv_skrlr,
                68.0f, 68.0f); // "失卡人信息"图标加载
        this.ib_type = (ImageButton) findViewById(R.id.ib_header_type);

        listView01 = (ListViewForScrollView) findViewById(R.id.list_menu_01);
        listView03 = (ListViewForScrollView) findViewById(R.id.list_menu_03);

        mScrollView = (ScrollListView) findViewById(R.id.setting_scrollView);

        bt_foundlc = (Button) findViewById(R.id.bt_foundlc);
        mScrollView = (ScrollListView) findViewById(R.id.setting_scrollView);
        testImageView = (ImageView) findViewById(R.id.testimageview);
        mScrollView.setImageView(testImageView);
    }



    @Override
    protected void setListener() {
        this.ib_back.setOnClickListener(this);
        this.ll_back.setOnClickListener(this);
        bt_foundlc.setOnClickListener(this);
    }

    /**
     * Created fresh in each claim task's onPreExecute and dismissed in that task's onPostExecute.
     */
    protected ProgressDialog dialog;

    @Override
    protected void initData() {
        this.iv_title.setVisibility(View.INVISIBLE);

        adaptView();
        // If the Intent has no extras, getExtras returns null and the cast line throws. The catch
        // then fills every field with the placeholder "空", so the list building below still gets
        // non-null strings.
        try {
            Intent it = getIntent(); // 传值
            Bundle b = it.getExtras();
            nfxicardInfo = (NfxiCardInfo) b.getSerializable("nfixcardInfo");
            CARDTYPE = it.getStringExtra("CARDTYPE"); // 类型
        } catch (Exception e) {
            // 没有传入卡片信息时，全部置为"空"
            nfxicardInfo = new NfxiCardInfo();
            nfxicardInfo.setAddr("空");
            nfxicardInfo.setDATETIME("空");
            nfxicardInfo.setEmail("空");
            nfxicardInfo.setFromCardID("空");
            nfxicardInfo.setFromName("空");
            nfxicardInfo.setSno("空");
            nfxicardInfo.setTel("空");
            nfxicardInfo.setToName("空");
            nfxicardInfo.setNote("空");
        }

        // When no card number is available, the claim button is left at whatever visibility the
        // layout gives it.
        cardno = this.GetCardNo();

        if(cardno != null)
        {
            accs = GetAccounts();

            // With bound accounts, a match against any of them shows the button; only without that
            // list is the user's own card number compared. Example: accs = ["1001","1002"] and
            // FromCardID "1002" matches at i = 1. The loop does not stop there, and later matches
            // only set VISIBLE again.
            if (accs != null) { // 绑定过
                for (int i = 0; i < accs.size(); i++) {
                    if (accs.get(i).equals(nfxicardInfo.getFromCardID())) {
                        // 设置为可领取
                        bt_foundlc.setVisibility(View.VISIBLE);
                    }
                }
            } else if (nfxicardInfo.getFromCardID().equals(cardno)) {
                // 设置为可领取
                bt_foundlc.setVisibility(View.VISIBLE);
            }
        }


        // Titles and contents are appended in lockstep, so index i of a content list is the value
        // for index i of its title list; adding a row to one list without the other shifts every
        // later label.
        strTitleList01 = new ArrayList<String>();
        strTitleList03 = new ArrayList<String>();
        strContent01 = new ArrayList<String>();
        strContent03 = new ArrayList<String>();
        strTitleList01.add("姓名");
        strTitleList01.add("帐号");
        strTitleList01.add("学工号");
        strContent01.add(nfxicardInfo.getFromName().toString());
        strContent01.add(nfxicardInfo.getFromCardID());
        strContent01.add(nfxicardInfo.getSno());
        // The finder-name row is added only when the name is non-blank after trimming, so it is
        // always first in list 3 when present.
        if (nfxicardInfo.getToName().trim().length() > 0) { // 如果有拾到卡的人姓名那就插入
            strTitleList03.add("捡卡人姓名");
            strContent03.add(nfxicardInfo.getToName().toString());
        }
        strTitleList03.add("认领处");
        strContent03.add(nfxicardInfo.getAddr());

        // For the user's own lost card, phone and note join the cardholder list and the
        // claim-point area is hidden. Otherwise they follow the claim point in list 3. Example:
        // CARDTYPE "0" with a finder name gives list 3 the rows finder name, claim point, phone,
        // note, and the found-card title.
        if (CARDTYPE.equalsIgnoreCase("1")) { // 本人丢的卡
            strTitleList01.add("失卡人电话");
            strContent01.add(nfxicardInfo.getTel());
            tv_title.setText("丢卡信息详情");
            strTitleList01.add("备注");
            strContent01.add(nfxicardInfo.getNote());
            ll_rlc.setVisibility(View.GONE); // "认领处"区域屏蔽
        } else { // 拾到的卡 或 拾物
            strTitleList03.add("电话");
            strContent03.add(nfxicardInfo.getTel());
            strTitleList03.add("备注");
            strContent03.add(nfxicardInfo.getNote());
            if (CARDTYPE.equalsIgnoreCase("0")) {
                tv_title.setText("拾卡信息详情");
            } else {
                tv_title.setText("丢拾卡信息详情");
            }
        }
        NfixCardDetailAdapter01 = new NfixCardDetailAdapter(this,
                strTitleList01, strContent01);
        NfixCardDetailAdapter03 = new NfixCardDetailAdapter(this,
                strTitleList03, strContent03);
        listView01.setAdapter(NfixCardDetailAdapter01);
        listView03.setAdapter(NfixCardDetailAdapter03);
        listView01.setFocusable(true);
        listView03.setFocusable(true);
    }

    private void adaptView() {
        adapterView(false);
    }

    /**
     * Finishes the activity and still passes the key to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_header_back:
            case R.id.ib_header_back:
                this.finish();
                break;
            case R.id.bt_foundlc: // "拾领"按钮
                if (isLoading) {
                    Toast.makeText(this, "正在招领中，请稍候再试..", Toast.LENGTH_SHORT).show();
                    return;
                }
                isLoading = true;
                // Sets the static flag in Const before the request starts; nothing in this class
                // resets it.
                Const.isGetNfixCard = true;
                RESFoundLossCard();
                break;
            default:
                break;
        }
    }

    /**
     * onPreExecute shows a spinner on the UI thread. doInBackground sends the token through
     * NoticeServiceImpl on a worker thread. onPostExecute closes the spinner, clears isLoading,
     * and either finishes through FinishThisActivity or shows the server's message with the error
     * icon.
     */
    private void RESFoundLossCard() {
        new AsyncTask<Void, Void, ComResult>() {
            @Override
            protected ComResult doInBackground(Void... params) {

                return new NoticeServiceImpl(GetServerUrl(),
                        NfixCard_DetailActivity.this).GetMyLossCard(GetToken());
            }

            @Override
            protected void onPostExecute(ComResult result) {
                super.onPostExecute(result);
                // Closes the spinner built in onPreExecute. dialogDismiss is called separately in
                // both branches below.
                dialog.dismiss();
                isLoading = false;
                if (result.isSuccess()) {
                    dialogDismiss();
                    FinishThisActivity(NfixCard_DetailActivity.this,
                            result.getMessage());

                } else {
                    dialogDismiss();
                    openDialog("失卡招领", result.getMessage(),
                            R.drawable.schoolcard_error);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new ProgressDialog(NfixCard_DetailActivity.this);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setMessage("正在提交中，请稍后...");
                dialog.show();
            }

        }.execute();
    }

    /**
     * The activity closes only from the dialog's click listener, so the success message stays
     * visible until the user dismisses it.
     */
    public void FinishThisActivity(Context context, String msg)
    {
        openDialog("失卡招领", msg, R.drawable.schoolcard_right,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NfixCard_DetailActivity.this.finish();
                    }
                });
    }
}
