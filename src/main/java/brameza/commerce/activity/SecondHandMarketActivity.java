/*
 * Lets the user publish a second-hand listing. The form has a title, description, phone and price,
 * a category picked from a popup list, and a photo grid backed by the shared static list
 * Bimp.tempSelectBitmap. initData compares two stored version strings to decide whether to reuse
 * the cached category list or fetch it in an AsyncTask, then wires the grid via Init. It assigns
 * pubService before getInfoType, which uses it, and Init relies on the grid looked up in
 * setUpView. Submitting validates the fields, then sends everything, with photos hex-encoded,
 * through pubService.create on a background thread.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.GridAdapter;
import brameza.commerce.adapter.LookUpKVPopAdapter;
import brameza.commerce.domain.ImageItem;
import brameza.commerce.plat.R;
import brameza.commerce.utils.Bimp;
import brameza.commerce.utils.FileUtils;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.RWObjUtil;
import brameza.commerce.utils.Util;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.SharePreferenceUtil;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpKV;
import brameza.core.service.InfoPubServiceImpl;

public class SecondHandMarketActivity extends SuperActivity implements
		View.OnClickListener {

	private GridView noScrollgridview;
	private GridAdapter adapter;
	private View parentView; // 父View
	private PopupWindow pop = null;
	private LinearLayout ll_popup;

	private Button bt1;
	private Button bt2;
	private Button bt3;
	/**
	 * Request code for the camera intent; onActivityResult only acts on results carrying it.
	 */
	private static final int TAKE_PICTURE = 0x000001;
	/**
	 * Public static holder for the add-picture icon decoded in onCreate.
	 */
	public static Bitmap bimap;

	private LinearLayout ll_back;
	private ImageButton ib_back;
	private TextView tv_title;
	private EditText et_shtitle, et_shcontent, et_shphone, et_shprice;
	private TextView tv_shtype;
	private Button bt_shsub;

	/**
	 * Index of the last category picked in the popup, handed to LookUpKVPopAdapter each time the
	 * list is built.
	 */
	private int clickPosition = 0;
	private LookUpKVPopAdapter popAdapter;
	private ListView lv_popup;
	private ImageButton ib_back_pop;
	private TextView tv_popwindow_title;
	private InfoPubServiceImpl pubService;
	private PopupWindow pop2;
	/**
	 * Category chosen in showPop; its value (getV) is the type id sent on submit.
	 */
	private LookUpKV currentShoopType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		parentView = getLayoutInflater().inflate(R.layout.secondhandmarket,
				null);
		setContentView(parentView);
		super.onCreate(savedInstanceState);

		// Decodes the add-picture icon again on every creation of the activity.
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
	}

	/**
	 * Read in initData. When either is missing or they differ, IsNeedGetShoopsType forces a fresh
	 * category fetch instead of the cache.
	 */
	private String CurShoopsTypeVersion;
	private String OldShoopsTypeVersion;
	private boolean IsNeedGetShoopsType;
	private ComResult shoopstypeobj;
	private List<LookUpKV> shooptypes;
	private SharePreferenceUtil shareUtil;
	private GetResId resid;

	/**
	 * When no refresh is needed, reads the "shoopsType" object stored by RWObjUtil and only goes
	 * to the network if nothing is stored; otherwise it always fetches. A successful fetch records
	 * the current version, overwrites the cache and fills shooptypes.
	 */
	private void getInfoType() {
		if (!IsNeedGetShoopsType) {
			shoopstypeobj = (ComResult) RWObjUtil.getObject("shoopsType", this);
			if (shoopstypeobj != null) {
				DisplayShoopsType(shoopstypeobj);
			} else {
				new AsyncTask<Void, Void, ComResult>() {
					@Override
					protected void onPostExecute(ComResult result) {
						// A failed result changes nothing, so shooptypes keeps whatever it held
						// before.
						if (result.isSuccess()) {
							shareUtil.saveSharedPreferences("OldShoopsTypeVersion",
									CurShoopsTypeVersion);
							RWObjUtil.saveObject("shoopsType", SecondHandMarketActivity.this,
									result);
							DisplayShoopsType(result);
						}
						super.onPostExecute(result);
					}

					@Override
					protected ComResult doInBackground(Void... params) {
						return pubService.GetInfoType();
					}

				}.execute();
			}
		} else {

			new AsyncTask<Void, Void, ComResult>() {
				@Override
				protected void onPostExecute(ComResult result) {
					if (result.isSuccess()) {
						shareUtil.saveSharedPreferences("OldShoopsTypeVersion",
								CurShoopsTypeVersion);
						RWObjUtil.saveObject("shoopsType", SecondHandMarketActivity.this,
								result);
						DisplayShoopsType(result);
					}
					super.onPostExecute(result);
				}

				@Override
				protected ComResult doInBackground(Void... params) {
					return pubService.GetInfoType();
				}

			}.execute();
		}
	}

	@SuppressWarnings("unchecked")
	private void DisplayShoopsType(ComResult result) {
		// A result with no object yields a one-entry list whose key is a failure message and value
		// is "0", so the popup still has a row to show.
		Object obj = result.getObject();
		if (obj != null) {
			shooptypes = (List<LookUpKV>) obj;
		} else {
			shooptypes = new ArrayList<LookUpKV>();
			LookUpKV kv = new LookUpKV();
			kv.setK("获取类型失败");
			kv.setV("0");
			shooptypes.add(kv);
		}
	}

	public void Init() {

		adapter = new GridAdapter(this);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Cells 0 to size-1 are selected photos. A position equal to size is the cell just
				// after them, e.g. position 3 with 3 photos, and it opens the add-photo popup
				// instead of the gallery.
				if (position == Bimp.tempSelectBitmap.size()) {
					Log.i("ddddddd", "----------");
					ll_popup.startAnimation(AnimationUtils.loadAnimation(SecondHandMarketActivity.this,
							R.anim.activity_translate_in));
					pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
					InputMethodManager imm = (InputMethodManager) SecondHandMarketActivity.this
							.getSystemService(INPUT_METHOD_SERVICE);
					// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS; the keyboard is hidden from
					// the currently focused view.
					imm.hideSoftInputFromWindow(SecondHandMarketActivity.this
							.getCurrentFocus().getWindowToken(), 2);
				} else {
					Intent intent = new Intent(SecondHandMarketActivity.this,
							GalleryActivity.class);
					intent.putExtra("position", "1");
					// GalleryActivity receives the tapped photo index as "ID".
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
		noScrollgridview.setAdapter(adapter);

	}

	@Override
	protected void onRestart() {
		// Rebuilds the grid when another screen on top closes, so changes made to
		// Bimp.tempSelectBitmap meanwhile show up.
		adapter.update();

		super.onRestart();
	}

	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode -1 is Activity.RESULT_OK. The size check caps the shared list at nine photos,
		// so a tenth capture is dropped.
		if (requestCode == TAKE_PICTURE && Bimp.tempSelectBitmap.size() < 9
				&& resultCode == -1) {
			// The current time in milliseconds serves as the file name for the saved copy.
			String fileName = String.valueOf(System.currentTimeMillis());
			// With no output URI in the capture intent, the camera returns a small bitmap under
			// the "data" extra; that bitmap is both saved and added.
			Bitmap bm = (Bitmap) data.getExtras().get("data");
			FileUtils.saveBitmap(bm, fileName);

			ImageItem takePhoto = new ImageItem();
			takePhoto.setBitmap(bm);
			Bimp.tempSelectBitmap.add(takePhoto);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Clearing the shared list makes the next visit start with no photos; other keys only
			// reach the superclass.
			Bimp.tempSelectBitmap.clear();
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.item_popupwindows_camera: // 拍照
				photo();
				// Each popup action dismisses the popup and clears the slide-in animation started
				// by the grid click.
				pop.dismiss();
				ll_popup.clearAnimation();
				break;
			case R.id.item_popupwindows_Photo: // 相册
				Intent intent = new Intent(SecondHandMarketActivity.this, AlbumActivity.class);
				startActivity(intent);
				pop.dismiss();
				ll_popup.clearAnimation();
				break;
			case R.id.item_popupwindows_cancel: // 取消
				pop.dismiss();
				ll_popup.clearAnimation();
				break;
			case R.id.ll_header_back:
			case R.id.ib_header_back:
				// Header back behaves like the hardware back key: drop selected photos, then
				// close.
				Bimp.tempSelectBitmap.clear();
				this.finish();
				break;
			case R.id.ok_button:
				finish();
				break;
			case R.id.tv_shtype:
				showPop(shooptypes);
				break;
			case R.id.bt_shsub:
				// Trimming makes whitespace-only input count as empty in creatShoops.
				String title = et_shtitle.getText().toString().trim();
				String content = et_shcontent.getText().toString().trim();
				String phonenb = et_shphone.getText().toString().trim();
				String price = et_shprice.getText().toString().trim();
				creatShoops(title, content, phonenb, price);
				break;
		}

	}

	// 校验后发布商品
	private void creatShoops(final String title, final String content,
							 final String phonenb, final String price) {
		// Checks run in order and stop at the first failure with a dialog: title and description,
		// phone via Util.isMobileNO, price present, category text set, price nonzero. Only then
		// does an AsyncTask show a progress dialog, call pubService.create off the UI thread and
		// report the outcome.
		if (title.isEmpty() || content.isEmpty()) {
			openDialog(title, "标题内容不能为空", 0);
			return;
		}

		if (phonenb.isEmpty() || !Util.isMobileNO(phonenb)) {
			openDialog(title, "电话号码错误", 0);
			return;
		}

		if (price.isEmpty()) {
			openDialog(title, "价格填写不对，请重填", 0);
			return;
		}

		if (tv_shtype.getText().toString().isEmpty()) {
			openDialog(title, "请选择分类", 0);
			return;
		}

		try {
			// parseDouble accepts decimal prices. Text that is not a number throws and gets the
			// same "price cannot be 0" message as a zero price.
			if (Double.parseDouble(price) == 0) {
				openDialog(title, "价格不能为0，请重填", 0);
				return;
			}
		} catch (Exception e) {
			openDialog(title, "价格不能为0，请重填", 0);
			return;
		}

		new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPreExecute() {
				showDialog(1);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				try {
					if (result.isSuccess()) {
						// On success the shared photo list is emptied and the dialog's button
						// closes the activity; a failure shows the server's message and leaves the
						// form filled.
						Bimp.tempSelectBitmap.clear();
						openDialog(title, "发布成功，返回刷新查看。", 0,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										finish();
									}
								});
					} else {
						openDialog(title, result.getMessage(), 0);
					}
				} catch (Exception ex) {

				}
				super.onPostExecute(result);
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				// The category id comes from currentShoopType, and the photos are encoded here on
				// the background thread, not on the UI thread.
				return pubService.create(GetToken(), title, content, currentShoopType
								.getV().toString().trim(), phonenb, price,
						getBitmapToByte());

			}

		}.execute();

	}

	/**
	 * 图片转换为十六进制字符串，每张图片末尾添加一个,作为结束符
	 */
	private String getBitmapToByte() {
		int size = Bimp.tempSelectBitmap.size();
		final String digits = "0123456789abcdef";
		int v;
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			byte[] temp = null;
			// Items without a file path are compressed to JPEG at quality 40 from their bitmap;
			// items with a path are read through Util.bitmapToByte with 400 and 800 as its size
			// arguments.
			if (Bimp.tempSelectBitmap.get(i).getImagePath() == null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				Bimp.tempSelectBitmap.get(i).getBitmap()
						.compress(Bitmap.CompressFormat.JPEG, 40, baos);
				temp = baos.toByteArray();
			} else {
				temp = Util.bitmapToByte(
						Bimp.tempSelectBitmap.get(i).getImagePath(), 400, 800);
			}

			for (int j = 0; j < temp.length; j++) {
				// Masking with 0xFF turns the signed byte into 0 to 255 before splitting it into
				// nibbles: byte -1 becomes 255 and is written "ff", byte 10 is written "0a". Each
				// byte yields two characters.
				v = (int) temp[j] & 0xFF;
				builder.append(digits.charAt((v >> 4 & 0xF)));
				builder.append(digits.charAt(v & 0xF));
			}
			// Every image, the last included, ends with a comma, so two images give "hex1,hex2,"
			// and an empty list gives "".
			builder.append(",");
		}
		return builder.toString();
	}

	@Override
	protected void setUpView() {
		resid = new GetResId(this);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		bt_shsub = (Button) findViewById(R.id.bt_shsub);
		// The button background drawable is looked up by name for the current school code.
		bt_shsub.setBackgroundResource(resid.getResDrawableIdFromStr(
				GetSchoolCode(), "button_selector"));
		AdaptViewUitl.AdaptSmallView(SecondHandMarketActivity.this, bt_shsub, 980, 134,
				"LinearLayout");
		tv_shtype = (TextView) findViewById(R.id.tv_shtype);
		et_shtitle = (EditText) findViewById(R.id.et_shtitle);
		et_shcontent = (EditText) findViewById(R.id.et_shcontent);
		et_shphone = (EditText) findViewById(R.id.et_shphone);
		et_shprice = (EditText) findViewById(R.id.et_shprice);

		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
				null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);

		// A background drawable is needed for setOutsideTouchable to dismiss the popup on a tap
		// outside it; setFocusable lets the popup receive key events such as back.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(me.iwf.photopicker.R.id.parent);
		// Taps on the popup's root layout, outside its buttons, dismiss it as well.
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
		bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(
				Color.TRANSPARENT));

	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		tv_shtype.setOnClickListener(this);
		bt_shsub.setOnClickListener(this);
		et_shprice.addTextChangedListener(Util.IsMoney(et_shprice));
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		adapterView(false);
		tv_title.setText("发布");
		shareUtil = new SharePreferenceUtil(this, "set");
		CurShoopsTypeVersion = shareUtil
				.loadStringSharedPreference("CurSignTypeVersion");
		OldShoopsTypeVersion = shareUtil
				.loadStringSharedPreference("OldSignTypeVersion");
		// A missing version, or stored and current versions that differ, sets the flag; otherwise
		// it stays false and the cache is tried first.
		if (CurShoopsTypeVersion == null || OldShoopsTypeVersion == null
				|| !OldShoopsTypeVersion.equals(CurShoopsTypeVersion)) {
			IsNeedGetShoopsType = true;
		}
		// pubService must exist before getInfoType, whose tasks call it.
		pubService = new InfoPubServiceImpl(GetServerUrl(), this);
		getInfoType();
		Init();// 进入初始化页面
	}

	// 商品类型PopwindowListview
	public void showPop(List<LookUpKV> list) {
		// Builds a fresh list popup on every call with the given categories. Picking a row closes
		// it, stores the item and writes its key into tv_shtype, the text that creatShoops checks
		// before publishing.
		View layout = LayoutInflater.from(this).inflate(
				R.layout.schoolcard_popwindow_listview, null);
		tv_popwindow_title = (TextView) layout
				.findViewById(R.id.tv_popwindow_title);
		tv_popwindow_title.setText("选择类型");
		lv_popup = (ListView) layout.findViewById(R.id.lv_popwindow_layout);
		ib_back_pop = (ImageButton) layout.findViewById(R.id.ib_back_pop);
		AdaptViewUitl.AdaptSmallView(this, ib_back_pop, 76, 76,
				"LinearLayout");
		int screenWidth = this.getWindowManager().getDefaultDisplay()
				.getWidth();

		// 创建一个PopupWindow对象
		pop2 = ShowPopupWindowUtil.getInstance().show(this, tv_popwindow_title,
				layout);

		popAdapter = new LookUpKVPopAdapter(this, list, clickPosition, pop);
		lv_popup.setAdapter(popAdapter);
		lv_popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				pop2.dismiss();
				clickPosition = position;
				currentShoopType = (LookUpKV) parent.getItemAtPosition(position);
				tv_shtype.setText(currentShoopType.getK());
				// The adapter is rebuilt with the new clickPosition, and the next showPop call
				// passes it along too.
				popAdapter = new LookUpKVPopAdapter(SecondHandMarketActivity.this,
						shooptypes, clickPosition, pop);
				lv_popup.setAdapter(popAdapter);
			}
		});
	}

}
