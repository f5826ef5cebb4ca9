/*
 * Builds the electricity-fee payment screen. For three school codes it shows a server page in a
 * WebView; for all others it inflates a native form and loads three lookups in a chain: pay types,
 * then campuses ("xiaoqu") for the chosen type, then buildings for that type and campus. Each
 * result is cached in MyApplication's static fields and maps, so later visits can skip the
 * network. fillDataToPop reads those caches at the static selected positions to set button labels
 * and the pay_* values, and one shared popup list lets the user change each choice. On confirm,
 * checkInfo copies the inputs into fields and a confirmation dialog opens; PayAsync then submits,
 * or for the "epay" choice another activity opens with the order details.
 */
package brameza.commerce.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.activity.UrlJumpNoDNActivity;
import brameza.commerce.adapter.PowerFeeAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.manager.SharePreferenceManager;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.Util;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.SharePreferenceUtil;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUp;
import brameza.core.service.PowerFeeImpl;

/**
 * The fragment is its own click listener for every form control, and onClick dispatches on the
 * view id.
 */
public class PowerfeeProFragment extends SuperFragment implements
              View.OnClickListener {

    /**
     * Holds either the WebView or the inflated form, whichever onCreateView built, and is returned
     * to the framework.
     */
    private View view;
    private Button bt_campus, bt_buildingnum, bt_unit, bt_type, bt_confirm;
    private TextView tv_campus, tv_type,tv_paytype;
    private TextView bt_balance,tv_balance,tv_buildingnum1,tv_buildingnum2;
    private LinearLayout ll_paytype;
    private EditText et_buildingnum, et_roomnum, et_money, et_pwd,et_bankpwd;
    /**
     * Filled by checkInfo just before the confirmation dialog, then read by PayAsync and by the
     * dialog text, so they reflect the inputs at confirm time.
     */
    private String pwd, room, amount,bankpwd,build_num;
    private LinearLayout ll_prompts;
    
    // pop fields
    private TextView tv_popwindow_title;
    private ImageButton ib_back_pop;
    private ListView lv_popup;
    private PopupWindow pop;
    private PowerFeeAdapter powerFeeAdapter;

    private PowerFeeImpl powerFeeImpl;
    
    /**
     * Set by showPop to the kind of list on screen and read by MyOnItemClick to decide which
     * selection a tapped row changes; only the last popup's kind is kept.
     */
    public static int LV_ID = -1;
    /**
     * Static, so selections outlive the fragment instance; the cached lists are indexed with these
     * positions on the next visit, and each starts at 0.
     */
    private static int xiaoqu_clickPosition, build_clickPosition, type_clickPosition,unit_clickPosition,typefrom_clickPosition;
    /**
     * Static values sent to the server as the current type, campus and building; fillDataToPop
     * sets them, and checkInfo overrides the building when it is typed by hand.
     */
    private static String pay_xiaoqu,pay_xiaoquName, pay_type,pay_build,pay_buildName;

    private List<LookUp> xiaoqu_list;
    private List<LookUp> build_list;

    /**
     * Holds the two payment-method lookups; it is built only for the "scmc" school code and stays
     * null otherwise.
     */
    private ArrayList<LookUp> typefrom;
    private String paytypefrom;
    
    private GetResId resid;
    /**
     * List-kind ids for showPop and LV_ID; the five values 1 to 5 are distinct, so the item
     * handler can tell them apart.
     */
    private static final int LV_XIAOQU = 2;
    private static final int LV_BUILD = 3;
    private final int flag = 1;
    private static final int LV_UNIT = 4;
    private final int  LV_TYPE = 1 , LV_FROMTYPE =5;
    /**
     * unitCode defaults to "", and initData sets it to "0" for "Njmu". typefromCode carries the
     * chosen payment method's value.
     */
    private String type,unitCode="", typefromCode="";
    /**
     * isLoading blocks a second confirm while a payment is in flight; ishavingBalance blocks a
     * second balance query.
     */
    private boolean isLoading = false, ishavingBalance=false;
    private SharePreferenceUtil sharutil;
    private SharePreferenceManager manager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
            //from wap
			if(GetSchoolCode().equalsIgnoreCase("whu")){
				// The session token is appended as a query parameter so the page can identify the
				// user without its own login.
				String url=GetServerUrl()+"/AutoPay/PowerFee/whu?needHeader=false&iPlanetDirectoryPro="+GetToken();
				ToWebVeiw(inflater,url);
        	}else if(GetSchoolCode().equalsIgnoreCase("scmc")){
        		String url=GetServerUrl()+"/AutoPay/PowerFee/ScmcIndex?needHeader=false&iPlanetDirectoryPro="+GetToken();
				ToWebVeiw(inflater,url);
			}else if(GetSchoolCode().equalsIgnoreCase("sdu")){
        		String url=GetServerUrl()+"/AutoPay/PowerFee/SduIndex?needHeader=false&iPlanetDirectoryPro="+GetToken();
				ToWebVeiw(inflater,url);
        	}else{
           //from app  
            setUpView(inflater);
            setListener();
            adapterView();
    
            initData();
			}
        return view;
    }

    private void ToWebVeiw(LayoutInflater inflater,String url) {
    	// Resizing lets the keyboard shrink the page rather than cover input fields inside it.
    	getActivity().getWindow().setSoftInputMode(
    			WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WebView wb = new WebView(getActivity());
        wb.setScrollBarStyle(0);
        // Passing true also clears cached disk files, so each visit loads a fresh copy of the
        // page.
        wb.clearCache(true);
        wb.getSettings().setAllowFileAccess(true);
        wb.getSettings().setSupportZoom(true);
        wb.getSettings().setBuiltInZoomControls(true);
        wb.getSettings().setUseWideViewPort(true);
        WebSettings webSettings = wb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wb.loadUrl(url);
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url){

            }
        });
        wb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    // dialogShow runs on every progress event, and the dialog is dismissed only
                    // when loading reaches 100.
                    dialogShow(getActivity());
                    if (newProgress == 100) {
                        dialogDismiss();
                    }
                } catch (Exception e) {
                   
                    e.printStackTrace();
                }
            }

        });
        // Assigning here is what makes onCreateView return the WebView for these schools.
        view = wb;
	}
    private void setUpView(LayoutInflater inflater) {
    	resid = new GetResId(getActivity());
        view = inflater.inflate(R.layout.power, null);

        bt_campus = (Button) view.findViewById(R.id.bt_power_campus);
        tv_campus = (TextView) view.findViewById(R.id.tv_power_campus);
        et_buildingnum = (EditText) view.findViewById(R.id.et_power_buildingnum);
        tv_buildingnum1 = (TextView) view.findViewById(R.id.tv_power_buildingnum1);
        bt_buildingnum = (Button) view.findViewById(R.id.bt_power_buildingnum);
        tv_buildingnum2 = (TextView) view.findViewById(R.id.tv_power_buildingnum2);
        bt_unit = (Button) view.findViewById(R.id.bt_power_unit);
        et_roomnum = (EditText) view.findViewById(R.id.et_power_roomnum);
        et_money = (EditText) view.findViewById(R.id.et_power_money);
        et_pwd = (EditText) view.findViewById(R.id.et_power_password);
        et_bankpwd=(EditText) view.findViewById(R.id.et_power_bankpassword);
        bt_confirm = (Button) view.findViewById(R.id.bt_power_confirm);
        // The button background is looked up by school code plus "button_selector", so each school
        // can supply its own drawable.
        bt_confirm.setBackgroundResource(resid.getResDrawableIdFromStr(this.GetSchoolCode(), "button_selector"));
        // Sizes the confirm button from the 980x134 design size.
        AdaptViewUitl.AdaptSmallView(getActivity(), bt_confirm, 980f,134f,"LinearLayout");
        
        bt_type = (Button) view.findViewById(R.id.bt_power_type);
        tv_type = (TextView) view.findViewById(R.id.tv_power_type);
        
        bt_balance = (TextView) view.findViewById(R.id.bt_power_balance);
        // Underlined text makes the label look like a tappable link.
        bt_balance.setText(Html.fromHtml("<u>余额查询:</u>"));
        tv_balance = (TextView) view.findViewById(R.id.tv_power_balance);
        
        ll_prompts = (LinearLayout) view.findViewById(R.id.ll_prompts);
        
        // The bank password field appears only when this global flag is set; 0 is View.VISIBLE.
        // checkInfo requires the field only while it is visible.
        if (Const.IsNeedBankpwd) {
           et_bankpwd.setVisibility(0);
        }
        //交易选择
        ll_paytype=(LinearLayout) view.findViewById(R.id.ll_paytype);   
        tv_paytype = (TextView) view.findViewById(R.id.tv_paytype); 
        
    }

    private void setListener() {
        bt_campus.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
        bt_buildingnum.setOnClickListener(this);
        bt_type.setOnClickListener(this);
        bt_balance.setOnClickListener(this);
        bt_unit.setOnClickListener(this);
        ll_paytype.setOnClickListener(this);
        // The money field gets the text watcher returned by Util.IsMoney.
        et_money.addTextChangedListener(Util.IsMoney(et_money));
    }

    private void adapterView() {
        // Arrow drawables go on the selector buttons and the input icons go on the edit texts,
        // each scaled from its design size.
        AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.arrow, 3,
                bt_type, 29f, 46f);
        AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.arrow, 3, bt_campus,
                29f, 46f);
        AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.arrow, 3,
                bt_buildingnum, 29f, 46f);
        AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.arrow, 3, bt_unit,
                29f, 46f);
        AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.input_icon_1, 1,
                et_buildingnum, 54f, 54f);
        AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.input_icon_2, 1,
                et_roomnum, 54f, 54f);
        AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.input_icon_3, 1,
                et_money, 54f, 54f);
        AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.input_icon_4, 1,
                et_pwd, 54f, 56f);
    	AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.input_icon_4, 1,  et_bankpwd, 54f, 56f);
    }

    private void initData() {
        //提示信息
      	IniPowerPrompt();
      	
      	manager=new SharePreferenceManager(getActivity());
      	
      	// Only for "Njmu" is the unit selector shown, preset to code "0", which matches the first
      	// entry of initUnit.
      	if(manager.GetSchooCode().equalsIgnoreCase("Njmu")){
    		bt_unit.setVisibility(View.VISIBLE);
    		bt_unit.setText("无单元");
    		this.unitCode="0";
    	}
    	
      //scmc 独有的支付方式选择
      	if(manager.GetSchooCode().equalsIgnoreCase("scmc")){
    		ll_paytype.setVisibility(View.VISIBLE);    
    		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.arrow_selector, 3,
    				tv_paytype, 28f, 46f);  
    		typefrom=new ArrayList<LookUp>();
			LookUp ey=new LookUp();
			ey.setValue("card");
			ey.setName("银行卡");
			LookUp ex=new LookUp();
			ex.setValue("epay");
			ex.setName("翼支付");
			// The "epay" entry is added first, so position 0, the default of
			// typefrom_clickPosition, selects it.
			typefrom.add(ex);
			typefrom.add(ey);
			// Shows the restored payment method and sets typefromCode from it.
			this.fillData(typefrom_clickPosition);
    	}
      	
       // Must exist before getTypes, whose background work calls it.
       powerFeeImpl = new PowerFeeImpl(GetServerUrl(),getActivity());
      
       // isGetType is set only after a successful type fetch; if it is set but the list has since
       // been cleared, the screen cannot continue and exit runs.
       if(!isHadTypes()){
    	   getTypes();//1 get types->2get xiaoqu->3  get building 
         } else {
	      if(MyApplication.payTypes == null)
	        	this.exit();
        	else 
        		this.fillDataToPop(type_clickPosition, xiaoqu_clickPosition,build_clickPosition);
       }
    }
    
    
    /**
     * Reads the label and value at the given position, so the position must be 0 or 1 for the
     * two-entry list.
     */
    private void fillData(int position) {
    	tv_paytype.setText(typefrom.get(position).getName());
    	paytypefrom = typefrom.get(position).getValue();
    	typefromCode=paytypefrom;
    }
  
    private void IniPowerPrompt() {
    	sharutil=new SharePreferenceUtil(getActivity(),"set");
    	// The key combines the school code with a fixed suffix; a null result means no prompts are
    	// stored.
    	String str=sharutil.loadStringSharedPreference(GetSchoolCode()+"PowerFarePrompt");
    	if(str!=null){
        	// Splits on the full-width semicolon, so "a；b" becomes two prompt rows; empty pieces
        	// are dropped by AddPrompts.
        	String[]prompts= str.split("；");
        	for(int i=0;i<prompts.length;i++){
        		AddPrompts(prompts[i]);
        	}
    	}
	}
    
	 private boolean  isHadBuild(String payTypeCode) {
	    	// Keys are the campus value followed by the type code, or the type code alone when no
	    	// campus applies.
	    	return MyApplication.map_build.get(payTypeCode)!=null;
		}

		private boolean isHadTypes() {
			return MyApplication.isGetType;
		}

		private boolean isHadXiaoqu(String payTypeCode) {
			return MyApplication.map_xiaoqu.get(payTypeCode)!=null;
		}
		
    //1.step

	 private void getTypes() { 
		  // Step 1: fetches pay types, caches them globally, then starts step 2 for the selected
		  // type unless its campuses are cached.
		  new AsyncTask<Void, Void, ComResult>() {
			  
			  @Override
			  protected void onPreExecute() {
			    dialogShow(getActivity());
			  }
			  
			  @Override
			  protected void onPostExecute(ComResult comResult) { 
			     dialogDismiss(); 
			   	 	Object obj = comResult.getObject();
			   	 	if(comResult.isSuccess() && obj!=null){
			   	 		// raise flag
			   	 		MyApplication.isGetType= true;
			   	 		MyApplication.payTypes = (List<LookUp>) obj ; 
			   	 		// Indexes the new list with the restored type position, which assumes that
			   	 		// position is still in range.
			   	 		String payTypeCode = MyApplication.payTypes.get(type_clickPosition).getCode();  	 		
			   	 		if(!isHadXiaoqu(payTypeCode))
			   	 		  getXiaoquFromType(payTypeCode);  
			   	 	}else if(comResult.IsNeedLogin()) {
			   	 		getMyapplication().put("iPlanetDirectoryPro", "");
			   	 		RedirectToActivity(true, AllApp.Power.GetCode(), null);
			   	 		getActivity().finish();
			   	 	}else{          
				    	// On any other failure the list is cleared, so the fill below is skipped
				    	// and the building selector is hidden.
				    	MyApplication.payTypes=null;
			   	 	}
			   	 	// This fill can run while the campus request is still pending; it fills what
			   	 	// is cached, and step 2 calls it again when done.
			   	 	if(MyApplication.payTypes != null)
			   	 		fillDataToPop(type_clickPosition, xiaoqu_clickPosition,build_clickPosition);
		   	 		else 
		   	 			bt_buildingnum.setVisibility(View.GONE);
			   	 	// These two lines run after the fill in every outcome, leaving the typed
			   	 	// building field shown until a later fill hides it.
			   	 	tv_buildingnum2.setVisibility(View.GONE);
			   	 	et_buildingnum.setVisibility(View.VISIBLE);
			  }              
			  
			  @Override
			  protected ComResult doInBackground(Void... params) {
			   	return	powerFeeImpl.GetPayTypeList();    
			  }
		 }.execute();
   }
	 
	 //2
	private void getXiaoquFromType(final String paytype) {  
		 new AsyncTask<Void, Void, ComResult>() { 
			  @Override
			  protected void onPreExecute() {
			   dialogShow(getActivity());
			  }
			  
			  @Override
			  protected void onPostExecute(ComResult comResult) { 
			     dialogDismiss(); 
			   	 	Object obj = comResult.getObject();
			   	 	// A success with no data still creates one placeholder campus whose name and
			   	 	// value are the type code, so step 3 has a key to use.
			   	 	if(comResult.isSuccess() ) {
			   	 		if(obj != null){
				   	 		List<LookUp> xiaoqus = (List<LookUp>) obj ; 
				   	 		MyApplication.xiaoqus = xiaoqus;
				   	 		//更新
				   	 		MyApplication.putXiaoQu(paytype, xiaoqus);				    	
			   	 		}else {
			   	 		    LookUp lu = new LookUp(paytype, paytype);
			   	 			ArrayList<LookUp> list = new ArrayList<LookUp>();
			    	 		list.add(lu);
			   	 			MyApplication.xiaoqus = list;
			   	 			//更新
			   	 			MyApplication.putXiaoQu(paytype, list);				    	
			   	 		}
			   	 		// The restored campus position indexes the new list, and the value picks
			   	 		// which building cache to check.
			   	 		String xiaoquValue = MyApplication.xiaoqus.get(xiaoqu_clickPosition).getValue();
			   	 		// An empty campus value falls back to the type code, so the building key
			   	 		// is never just a type code preceded by nothing.
			   	 		if(TextUtils.isEmpty(xiaoquValue))
			   	 			xiaoquValue=paytype;
			   	 		// The key is campus value plus type code; for example, campus "A1" and
			   	 		// type "P2" give "A1P2".
			   	 		if(!isHadBuild(xiaoquValue+paytype))
			   	 	      getBuildFromTypeAndXiaoqu(paytype,xiaoquValue);  
			   	 	}else{          
				    	// A failure clears only the current list; entries already in the map are
				    	// kept.
				    	MyApplication.xiaoqus=null;
			   	 	}
			   	 	// Refills in every outcome so the buttons match the latest cache.
			   	 	fillDataToPop(type_clickPosition, xiaoqu_clickPosition,build_clickPosition);
			  }     
			  
			  @Override
			  protected ComResult doInBackground(Void... params) {
			   	return	 powerFeeImpl.GetXiaoQu(paytype, GetToken());    	   
			  }
		 }.execute();
    }
	

	 //3
	 private void getBuildFromTypeAndXiaoqu(final String paytype,final String goodsCode) {   
		 new AsyncTask<Void, Void, ComResult>() { 
			  @Override
			  protected void onPreExecute() {
			   dialogShow(getActivity());
			  }
			  
			  @Override
			  protected void onPostExecute(ComResult comResult) { 
			     dialogDismiss(); 
			   	 	Object obj = comResult.getObject();
			   	 	if(comResult.isSuccess() && obj!=null){
			   	 		List<LookUp> builds = (List<LookUp>) obj ; 
			   	 		MyApplication.builds = builds;
			   	 		//更新
			   	 		if(goodsCode==null){			   	 			
			   	 			MyApplication.putBuild(paytype, builds);
			   	 		}else{			   	 			
			   	 			MyApplication.putBuild(goodsCode+paytype, builds);
			   	 		}				    	
			   	 	}else{          		    	
			   	 		MyApplication.builds=null;
			   	 	}   
			   	 	// With no types there is nothing to index, so the process-ending dialog is
			   	 	// shown instead of a fill.
			   	 	if(MyApplication.payTypes == null)
			   	 			exit();
		   	 		else 
		   	 			fillDataToPop(type_clickPosition, xiaoqu_clickPosition,build_clickPosition);
			   	 
			  }    
			  
			  @Override
			  protected ComResult doInBackground(Void... params) {
				  return	 powerFeeImpl.GetBuild(paytype,goodsCode, GetToken());    
			   	  
			  }
		 }.execute();
    }
	  
	private boolean IsExist(String pay_type2, String xiaoqu2,String pay_build2, String room2) {
		// Runs the existence check on the calling thread and keeps only the success flag.
		ComResult comResult = powerFeeImpl.IsExist(pay_type2, xiaoqu2, pay_build2, room2, GetToken());  	
		return comResult.isSuccess();
	}
	  
	
	  /**
	   * Queries the room's balance off the main thread and shows the server's text, or an error
	   * dialog with the server message.
	   */
	  private void GetBalance(final String payTypeCode, final String goodsCode,final String build, final String room){
		  new AsyncTask<Void, Void, ComResult>() { 
				  @Override
				  protected void onPreExecute() {
					dialogShow(getActivity());
				  }
				  
				  @Override
				  protected void onPostExecute(ComResult comResult) { 
				     dialogDismiss(); 
				     // Cleared on completion; doInBackground sets it, so it is true while the
				     // request runs.
				     ishavingBalance=false;
				   	 	
				   	 	if(comResult.isSuccess() ) {
				   	 		Object obj = comResult.getObject();
				   	 		if(obj!=null)
				   	 			tv_balance.setText(obj.toString());   		   	 		
				   	 	}else{          
				    	     openDialog("交电费", comResult.getMessage(), R.drawable.schoolcard_error);
				   	 	}
				   	
				   	
				  }     
				  
				  @Override
				  protected ComResult doInBackground(Void... params) {
					  ishavingBalance=true;
				   	// Also sends the unit code and the building button's label next to the
				   	// building value.
				   	return	 powerFeeImpl.GetBalance(payTypeCode, goodsCode,build, room,unitCode,GetToken(),bt_buildingnum.getText().toString());    
				   	  
				  }
			 }.execute();
		}
	  
  /**
   * 填充数据到交电费控件上
   * @param type_position
   * @param xiaoqu_position
   * @param build_position
   */
  
   public void fillDataToPop(int type_position, int xiaoqu_position,int build_position) {	   
	   
       // The type selector is shown only when there is a choice; with exactly one type it stays
       // hidden but is still used.
       if (MyApplication.payTypes != null && MyApplication.payTypes.size()>1) {
    	      bt_type.setVisibility(View.VISIBLE);
    	      bt_type.setText(MyApplication.payTypes.get(type_position).getName());
       }else{
    	 bt_type.setVisibility(View.GONE);
    	 tv_type.setVisibility(View.GONE);
       }
     
       // Callers ensure payTypes is non-null before calling; the chosen code becomes pay_type.
       String payTypeCode = MyApplication.payTypes.get(type_position).getCode();
       pay_type = payTypeCode;
       // May be null while the campus request for this type is still pending; then buildings stay
       // null and manual entry is shown.
       xiaoqu_list = MyApplication.map_xiaoqu.get(payTypeCode);
       List<LookUp> builds=null;
       //获取楼栋
       if(xiaoqu_list != null) {
    	   String xiaoquText = xiaoqu_list.isEmpty() ? "" : xiaoqu_list.get(xiaoqu_position).getName();
    	   String xiaoquValue = xiaoqu_list.isEmpty() ? "" : xiaoqu_list.get(xiaoqu_position).getValue();
    	   // Tries the campus-plus-type key first, then the type-only key stored when no campus
    	   // was given.
    	   builds = MyApplication.map_build.get(xiaoquValue+payTypeCode);
    	   if(builds==null) builds=MyApplication.map_build.get(pay_type);
    	   // With several campuses the selector shows the current one; with one it is hidden but
    	   // still used; with none, buildings come from the "" key.
    	   if (xiaoqu_list.size() > 1) {
    		    bt_campus.setVisibility(View.VISIBLE);
                bt_campus.setText(xiaoquText);
                pay_xiaoqu=xiaoquValue;
                pay_xiaoquName=xiaoquText;
            }else if(xiaoqu_list.size()==1){
            	bt_campus.setVisibility(View.GONE);
            	tv_campus.setVisibility(View.GONE);
                pay_xiaoqu=xiaoquValue;
                pay_xiaoquName=xiaoquText;
            } else {
            	bt_campus.setVisibility(View.GONE);
            	tv_campus.setVisibility(View.GONE);
            	builds=MyApplication.map_build.get("");
            	pay_xiaoqu="";
            	pay_xiaoquName="";
            }
	   }
       
       // Kept for the building popup and for checkInfo, which needs a typed building when this
       // list is null or empty.
       build_list = builds;
       if (builds!=null) {   	   
    	   String bl_text = builds.isEmpty() ? "" : builds.get(build_position).getName();
    	   // An empty list leaves pay_build null; checkInfo then treats the building as typed and
    	   // takes the entered text.
    	   String bl_value= builds.isEmpty() ? null : builds.get(build_position).getValue();
    	    bt_buildingnum.setText(bl_text);
            pay_buildName=bl_text;
            pay_build=bl_value;

            // Any building entries mean the user must pick one from the selector; an empty list
            // falls back to typed entry.
            if (builds.size() >= 1) {//设计为必选
            	bt_buildingnum.setVisibility(View.VISIBLE);
            	et_buildingnum.setVisibility(View.GONE);
                tv_buildingnum1.setVisibility(View.GONE);
                } else{
                   	bt_buildingnum.setVisibility(View.GONE);
                   	tv_buildingnum2.setVisibility(View.GONE);
                   	et_buildingnum.setVisibility(View.VISIBLE);
                    }
            } else {
            	   bt_buildingnum.setVisibility(View.GONE);
                   tv_buildingnum2.setVisibility(View.GONE);
                   et_buildingnum.setVisibility(View.VISIBLE);
            }
     }
   
   /**
    * Confirming the dialog ends the whole app process, not just this screen.
    */
   public void exit(){	   
	   openDialog("提示信息", "未知异常,点击确定退出", R.drawable.schoolcard_error, new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				 // exit
			     android.os.Process.killProcess(android.os.Process.myPid());
			}
	    });
   }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_power_balance:// 余额查询
        	 // Uses the typed building when that field is shown, otherwise the selected building
        	 // value.
        	 String build=getBuildNo();
             String room = et_roomnum.getText().toString().trim();
             // Both values are needed before a query; a query already running gives a notice
             // instead of a second request.
             if(!TextUtils.isEmpty(room) && !TextUtils.isEmpty(build)){
            		if(ishavingBalance)
            			  Toast.makeText(getActivity(), "正在获余额", Toast.LENGTH_SHORT).show();
            		else
            		   GetBalance(pay_type, pay_xiaoqu, build, room);
              }
              else{
            	 Toast.makeText(getActivity(), "楼栋号、房间号不能为空", Toast.LENGTH_SHORT).show();
              }
    
            break;
        case R.id.ll_paytype://交易选择
        	// Only reachable for "scmc", the only case where the row is visible and typefrom is
        	// built.
        	this.showPop(typefrom, LV_FROMTYPE, typefrom_clickPosition);
        	
        	break;
        case R.id.bt_power_type:
        	this.showPop(MyApplication.payTypes, LV_TYPE, type_clickPosition);
         
            break;
        case R.id.bt_power_campus:
        	// The list can be null while its request is pending, so the tap is ignored then.
        	if (xiaoqu_list != null) {
        		this.showPop(xiaoqu_list, LV_XIAOQU, xiaoqu_clickPosition);
        	}
            break;
        case R.id.bt_power_buildingnum:
        	if (build_list != null) {
        		this.showPop(build_list, LV_BUILD, build_clickPosition);
           }
            break;
        case R.id.bt_power_unit:
        	// Builds a fresh unit list on every tap; the saved position marks the current choice.
        	this.showPop(initUnit(), LV_UNIT, unit_clickPosition);
            break;
        case R.id.bt_power_confirm:
        	 // Blocks repeat confirms while a payment is in flight.
        	 if(isLoading)
        		 Toast.makeText(getActivity(), "正在加载.", Toast.LENGTH_SHORT).show();
		     else
		    	 payPowerFee();
		     break;
        }
    }

    // init popupwindow title
    private void initPopView(View v) { 
    	tv_popwindow_title = (TextView) v
                  .findViewById(R.id.tv_popwindow_title);
    	tv_popwindow_title.setText("选择帐户");
        ib_back_pop = (ImageButton) v.findViewById(R.id.ib_back_pop);
        AdaptViewUitl.AdaptSmallView(getActivity(), ib_back_pop, 76f, 76f, "LinearLayout");
        ib_back_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup field is reassigned by every showPop, so this closes the most recent
                // popup.
                pop.dismiss();
            }
        });
    }
    

    public void showPop(final List<LookUp> list, int lvId, int clickPosition) {  
    	        // Records the list kind before showing, so the item handler knows which selection
    	        // a tapped row changes.
    	        LV_ID = lvId;
	            View contentView = LayoutInflater.from(getActivity()).inflate(
	                      R.layout.schoolcard_popwindow_listview, null);
                initPopView(contentView);
               
	              lv_popup = (ListView) contentView
	                      .findViewById(R.id.lv_popwindow_layout);
	
	              Display display = getActivity().getWindowManager().getDefaultDisplay();
	              
	              int width = display.getWidth();
	              
	              // The util returns the PopupWindow, which is kept so the back button and the
	              // item handler can dismiss it.
	              pop = ShowPopupWindowUtil.getInstance().show(getActivity(), tv_popwindow_title, contentView);

	              // The adapter receives the current position so the selected row can be marked.
	              powerFeeAdapter = new PowerFeeAdapter(getActivity(), list,
	                     clickPosition, pop);
	              lv_popup.setAdapter(powerFeeAdapter);

              // The handler keeps this list so it can rebuild the adapter with the new position
              // after a tap.
              MyOnItemClick myOnItemClick = new MyOnItemClick(list);
              lv_popup.setOnItemClickListener(myOnItemClick);
    }

    private class MyOnItemClick implements AdapterView.OnItemClickListener {
        private final List<LookUp> list;
        private int id;

        private MyOnItemClick(List<LookUp> list) {
            this.list = list;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Assigns the long parameter, which shadows the field, so the branch below follows the
            // popup kind in LV_ID rather than the row id.
            id=LV_ID;
            // The display name is read from the tapped row's own TextView, not from the list.
            String name = ((TextView) view
                    .findViewById(R.id.tv_searchtype_typename)).getText()
                    .toString().trim();
            if (id == LV_TYPE) {
            	bt_type.setText(name);
                //如果重新选择了新的type
                if (type_clickPosition != position) {
                	xiaoqu_clickPosition = 0;
                	build_clickPosition=0;
                }
            	type_clickPosition = position;
            	String payTypeCode =  MyApplication.payTypes.get(type_clickPosition).getCode(); 
                // Fetches campuses when uncached, which chains to buildings; otherwise it refills
                // at once with the first campus and building.
                if (!isHadXiaoqu(payTypeCode)) {
                 	getXiaoquFromType(payTypeCode);
                }else{
                	fillDataToPop(position, 0, 0);  	
                }
            } else if (id == LV_XIAOQU) {
            	bt_campus.setText(name);
                //如果重新选择了新的xiaoqu
                if (xiaoqu_clickPosition != position) {
                	build_clickPosition=0;
                } 
                xiaoqu_clickPosition = position;
                String payTypeCode = MyApplication.payTypes.get(type_clickPosition).getCode();
                // The campus popup only opens when xiaoqu_list exists, so the map has an entry for
                // this type here.
                String xiaoquCode = MyApplication.map_xiaoqu.get(payTypeCode).get(xiaoqu_clickPosition).getValue();
                // Same campus-plus-type key as the rest of the cache; an uncached building list is
                // fetched, a cached one is filled at once.
                if (!isHadBuild(xiaoquCode+payTypeCode)) {
                	getBuildFromTypeAndXiaoqu(payTypeCode,xiaoquCode);
                }else{
                	fillDataToPop(type_clickPosition, position, 0);
                }
            } else if (id == LV_BUILD) {
            	bt_buildingnum.setText(name);
            	//必选
            	build_clickPosition=position;
            	fillDataToPop(type_clickPosition, xiaoqu_clickPosition, position);
            } else if (id == LV_UNIT) {
            	bt_unit.setText(name);
            	TextView codeview = (TextView)view.findViewById(R.id.tv_searchtype_typecode);
            	// The code comes from a second TextView in the row; for example, the row for unit
            	// 3 yields "3".
            	unitCode = codeview.getText().toString().trim();
            	unit_clickPosition=position;
            	
            }else if (id == LV_FROMTYPE) {
            	tv_paytype.setText(name);
            	TextView codeview = (TextView)view.findViewById(R.id.tv_searchtype_typecode);
            	// Sets the payment method value that the confirm handler compares against "epay".
            	typefromCode = codeview.getText().toString().trim();
            	typefrom_clickPosition=position;
            }
            // Rebuilds the adapter so the new position is marked, then closes the popup.
            powerFeeAdapter = new PowerFeeAdapter(getActivity(), list,
                    position, pop);
            lv_popup.setAdapter(powerFeeAdapter);
            pop.dismiss();
        }
    };
  
    //判断room是否存在
    private class IsRoomAvailableAsync extends AsyncTask<String, Void, Void> {

        private ComResult isExist_comResult;
        private final Context context;

        public IsRoomAvailableAsync(Context context) { 

            this.context = context;
        }

        @Override
        protected void onPreExecute() {
        	isLoading = true;
            dialogShow(getActivity());
        }

        @Override
        protected Void doInBackground(String... params) {
            // Uses the fields captured by checkInfo and fillDataToPop, so those must be set before
            // this task runs.
            isExist_comResult = powerFeeImpl.IsExist(pay_type, pay_xiaoqu, pay_build, room , GetToken());  	

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {    
        	// On failure the dialog is closed, the server message shown, and confirm re-enabled;
        	// payment is not attempted.
        	if (!isExist_comResult.isSuccess()) {
        		dialogDismiss();
        		openDialog("交电费", isExist_comResult.getMessage(), R.drawable.schoolcard_error);
        		isLoading = false;
        		return;
            }
        	// Starts the payment from onPostExecute, so it begins on the main thread after the
        	// check.
        	new PayAsync(context).execute("");
        }
    }
  
    //交费
    private class PayAsync extends AsyncTask<String, Void, Void> {

        private ComResult doPay_comResult;
        private final Context context;

        public PayAsync(Context context) { 

            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            dialogShow(getActivity());
        }

        @Override
        protected Void doInBackground(String... params) {
            // Sends type, password, campus and building values with names, room, amount, token,
            // unit code and bank password in one request.
            doPay_comResult = powerFeeImpl.DoPay(pay_type,pwd, pay_xiaoqu,pay_xiaoquName, pay_build, pay_buildName, room,amount, GetToken(),unitCode,bankpwd);  	
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        	dialogDismiss();
          	// Cleared before the result is read, so confirm works again whatever the outcome.
          	isLoading = false;
          	try {
        	
        	if (!doPay_comResult.isSuccess()) {
        		 // An expired session clears the token, opens the login screen and finishes, as
        		 // getTypes does.
        		 if(doPay_comResult.IsNeedLogin()) {
		   	 		getMyapplication().put("iPlanetDirectoryPro", "");
		   	 		RedirectToActivity(true, AllApp.Power.GetCode(), null);
		   	 		getActivity().finish();
		   	 		return;
		   	 	} 
        		openDialog("交电费", doPay_comResult.getMessage(), R.drawable.schoolcard_error,null);
        		return;
            }
        	else{
        	 openDialog("交电费", doPay_comResult.getMessage(), R.drawable.schoolcard_right,null);
        	}
          	}catch(Exception e){
          		openDialog("交电费", "系统异常"+e.getMessage(), R.drawable.schoolcard_error,null);
          		return;
          	}
          	
          //清空
          	try{
	          	// Inputs are cleared only after a successful payment; every failure path returns
	          	// above, so the user can retry without retyping.
	          	et_bankpwd.setText("");
	    		et_buildingnum.setText("");
	    		et_money.setText("");
	    		et_pwd.setText("");
	    		et_roomnum.setText("");
    	  } catch(Exception  e) {}
           	
        }
    }
    
    /**
     * 确认后交电费
     */
    public void payPowerFee() {    	
    	// checkInfo also fills room, amount and the other fields used by the dialog and the
    	// payment.
    	if (checkInfo()) {
    		String campus = tv_campus.getText().toString().trim();
    		
    		// The message names the campus, building and room from the current fields, so the user
    		// confirms the exact target.
    		showAlertDialog(getActivity(), "交电费", "您是否同意对 "+pay_xiaoquName+" "+pay_buildName+  " "+ room + " 房间进行缴电费？",
                    new View.OnClickListener() {   	
                        @Override
                        public void onClick(View v) { 
                        	//scmc 选择翼支付 epay 时跳转支付页面
                        	if(manager.GetSchooCode().equalsIgnoreCase("scmc") && typefromCode.equals("epay")){
                        		Intent pintent=new Intent();
                        		String	urls="/Synpays/BestPay/Index?OrderType=PowerFee"
						                                +"&Amt="+ amount
						                                +"&PayWay="+pay_type
						                                +"&ToAccount="+pay_xiaoqu+"/"+pay_build+"/"+room
						                                +"&pwd="+et_pwd.getText().toString();  
                        		pintent.putExtra("Paras", urls);
                				pintent.putExtra("HeadTitle", "翼支付");
                				pintent.setClass(getActivity(),
                						UrlJumpNoDNActivity.class);
                				startActivity(pintent);
                        	}else{
                        		// Every other case submits directly through PayAsync.
                        		new PayAsync(getActivity()).execute("");
                        	}            
                            // Closes the confirmation dialog on both paths.
                            TBDLdismiss();
                        }
                    }, null);
    	}
    }

    
    /**
     * 验证交费数据，没有问题则返回true
     * 
     * @return
     */
    private boolean checkInfo() {
        // Inputs are trimmed, so a room made only of spaces counts as empty.
        room = et_roomnum.getText().toString().trim();
        pwd = et_pwd.getText().toString().trim();
        bankpwd = et_bankpwd.getText().toString().trim();
        amount = et_money.getText().toString().trim();
        build_num = et_buildingnum.getText().toString().trim();
 
        // With no building list the typed building is required and becomes pay_build, with an
        // empty display name.
        if(build_list==null || build_list.isEmpty()){
        	
         if(StringUtil.isNullOrEmpty(build_num)){
        	openDialog("交电费", "请输入楼栋号.", R.drawable.schoolcard_error); 
        	return false;
         }else{
        	 pay_build=build_num;
        	 pay_buildName="";
         }
        }
        	  if(StringUtil.isNullOrEmpty(room)){
           	   openDialog("交电费", "请输入房间号.", R.drawable.schoolcard_error);
           	   return false;
        	  }else if(StringUtil.isNullOrEmpty(amount) || amount.length()>15 || Double.parseDouble(amount)<=0){
            	openDialog("交电费", "交费金额位数不能大于15位，交费金额不能为空或者负值.", R.drawable.schoolcard_error);
            	return false;
              }
        	  else if(StringUtil.isNullOrEmpty(pwd)){
            	openDialog("交电费", "请输入查询密码.", R.drawable.schoolcard_error);
            	return false;
              }else	if(et_bankpwd.getVisibility()==View.VISIBLE && StringUtil.isNullOrEmpty(bankpwd)){
                openDialog("交电费", "请输入银行卡密码.", R.drawable.schoolcard_error);
                return false;
              }
	   return true;
    }

    //校验房间是否存在，存在则交费
    private void isRoomAvailable(){
			// Starts the existence check, which then starts the payment.
			new IsRoomAvailableAsync(getActivity()).execute("");
  }
    
    public String getBuildNo() {
    	// When the typed field is hidden, the building comes from the selector state that
    	// fillDataToPop set.
    	if(et_buildingnum.getVisibility()==View.INVISIBLE || et_buildingnum.getVisibility()==View.GONE){
    		if(bt_buildingnum.getVisibility()==View.INVISIBLE && bt_buildingnum.getVisibility()==View.GONE)
    		  return bt_buildingnum.getText().toString().trim();
    		else
    		  return pay_build;	
    	}else 	
    	return et_buildingnum.getText().toString().trim();
	}


	/**
	 * Builds nine unit entries with codes "0" to "8", the first meaning no unit, so each position
	 * equals its code.
	 */
	private List<LookUp> initUnit() {
		LookUp l0= new LookUp("", "0");
		  l0.setName("无单元");
		LookUp lp= new LookUp("", "1");
		  lp.setName("1单元");
		LookUp l= new LookUp("", "2");
		  l.setName("2单元");
		LookUp l1= new LookUp("", "3");
		  l1.setName("3单元");
		LookUp l2= new LookUp("", "4");
		  l2.setName("4单元");
		LookUp l3= new LookUp("", "5");
		  l3.setName("5单元");
		LookUp l4= new LookUp("", "6");
		  l4.setName("6单元");
		LookUp l5= new LookUp("", "7");
		  l5.setName("7单元");
		LookUp l6= new LookUp("", "8");
		  l6.setName("8单元");
		List<LookUp> list = new ArrayList<LookUp>();
		list.add(l0);
		list.add(lp);
		list.add(l);
		list.add(l1);
		list.add(l2);
		list.add(l3);
		list.add(l4);
		list.add(l5);
		list.add(l6);
		return list;
	}

	
	private void AddPrompts(String str) {
	
		
		// Empty pieces, such as those left by a trailing separator, add no row.
		if(TextUtils.isEmpty(str)) 
			return;
		
		// The prompt area is shown only once at least one non-empty prompt exists.
		ll_prompts.setVisibility(View.VISIBLE);
    	
    	// Converts 8dp and 6dp to pixels so spacing stays the same across screen densities.
    	int padding=Util.dip2px(getActivity(), 8);
    	int top=Util.dip2px(getActivity(), 6);
    	
    	LinearLayout.LayoutParams	layoutparams=new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    	// Margins around the dot are 16dp left, 6dp top and 8dp right, with the left doubled to
    	// indent the bullet.
    	layoutparams.setMargins(  padding*2,top,padding ,0);
    	
        LinearLayout item= new LinearLayout(getActivity());
    	LinearLayout dot_l_1= new LinearLayout(getActivity());
    	dot_l_1.setLayoutParams(layoutparams);

	     LinearLayout.LayoutParams layoutparams2=new LinearLayout.LayoutParams(
	    		       LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	     // Each row spans the width with an 8dp top gap and a 16dp right margin.
	     layoutparams2.setMargins( 0,padding,2*padding ,0);
	     item.setLayoutParams(layoutparams2);
	     
    	ImageView imageview=new ImageView(getActivity());
    	imageview.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot));

    	// The text view comes from a layout so its style is defined there.
    	TextView tv=(TextView) getActivity().getLayoutInflater().inflate(R.layout.promptview, null);
    	tv.setText(str );
    	dot_l_1.addView(imageview);
        item.addView(dot_l_1);
        // Sizes the dot from its 36x36 design size after it is attached to its parent layout.
        AdaptViewUitl.	AdaptSmallView(getActivity(), imageview, 36f, 36f, "LinearLayout");
    	item.addView(tv);
    	ll_prompts.addView(item);
    	
	}
}
