/*
 * Lets the user submit a book purchase recommendation. The form is prefilled from Intent extras,
 * and every field stays editable. initData reads the six extras into the string fields and then
 * copies them into the EditTexts. The order matters, because SetBookInfo only shows what
 * GetBookInfo stored. On submit, the values currently typed in the form, not the original extras,
 * are sent through ThirdServiceImpl.RecommandBook. The result is shown in a dialog.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.plat.R;
import brameza.core.domain.ComResult;
import brameza.core.service.ThirdServiceImpl;

public class MyReccomandDetailActivity extends SuperActivity implements
        View.OnClickListener {

    private ImageButton ib_back, ib_type;
    private LinearLayout ll_back;
    private TextView tv_title;
    private ImageView iv_title;

    private Button bt_reccomand;

    private EditText tv_book_name;
    private EditText tv_book_autho;
    private EditText tv_book_public;
    private EditText tv_book_volumns;
    private EditText tv_book_edition;
    private EditText tv_book_isbn;
    /**
     * Prefill values from the Intent. After initData these are not read again, because the
     * submission reads the EditTexts directly.
     */
    private String volumns = "";
    private String ISBN = "";
    private String bookName = "";
    private String autho = "";
    private String edition = "";
    private String publisher = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.myreccomanddetail);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setUpView() {

        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

        tv_book_name = (EditText) findViewById(R.id.tv_book_name);
        tv_book_autho = (EditText) findViewById(R.id.tv_book_auth);
        tv_book_public = (EditText) findViewById(R.id.tv_book_public);
        tv_book_volumns = (EditText) findViewById(R.id.tv_book_jch);
        tv_book_isbn = (EditText) findViewById(R.id.tv_book_ibsb);
        tv_book_edition = (EditText) findViewById(R.id.tv_book_bb);
        bt_reccomand = (Button) findViewById(R.id.bt_reccomand);



    }

    @Override
    protected void setListener() {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        bt_reccomand.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        iv_title.setVisibility(View.INVISIBLE);
        tv_title.setText("好书荐购");
        adaptView();
        // Must run before SetBookInfo, otherwise the form would be filled with the initial field
        // values.
        GetBookInfo();
        SetBookInfo();
    }

    private void SetBookInfo() {
        tv_book_name.setText(bookName);
        tv_book_autho.setText(autho);
        tv_book_public.setText(publisher);
        tv_book_volumns.setText(volumns);
        tv_book_isbn.setText(ISBN);
        tv_book_edition.setText(edition);

    }

    private void GetBookInfo() {
        // Requires extras on the launching Intent, or getExtras() returns null and this throws.
        // Each key that is missing yields a null string for its field.
        Intent intent = getIntent();
        ISBN = intent.getExtras().getString("ISBN");
        bookName = intent.getExtras().getString("bookName");
        autho = intent.getExtras().getString("author");
        volumns = intent.getExtras().getString("volumns");
        edition = intent.getExtras().getString("edition");
        publisher = intent.getExtras().getString("publisher");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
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
            case R.id.bt_reccomand:
                // The book name is the only required field. The other five fields are sent even
                // when blank.
                if (!TextUtils.isEmpty(tv_book_name.getText().toString())) {
                    ReccomandBook();
                } else {
                    openDialog("好书荐购", "您还没有输入书名呢，请输入书名再推荐吧。", R.drawable.schoolcard_error);
                }
                break;

            default:
                break;
        }
    }

    private void ReccomandBook() {
        new AsyncTask<Void, Void, ComResult>() {

            @Override
            protected void onPostExecute(ComResult result) {
                super.onPostExecute(result);
                dialogDismiss();
                if (result.isSuccess()) {
                    // On success the confirmation dialog's button closes this screen. On failure
                    // the dialog shows the server message and the form stays open for editing.
                    openDialog("好书荐购", "恭喜您荐书成功，感谢您的推荐。", R.drawable.schoolcard_right, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

                } else {
                    openDialog("好书荐购", result.getMessage(), R.drawable.schoolcard_error);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showDialog(1);
            }

            @Override
            protected ComResult doInBackground(Void... params) {
                // Arguments are passed in this order: token, name, author, publisher, volumes,
                // edition, ISBN. Each value is the EditText's text at the time the task runs.
                return new ThirdServiceImpl(GetServerUrl(), MyReccomandDetailActivity.this).RecommandBook(GetToken(), tv_book_name.getText().toString(), tv_book_autho.getText().toString(), tv_book_public.getText().toString(), tv_book_volumns.getText().toString(), tv_book_edition.getText().toString(), tv_book_isbn.getText().toString());
            }
        }.execute();

    }

    private void adaptView() {
        adapterView(false);

    }
}
