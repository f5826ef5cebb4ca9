/*
 * Shows a two-page form for posting card notices. Page 0 collects name, card number, student
 * number, two addresses, phone and note; page 1 locks the name and student number to the logged-in
 * user and takes its card number from the user's accounts. setUpView inflates both pages, and
 * initData loads the account list from the stored SystemUser. The pagerchange listener points the
 * shared field references at whichever page is selected. onClick checks those fields and hands
 * them to CommitSubmit, which calls cardservice.setNfixCard on a background thread and, on
 * success, clears the form and closes the screen.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.StringpopAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.Const;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.common.viewhelper.ColorTrackView;
import brameza.core.IService.ICardService;
import brameza.core.domain.ComResult;
import brameza.core.domain.SystemUser;
import brameza.core.service.CardServiceImpl;

public class NfixCard_SubmitNewActivity extends SuperActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ViewPager mViewPager;
    /**
     * The two inflated pages, where the list index equals the pager position; pickAdapter serves
     * them and pagerchange looks up the selected page here.
     */
    private List<View> views = new ArrayList<View>();
    private View pick;
    private View lost;
    private Button submit;
    private ICardService cardservice;
    private ImageView iv_label;
    private ColorTrackView tab_pick;
    private ColorTrackView tab_lost;
    private EditText ls_name;
    private EditText ls_cardno;
    private EditText ls_sno;
    private EditText ls_address;
    private EditText saveaddress;
    private EditText phone;
    private EditText note;
    private ImageView iv_title;
    private ImageButton ib_back;
    private TextView tv_title;
    private ImageButton ib_type;
    private LinearLayout ll_back;
    /**
     * Tabs in the same order as the pages, so onPageScrolled can read index position and position
     * + 1 as the left and right tabs.
     */
    private List<ColorTrackView> mTabs = new ArrayList<ColorTrackView>();
    /**
     * Account strings offered in the picker; for a non-multi-account user it holds only the user's
     * card number.
     */
    private List<String> list;
    private LinearLayout address;
    /**
     * Copied from SystemUser in initData; when true, page 1's card field opens the account picker.
     */
    private boolean ismoracc;
    /**
     * Card number shown on page 1; it starts as the first entry of list and is replaced by
     * onItemClick.
     */
    private String current_account;
    /**
     * Notice kind passed to setNfixCard: 0 for page 0, 1 for page 1, set by tab clicks and page
     * selection.
     */
    private int notice_type;

    private PopupWindow pop;
    private ListView lv_popup;
    private StringpopAdapter popAdapter;
    private ImageButton ib_back_pop;

    private TextView tv_popwindow_title;
    /**
     * Card-number view of page 1, assigned only when page 1 is selected in pagerchange.
     */
    public TextView ls_cardno2;
    /**
     * Index of the chosen account, handed to StringpopAdapter; 0 matches current_account starting
     * as list.get(0).
     */
    private int clickPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.nfixcard_submitnew);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpView() {
        iv_title=(ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type=(ImageButton)findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

        iv_label = (ImageView) findViewById(R.id.iv_pick_label);
        // The indicator is a quarter of the screen wide with an eighth as left margin, which
        // centres it under the first of two half-width tabs. For example, with px_width 1080 it
        // spans 135 to 405, centred at 270.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) px_width / 4, 10);
        params.setMargins((int) px_width / 8, 0, 0, 0);
        iv_label.setLayoutParams(params);
        tab_pick = (ColorTrackView) findViewById(R.id.id_tab_01);
        tab_lost = (ColorTrackView) findViewById(R.id.id_tab_02);
        // These are the same views as tab_pick and tab_lost, added in page order.
        mTabs.add((ColorTrackView) findViewById(R.id.id_tab_01));
        mTabs.add((ColorTrackView) findViewById(R.id.id_tab_02));

        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        LayoutInflater mLi = getLayoutInflater();
        // Inflated without a parent, because pickAdapter adds them to the pager when it asks for
        // them.
        pick = mLi.inflate(R.layout.pickcard_pick, null);
        lost = mLi.inflate(R.layout.pickcard_lost, null);
        views.add(pick);
        views.add(lost);

        // The field references start out bound to page 0; pagerchange rebinds them when the page
        // changes, since both layouts reuse these ids.
        ls_name = (EditText) pick.findViewById(R.id.et_lsname);
        ls_cardno = (EditText) pick.findViewById(R.id.et_ls_cardno);
        ls_sno = (EditText) pick.findViewById(R.id.et_ls_sno);
        ls_address = (EditText) pick.findViewById(R.id.et_ls_address);
        saveaddress = (EditText) pick.findViewById(R.id.et_saveaddress);
        phone = (EditText) pick.findViewById(R.id.et_ls_phone);
        note = (EditText) pick.findViewById(R.id.et_note);
        submit = (Button) pick.findViewById(R.id.bt_submit);
    }

    @Override
    protected void setListener() {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        tab_pick.setOnClickListener(this);
        tab_lost.setOnClickListener(this);
        submit.setOnClickListener(this);
        ib_type.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        iv_title.setVisibility(View.INVISIBLE);
        tv_title.setText("发布捡卡消息");
        // Matches the first page being shown initially.
        notice_type = 0;
        adaptView();
        mViewPager.setCurrentItem(0);
        mViewPager.setAdapter(new pickAdapter());
        mViewPager.setOnPageChangeListener(new pagerchange());
        // Created here, so a submission can only work after initData has run; CommitSubmit's
        // background step uses it.
        cardservice = new CardServiceImpl(GetServerUrl(), this);
        try {
            // If loading the user or reading its accounts throws, the exception is swallowed and
            // list and current_account stay unset; an empty account list also lands here via
            // list.get(0).
            SystemUser su = (SystemUser) myApplication.loadObjFromShared("systemUser");
            ismoracc = su.isIsmoraccount();
            if (ismoracc) {
                list = su.getAccounts();
            } else {
                list = new ArrayList<String>();
                list.add(su.getCardNo());
            }
            current_account = list.get(0);
        } catch (Exception e) {

        }

    }

    /**
     * Sets the popup header and scales its back button to 76 by 76. The button dismisses pop,
     * which showPop assigns right after this call and before any click can happen.
     */
    private void initPopView(View view) {
        tv_popwindow_title = (TextView) view.findViewById(R.id.tv_popwindow_title);
        tv_popwindow_title.setText("选择帐户");
        ib_back_pop = (ImageButton) view.findViewById(R.id.ib_back_pop);
        AdaptViewUitl.AdaptSmallView(NfixCard_SubmitNewActivity.this, ib_back_pop, 76, 76, "LinearLayout");
        ib_back_pop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    /**
     * Each call inflates a fresh content view. It hands the title view and content to
     * ShowPopupWindowUtil, keeps the returned window in pop, and fills the list with the accounts
     * and the current clickPosition.
     */
    public void showPop() {
        // 初始化话一个popwindow
        View view = LayoutInflater.from(this).inflate(R.layout.schoolcard_popwindow_listview, null);
        initPopView(view); // 初始化布局中按钮
        lv_popup = (ListView) view.findViewById(R.id.lv_popwindow_layout);
        getWindowManager().getDefaultDisplay().getWidth();
        pop = ShowPopupWindowUtil.getInstance().show(this, tv_popwindow_title, view);
        popAdapter = new StringpopAdapter(this, list, clickPosition, pop);
        lv_popup.setAdapter(popAdapter);
        lv_popup.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Records the picked account, shows it in page 1's card field, and rebuilds the adapter so
        // it carries the new clickPosition.
        pop.dismiss();
        clickPosition = position;
        current_account = (String) parent.getItemAtPosition(position);
        ls_cardno2.setText(current_account);
        popAdapter = new StringpopAdapter(this, list, clickPosition, pop);
        lv_popup.setAdapter(popAdapter);

    }

    /**
     * Arguments are final so the anonymous task can capture them; notice_type is not captured, so
     * the background step reads whatever value the field holds when it runs.
     */
    private void CommitSubmit(final String token, final String ls_nm, final String ls_cno, final String ls_s_no,
                              final String ls_add, final String saveadd, final String ph_no, final String nt) {
        AsyncTask<Void, Void, ComResult> task = new AsyncTask<Void, Void, ComResult>() {
            @Override
            protected void onPostExecute(final ComResult result) {
                // On success, the progress dialog is closed, the server message is shown, the form
                // is cleared, the static flag is set and the screen is finished. On failure, only
                // the dialogs change and the input stays for correction.
                if (result.isSuccess()) {
                    {
                        dialogDismiss();
                        openDialog("发布卡消息", result.getMessage(), R.drawable.schoolcard_right);
                        ls_name.setText("");
                        ls_sno.setText("");
                        note.setText("");
                        phone.setText("");
                        // Any exception from clearing these three fields is ignored, so the flag
                        // and finish() still run.
                        try {
                            ls_cardno.setText("");
                            ls_address.setText("");
                            saveaddress.setText("");
                        } catch (Exception e) {
                        }
                        // Set only on a successful post.
                        Const.isGetNfixCard = true;
                        finish();
                    }
                } else {
                    dialogDismiss();
                    openDialog("发布卡消息", result.getMessage(), R.drawable.schoolcard_error);
                }
                super.onPostExecute(result);
            }

            @Override
            protected void onPreExecute() {
                // Shows the progress dialog before the network call; both branches of
                // onPostExecute dismiss it.
                showDialog(1);
                super.onPreExecute();

            }

            @Override
            protected ComResult doInBackground(Void... params) {
                ComResult comresult = cardservice.setNfixCard(token, ls_nm, ls_cno, ls_s_no, ls_add, saveadd, ph_no,
                        nt, notice_type);
                return comresult;
            }

        };
        task.execute();
    }

    /**
     * Because both page layouts share ids, each selection re-points the activity's field
     * references at the selected page. onClick then validates and submits the page last selected.
     */
    public class pagerchange implements ViewPager.OnPageChangeListener {

        private View CurrentView;

        @Override
        public void onPageSelected(int position) {
            CurrentView = views.get(position);
            ls_name = (EditText) CurrentView.findViewById(R.id.et_lsname);
            ls_sno = (EditText) CurrentView.findViewById(R.id.et_ls_sno);
            ls_address = (EditText) CurrentView.findViewById(R.id.et_ls_address);
            saveaddress = (EditText) CurrentView.findViewById(R.id.et_saveaddress);
            phone = (EditText) CurrentView.findViewById(R.id.et_ls_phone);
            note = (EditText) CurrentView.findViewById(R.id.et_note);
            // Page 0 uses the EditText card field and slides the indicator from a quarter width
            // back to its laid-out spot; with px_width 1080 it starts at 269.75.
            if (position == 0) {
                submit = (Button) CurrentView.findViewById(R.id.bt_submit);
                ls_cardno = (EditText) CurrentView.findViewById(R.id.et_ls_cardno);
                notice_type = 0;
                TranslateAnimation tans = new TranslateAnimation((int) px_width / 4 - 0.25f, 0, 0, 0);
                tans.setFillAfter(true);
                tans.setDuration(100);
                iv_label.startAnimation(tans);

            } else if (position == 1) {
                // Page 1 has its own button id, and its listener is attached here because
                // setListener only hooked page 0's button. The name and student number come from
                // GetName and GetSno and are disabled, and the card field shows current_account.
                submit = (Button) CurrentView.findViewById(R.id.bt_submitl);
                ls_cardno2 = (TextView) CurrentView.findViewById(R.id.et_ls_cardno);
                submit.setOnClickListener(NfixCard_SubmitNewActivity.this);
                ls_name.setText(GetName());
                ls_name.setEnabled(false);
                // Only multi-account users get a tappable card field with an arrow drawable sized
                // 28 by 46 that opens the picker.
                if (ismoracc) {
                    ls_cardno2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showPop();
                        }
                    });
                    AdaptViewUitl.AdaptLeftAndRightDrawableImg(NfixCard_SubmitNewActivity.this, ls_cardno2, -1, 0, 0,
                            me.iwf.photopicker.R.drawable.arrow_click, 28, 46);
                }
                ls_sno.setEnabled(false);
                ls_cardno2.setText(current_account);
                ls_sno.setText(GetSno());
                notice_type = 1;
                // Moves the indicator right by half the screen minus 0.25. With px_width 1080, the
                // margin of 135 plus 539.75 puts it about 675 to 945, centred under the second
                // tab.
                TranslateAnimation tans = new TranslateAnimation(0, (int) px_width / 2 - 0.25f, 0, 0);
                tans.setFillAfter(true);
                tans.setDuration(100);
                iv_label.startAnimation(tans);
                mViewPager.setCurrentItem(1);
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // With two pages, a positive offset only occurs while position is 0, so position + 1
            // stays within mTabs. Progress is split between the tabs; for example, an offset of
            // 0.3 gives the left tab 0.7 and the right 0.3.
            if (positionOffset > 0) {
                ColorTrackView left = mTabs.get(position);
                ColorTrackView right = mTabs.get(position + 1);
                left.setDirection(1);
                right.setDirection(0);
                left.setProgress(1 - positionOffset);
                right.setProgress(positionOffset);
            }

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

    /**
     * Serves the two pre-inflated views. Each view is also its own key object, so isViewFromObject
     * compares by identity.
     */
    public class pickAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    private void adaptView() {
        adapterView(false);

    }

    /**
     * The back key finishes the activity and still passes the event to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tab clicks set notice_type, animate the indicator and switch the page, and switching the
     * page also triggers pagerchange. The header type button opens NfixCard_SubmitActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tab_01:
                notice_type = 0;
                TranslateAnimation tans = new TranslateAnimation((int) px_width / 4 - 0.25f, 0, 0, 0);
                tans.setFillAfter(true);
                tans.setDuration(100);
                iv_label.startAnimation(tans);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.id_tab_02:
                notice_type = 1;
                tans = new TranslateAnimation(0, (int) px_width / 2 - 0.25f, 0, 0);
                tans.setFillAfter(true);
                tans.setDuration(100);
                iv_label.startAnimation(tans);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.ll_header_back://返回按钮
            case R.id.ib_header_back://返回按钮
                finish();
                break;
            case R.id.ib_header_type:
                Intent ib_header_type = new Intent();
                ib_header_type.setClass(this, NfixCard_SubmitActivity.class);
                startActivity(ib_header_type);
                break;
            case R.id.bt_submit:
                // The non-short-circuit | evaluates both emptiness checks. Name and card are
                // required. A non-blank phone must be at least 11 characters, counted on the
                // untrimmed text, so "138" is rejected, while an empty or all-space phone skips
                // the check and is sent as typed.
                if (ls_name.getText().toString().equals("") | ls_cardno.getText().toString().equals("")) {
                    openDialog("发布消息", "姓名和卡号不能为空", R.drawable.schoolcard_error);
                } else {
                    if (!TextUtils.isEmpty(phone.getText().toString().trim())) {
                        if (phone.getText().toString().length() < 11) {
                            openDialog("发布消息", "请输入正确的手机号", R.drawable.schoolcard_error);
                        } else {
                            CommitSubmit(GetToken(), ls_name.getText().toString(), ls_cardno.getText().toString(),
                                    ls_sno.getText().toString(), ls_address.getText().toString(),
                                    saveaddress.getText().toString(), phone.getText().toString(),
                                    note.getText().toString());
                        }
                    } else {
                        CommitSubmit(GetToken(), ls_name.getText().toString(), ls_cardno.getText().toString(),
                                ls_sno.getText().toString(), ls_address.getText().toString(),
                                saveaddress.getText().toString(), phone.getText().toString(),
                                note.getText().toString());
                    }
                }
                break;
            case R.id.bt_submitl:
                // Same checks as page 0, but the card comes from ls_cardno2 and both address
                // arguments are sent as empty strings.
                if (ls_name.getText().toString().equals("") | ls_cardno2.getText().toString().equals("")) {
                    openDialog("发布消息", "姓名和卡号不能为空", R.drawable.schoolcard_error);
                } else {
                    if (!TextUtils.isEmpty(phone.getText().toString().trim())) {
                        if (phone.getText().toString().length() < 11) {
                            openDialog("发布消息", "请输入正确的手机号", R.drawable.schoolcard_error);
                        } else {
                            CommitSubmit(GetToken(), ls_name.getText().toString(), ls_cardno2.getText().toString(),
                                    ls_sno.getText().toString(), "", "", phone.getText().toString(),
                                    note.getText().toString());
                        }
                    } else {
                        CommitSubmit(GetToken(), ls_name.getText().toString(), ls_cardno2.getText().toString(),
                                ls_sno.getText().toString(), "", "", phone.getText().toString(),
                                note.getText().toString());
                    }
                }
                break;

            default:
                break;
        }
    }

}
