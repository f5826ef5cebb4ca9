/*
 * Builds a compound LinearLayout from R.layout.send_sms, holding an input field and a button that
 * requests a code. A click starts MyAsync, which calls Send_SMS_Server.Send_SMSs off the UI thread
 * and then toasts the server's message. At the same time, handler counts recLen down once per
 * second and re-enables the button at zero. Callers should set the server URL, app code, token and
 * time before the first click, then read the entered code with Get_SMS_MG.
 */
package brameza.core.domain;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import brameza.core.R;
import brameza.core.service.Send_SMS_Server;

public class Send_SMS extends LinearLayout {
    /**
     * These are side codes for setImg, choosing which compound-drawable slot receives the image.
     */
    public final static int LEFT=1;
    public final static int TOP=2;
    public final static int RIGHT=3;
    public final static int BOTTOM=4;
    private static float WIDTH = 1080,
            HEIGHT = 1920;
    /**
     * recLen is the live countdown shown on the button, and quantime is the value it resets to
     * after reaching zero. Both start at 60.
     */
    private int recLen = 60;
    private final Button btu_send_sms;
    private final EditText ed_send_sms;
    private final Context mContext;
    private String serverURL = "",token = "",appCode;
    private int quantime=60;
    private Boolean isshowtxtleftpic = true;

    public  Send_SMS(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        // Attaching the inflated layout to this view makes its children part of this view, which
        // is why the findViewById calls below find them. clickListener is already non-null here
        // because field initializers run before the constructor body.
        LayoutInflater.from(mContext).inflate(R.layout.send_sms, this, true);
        btu_send_sms = (Button) findViewById(R.id.btu_send_sms);
        ed_send_sms = (EditText) findViewById(R.id.ed_send_sms);
        btu_send_sms.setOnClickListener(clickListener);
    }

    public View retView(){
        return  ed_send_sms;
    }

    public void Settoken(String tokens) {
        token = tokens;
    }

    public void Setshowtxtleftpic(Boolean bl) {
        isshowtxtleftpic = bl;
    }
    public void SetServerURL(String serviceurl) {
        serverURL = serviceurl;
    }

    public void SetappCode(String co){
        appCode =co;
    }

    /**
     * Non-positive values are ignored, so the countdown never starts at or below zero. A call made
     * during a running countdown changes the remaining count at once.
     */
    public void SetTime(int Time){
        if(Time>0){
            recLen = Time;
            quantime = Time;
        }
    }

    /**
     * Returns the trimmed input, or an empty string if reading it throws.
     */
    public String Get_SMS_MG(){
        String Smg ="";
        try {
            Smg=ed_send_sms.getText().toString().trim();
        }catch (Exception e){
            Smg="";
        }
        return Smg;
    }

