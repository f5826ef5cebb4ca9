/*
 * Provides a form that publishes a found-card or lost-card notice. The radio group sets
 * notice_type: 0 gives found-card hints, empty fields and a visible address section, while 1
 * pre-fills name, card number and staff/student number from the user's own data and hides that
 * section. The submit button requires a name and a card number, then CommitSubmit sends every
 * field with the current notice_type through the card service created in initData. The server's
 * message is shown with a success or error icon.
 */
package brameza.commerce.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import brameza.commerce.plat.R;
import brameza.core.IService.ICardService;
import brameza.core.domain.ComResult;
import brameza.core.service.CardServiceImpl;

public class NfixCard_SubmitActivity extends SuperActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Created in initData and used inside doInBackground, so a submit relies on initData having
     * run first.
     */
    private ICardService cardservice;
    private ImageView iv_title;
    private ImageButton ib_back;
    private LinearLayout ll_back;
    private TextView tv_title;
    private ImageButton ib_type;
    private EditText ls_name;
    private EditText ls_cardno;
    private EditText ls_sno;
    private EditText ls_address;
    private EditText saveaddress;
    private EditText phone;
    private EditText note;
    private Button submit;
    /**
     * 0 means a found-card notice and 1 a lost-card notice. It is read from the field when the
     * background task runs, not captured at the time of the click.
     */
    private int notice_type;

    private RadioGroup type;
    private RadioButton losscard;
    private RadioButton getcard;

    /**
     * Visible for found-card notices and hidden for lost-card notices. The address text is still
     * read and sent either way.
     */
    private LinearLayout address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.nfixcard_submit);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setUpView() {

        this.iv_title = (ImageView) findViewById(R.id.iv_header_title);
        this.ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        this.tv_title = (TextView) findViewById(R.id.tv_header_title);
        this.ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        this.ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

        ls_name = (EditText) findViewById(R.id.et_lsname);
        ls_cardno = (EditText) findViewById(R.id.et_ls_cardno);
        ls_sno = (EditText) findViewById(R.id.et_ls_sno);
        ls_address = (EditText) findViewById(R.id.et_ls_address);
        saveaddress = (EditText) findViewById(R.id.et_saveaddress);
        phone = (EditText) findViewById(R.id.et_ls_phone);
        note = (EditText) findViewById(R.id.et_note);
        submit = (Button) findViewById(R.id.bt_submit);
        type = (RadioGroup) findViewById(R.id.rg_type);
        losscard = (RadioButton) findViewById(R.id.rb_losscard);
        getcard = (RadioButton) findViewById(R.id.rb_getcard);

        address = (LinearLayout) findViewById(R.id.ll_address);
    }

    @Override
    protected void setListener() {
        this.ib_back.setOnClickListener(this);
        this.ll_back.setOnClickListener(this);
        submit.setOnClickListener(this);
        type.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {

        this.iv_title.setVisibility(View.INVISIBLE);
        tv_title.setText("发布捡卡消息");
        // Starts as a found-card notice, matching the title set above.
        notice_type = 0;
        adaptView();
        cardservice = new CardServiceImpl(this.GetServerUrl(), this);
    }

    /**
     * The arguments are final so the anonymous task can use them. Empty optional fields are sent
     * as empty strings.
     */
    private void CommitSubmit(final String token, final String ls_name,
            final String ls_cardno, final String ls_sno,
            final String ls_address, final String saveaddress,
            final String phone, final String note) {
        new AsyncTask<Void, Void, ComResult>() {

            @Override
            protected void onPostExecute(ComResult result) {

                // Both branches close the progress dialog and show the server message; only the
                // icon differs.
                if (result.isSuccess()) {
                    dialogDismiss();
                    openDialog("发布卡消息", result.getMessage(),
                            R.drawable.schoolcard_right);
                } else {
                    dialogDismiss();
                    openDialog("发布卡消息", result.getMessage(),
                            R.drawable.schoolcard_error);
                }
                super.onPostExecute(result);
            }

            @Override
            protected void onPreExecute() {
                // Shows managed dialog 1 as the progress indicator; onPostExecute closes it
                // through dialogDismiss.
                showDialog(1);
                super.onPreExecute();
            }

            @Override
            protected ComResult doInBackground(Void... params) {

                return cardservice.setNfixCard(token, ls_name, ls_cardno,
                        ls_sno, ls_address, saveaddress, phone, note,
                        notice_type);
            }
        }.execute();

    }

    private void adaptView() {
        adapterView(false);
    }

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
        case R.id.bt_submit:
            // The single | evaluates both checks. If either the name or the card number is empty,
            // only the error dialog appears and nothing is sent.
            if (ls_name.getText().toString().equals("")
                    | ls_cardno.getText().toString().equals("")) {
                openDialog("发布消息", "姓名和卡号不能为空", R.drawable.schoolcard_error);
                return;
            }
            CommitSubmit(this.GetToken(), ls_name.getText().toString(),
                    ls_cardno.getText().toString(), ls_sno.getText().toString(),
                    ls_address.getText().toString(), saveaddress.getText()
                            .toString(), phone.getText().toString(), note
                            .getText().toString());
            break;

        default:
            break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (checkedId) {
        // Switching to a found notice clears the three identity fields. Switching to a lost notice
        // overwrites them with the user's name, card number and staff/student number, so text
        // typed before the switch is lost either way.
        case R.id.rb_getcard:
            notice_type = 0;
            ls_name.setHint("请输入捡到卡姓名");
            ls_cardno.setHint("请输入捡到卡校园卡号");
            ls_sno.setHint("请输入捡到卡学工号");
            this.ls_name.setText("");
            this.ls_cardno.setText("");
            this.ls_sno.setText("");
            address.setVisibility(View.VISIBLE);
            break;
        case R.id.rb_losscard:
            notice_type = 1;
            ls_name.setHint("请输入丢失卡姓名");
            ls_cardno.setHint("请输入丢失卡校园卡号");
            ls_sno.setHint("请输入丢失卡学工号");
            this.ls_name.setText(this.GetName());
            this.ls_cardno.setText(this.GetCardNo());
            this.ls_sno.setText(this.GetSno());
            address.setVisibility(View.GONE);
            break;

        default:
            break;
        }

    }
}
