/*
 * Provides a screen for adding a new delivery address or editing or deleting a stored one.
 * initData reads the intent extras: a Changeaddress value of "add" starts a fresh entry, and any
 * other value edits the entry at Position in the list loaded through AddreManageActivity.getinfo.
 * On save, onClick copies the non-empty fields into that entry, sorts out the default flag and
 * writes the whole list back with AddreManageActivity.saveinfo. The delete dialog removes the
 * entry at Position and saves the list the same way. setUpView must run before initData, because
 * initData writes to tv_title and the other widgets it looks up.
 */
package brameza.commerce.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

import brameza.commerce.plat.R;
import brameza.commerce.utils.MyDialog;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.AddreManage;

public class NewAddreActivity extends SuperActivity implements View.OnClickListener {
	private ImageButton ib_back;
	private TextView tv_title;
	private LinearLayout ll_back;
	private TextView addre_baochun;
	private ToggleButton new_addr_toggle;
	private TextView new_delete;
	private EditText new_addr_nameedit;
	private EditText new_addr_phoneedit;
	private EditText new_address_edit;
	private RelativeLayout new_delete_rela;
	/**
	 * Id of the delete confirmation dialog, shared by showDialog, onCreateDialog and
	 * dismissDialog.
	 */
	private final int DIALOG_EXIT = 1;
	private MyDialog dialog;

	private String headTitle;
	/**
	 * Index of the edited entry in addreManages; it is only used when not adding.
	 */
	private int Position;
	private String Changeaddress;
	private String name;
	private String phone;
	private String address;
	/**
	 * The full stored list; it is always saved whole, never one entry at a time.
	 */
	private ArrayList<AddreManage> addreManages;
	/**
	 * When editing, this is the list element itself, so its setters change addreManages in place.
	 */
	private AddreManage addreManage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.new_addre_activity);
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_addre_back:
		case R.id.ib_addre_back:
			this.finish();
			break;
		case R.id.new_delete:
			showDialog(DIALOG_EXIT);

			break;
		case R.id.addre_baochun:
			// A field left empty keeps what its hint shows (the address being changed).
			if (new_addr_nameedit.length() > 0)
				addreManage.setName(new_addr_nameedit.getText().toString().trim());
			if (new_addr_phoneedit.length() > 0)
				addreManage.setPhonenum(new_addr_phoneedit.getText().toString().trim());
			if (new_address_edit.length() > 0)
				addreManage.setAddress(new_address_edit.getText().toString().trim());
			if (new_addr_toggle.isChecked())
				for (AddreManage other : addreManages)
					other.setDefaultaddr(false);
			addreManage.setDefaultaddr(new_addr_toggle.isChecked());
			// An edited entry is already in the list, so only a new one is appended before saving.
			if (Changeaddress.equals("add"))
				addreManages.add(addreManage);
			AddreManageActivity.saveinfo(this, addreManages);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than DIALOG_EXIT returns null, so no dialog is shown.
		Dialog dialog = null;
		switch (id) {
		case DIALOG_EXIT:
			MyDialog.Builder builder = new MyDialog.Builder(this);
			builder.setTitle("删除地址");
			builder.setMessage("确定删除该地址吗?");
			builder.setBackButton("返 回",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(
								android.content.DialogInterface dialog,
								int which) {
							// Closes the dialog without changing the list; the managed dialog is
							// kept for reuse by later showDialog calls.
							dismissDialog(DIALOG_EXIT);

						}
					});

			builder.setConfirmButton("确 定",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(
								android.content.DialogInterface dialog,
								int which) {
							// Confirming removes the address and closes the screen.
							addreManages.remove(Position);
							AddreManageActivity.saveinfo(NewAddreActivity.this, addreManages);
							NewAddreActivity.this.finish();

						}

					});
			dialog = builder.create();
			break;
		default:
			break;
		}
		return dialog;

	}

	@Override
	protected void setUpView() {

		ib_back = (ImageButton) findViewById(R.id.ib_addre_back);
		tv_title = (TextView) findViewById(R.id.addre_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_addre_back);
		addre_baochun = (TextView) findViewById(R.id.addre_baochun);
		new_addr_toggle = (ToggleButton) findViewById(R.id.new_addr_toggle);
		new_delete = (TextView) findViewById(R.id.new_delete);
		new_addr_nameedit = (EditText) findViewById(R.id.new_addr_nameedit);
		new_addr_phoneedit = (EditText) findViewById(R.id.new_addr_phoneedit);
		new_address_edit = (EditText) findViewById(R.id.new_address_edit);
		new_delete_rela = (RelativeLayout) findViewById(R.id.new_delete_rela);

		// Resizes the back button to 50 by 50 and the toggle to 64 by 64 through AdaptViewUitl,
		// passing each parent's layout type by name.
		AdaptViewUitl.AdaptSmallView(this, ib_back, 50F, 50F, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, new_addr_toggle, 64F, 64F,
				"RelativeLayout");

	}

	@Override
	protected void setListener() {
		// Both back views fall into one onClick case, so either one closes the screen.
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		new_delete.setOnClickListener(this);
		addre_baochun.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		Intent it = getIntent();
		headTitle = it.getExtras().getString("HeadTitle");
		Position = it.getExtras().getInt("Position");
		Changeaddress = it.getExtras().getString("Changeaddress");
		name = it.getExtras().getString("name");
		phone = it.getExtras().getString("phone");
		address = it.getExtras().getString("address");

		tv_title.setText(headTitle);

		// A new address has no stored entry yet, so the delete row is hidden.
		if (Changeaddress.equals("add")) {
			new_delete_rela.setVisibility(View.GONE);
		}
		addreManages = AddreManageActivity.getinfo(this);
		// For example, editing with Position 2 picks the third stored address.
		addreManage = Changeaddress.equals("add") ? new AddreManage() : addreManages.get(Position);
		// The toggle starts from the entry's current default flag, so saving without touching it
		// keeps that flag.
		new_addr_toggle.setChecked(addreManage.getDefaultaddr());

		// Hints show the current values without filling the fields.
		new_addr_nameedit.setHint(name);
		new_addr_phoneedit.setHint(phone);
		new_address_edit.setHint(address);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish is called first, and the key event is still passed to the superclass.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressWarnings("unused")
	private void adaptView() {
		adapterView(false);
	}
}