    private final View.OnClickListener clickListener =new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The token and app code are copied into the task now, while serverURL is read only
            // when the task runs. The countdown starts at once, without waiting for the reply.
            new MyAsync(mContext,appCode,token).execute("");
            btu_send_sms.setEnabled(false);
            Message message = handler.obtainMessage(1);
            handler.sendMessageDelayed(message, 1000);
        }
    };

    // Counts down once per second until the code can be requested again
    final Handler handler = new Handler() {
        // A Handler built without a Looper runs on the thread that created the view, so it may
        // change the button directly.
        @Override
        public void handleMessage(Message msg) {
            // Trace with 60: the first tick shows 59, and the sixtieth tick brings recLen to 0.
            // The button is then re-enabled about 60 seconds after the click, with recLen back at
            // quantime.
            if (msg.what == 1) {
                recLen--;
                btu_send_sms.setText(" 重发验证码(" + recLen + ")");
                if (recLen > 0) {
                    Message message = handler.obtainMessage(1);
                    handler.sendMessageDelayed(message,1000);
                    btu_send_sms.setBackgroundDrawable(getResources().getDrawable(R.drawable.sendsms_button_no_selector));
                } else {
                    btu_send_sms.setEnabled(true);
                    btu_send_sms.setText(" 获取短信验证码");
                    recLen = quantime;
                    btu_send_sms.setBackgroundDrawable(getResources().getDrawable(R.drawable.sendsms_button_selector));
                }
            }
            super.handleMessage(msg);

        }
    };

    // Scales the drawable relative to a 1080px-wide design
    private  void AdaptDrawableImg(Context context,int DrawableId,int position,View view,float wi,float he){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int pwidth = dm.widthPixels;
        int pheight = dm.heightPixels;
        // Example on a 720px-wide screen with wi 60 and he 30: 1080/720 is 1.5, so the width
        // becomes 40 and the height becomes 40/(60/30) = 20.
        float iW =wi/(float)(1080.0/pwidth);
        int newIw=(int) iW;
        int newIh=(int)(newIw/(wi/he));
        Drawable drawable = context.getResources().getDrawable(DrawableId);
        // Bounds must be set first because setCompoundDrawables draws at the drawable's existing
        // bounds, not its intrinsic size.
        drawable.setBounds(0, 0, newIw, newIh);
        setImg(position,view,drawable);
    }

    /**
     * Button, RadioButton and EditText all extend TextView, so every branch makes the same
     * TextView call. A view that is not a TextView, or a position outside 1 to 4, is left
     * unchanged.
     */
    private void setImg(int position,View view,Drawable drawable){
        switch (position){
            case LEFT:
                if(view instanceof Button){
                    ((Button) view).setCompoundDrawables(drawable, null, null, null);
                }else if(view instanceof RadioButton){
                    ((RadioButton) view).setCompoundDrawables(drawable, null, null, null);
                }else if(view instanceof EditText){
                    ((EditText) view).setCompoundDrawables(drawable, null, null, null);
                }else if(view instanceof TextView){
                    ((TextView) view).setCompoundDrawables(drawable, null, null, null);
                }
                break;
            case TOP:
                if(view instanceof Button){
                    ((Button) view).setCompoundDrawables(null, drawable, null, null);
                }else if(view instanceof RadioButton){
                    ((RadioButton) view).setCompoundDrawables(null, drawable, null, null);
                }else if(view instanceof EditText){
                    ((EditText) view).setCompoundDrawables(null, drawable, null, null);
                }else if(view instanceof TextView){
                    ((TextView) view).setCompoundDrawables(null, drawable, null, null);
                }
                break;
            case RIGHT:
                if(view instanceof Button){
                    ((Button) view).setCompoundDrawables(null, null, drawable, null);
                }else if(view instanceof RadioButton){
                    ((RadioButton) view).setCompoundDrawables(null, null, drawable, null);
                }else if(view instanceof EditText){
                    ((EditText) view).setCompoundDrawables(null, null, drawable, null);
                }else if(view instanceof TextView){
                    ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                }
                break;
            case BOTTOM:
                if(view instanceof Button){
                    ((Button) view).setCompoundDrawables(null, null, null, drawable);
                }else if(view instanceof RadioButton){
                    ((RadioButton) view).setCompoundDrawables(null, null, null, drawable);
                }else if(view instanceof EditText){
                    ((EditText) view).setCompoundDrawables(null, null, null, drawable);
                }else if(view instanceof TextView){
                    ((TextView) view).setCompoundDrawables(null, null, null, drawable);
                }
                break;
        }
    }



    private class MyAsync extends AsyncTask<String,Void,Void> {
        private final Context context;
        private final String appCodes;
        private String tokenstr="";
        private ComResult comResult;
        public  MyAsync(Context context,String appCodes,String tokens) {
            this.context=context;
            this.appCodes=appCodes;
            tokenstr =tokens;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            Send_SMS_Server server =new Send_SMS_Server(serverURL,context);
            comResult=server.Send_SMSs(appCodes,tokenstr);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // AsyncTask runs this on the UI thread after doInBackground has set comResult. Both
            // branches toast the server's message, so success and failure are shown the same way.
            if(!comResult.isSuccess()){
                Toast.makeText(context, comResult.getMessage(),Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(context, comResult.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }
    }

}
