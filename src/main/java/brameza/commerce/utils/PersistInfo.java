/*
 * Caches a logged-in user's card details and avatar, and shows them. storeInfo starts InfoThread,
 * which fetches card info with the token on every run and fetches the photo only when sno.png is
 * absent from the app's files directory. saveInfo then puts the CardInfo into MyApplication under
 * sno, records the card holder's name in preferences and writes the photo as sno.png. show reads
 * both caches back: the avatar file through Glide and the balance from the same MyApplication
 * entry. So the balance only appears after a storeInfo run has finished.
 */
package brameza.commerce.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import brameza.commerce.activity.MainFragmentActivity;
import brameza.commerce.activity.widget.MyProgresss;
import brameza.commerce.application.MyApplication;
import brameza.core.domain.CardInfo;
import brameza.core.domain.ComResult;
import brameza.core.domain.SystemUser;
import brameza.core.service.AccountServiceImpl;
import brameza.core.service.CardServiceImpl;

public class PersistInfo {
    private Context context;
    private String serverUrl;
    private String sno;
    private String token;
    private AnimateFirstDisplayListener animateFirstListener;


    /**
     * Fades an image in over 500 ms the first time its URI finishes loading. The static
     * synchronized list is shared by every instance, so a URI fades in only once per process.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        final static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    public PersistInfo(Context context, String sno, String serverUrl, String token) {
        this.context = context;
        this.sno = sno;
        this.serverUrl = serverUrl;
        this.token = token;

    }

    //展示缓存信息
    public void show(SystemUser mySystemUser, ImageView img_avatar, TextView tx_name,
                     TextView tx_balance_now, TextView tx_today_payment,
                     ImageLoader mImageLoader, DisplayImageOptions mImageOptions) {
        // The avatar is drawn only if an earlier saveImg left sno.png in the files directory;
        // otherwise img_avatar is left untouched.
        String filename = sno + ".png";
        File file = new File(context.getFilesDir().getAbsolutePath() + "/" + filename);
        if (file.exists()) {
            try {
                animateFirstListener = new AnimateFirstDisplayListener();
                Glide.with(context).load("file://" + file).into(img_avatar);
            } catch (Exception ex) {
                Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        }

        tx_name.setText(mySystemUser.getName());
        // 余额取登录后缓存的卡信息（MyApplication 中以学工号为键）
        Object card = MyApplication.getInstance() == null ? null : MyApplication.getInstance().get(sno);
        // The balance is written with two decimals only when the cached object is a CardInfo and
        // its balance is above -10000, e.g. 12.5 shows as 12.50. In every other case the view
        // keeps its old text.
        if (card instanceof CardInfo && tx_balance_now != null && ((CardInfo) card).getCardBalance() > -10000)
            tx_balance_now.setText(String.format("%.2f", ((CardInfo) card).getCardBalance()));
    }

    public void storeInfo(FragmentActivity activity) {
        new InfoThread(activity).execute();
    }

    /**
     * Fetching runs off the UI thread. Results are kept in fields and only applied in
     * onPostExecute on the UI thread, where the activity and views may be touched.
     */
    class InfoThread extends AsyncTask<String, String, String> {
        private File file;
        private String imagePath = "";
        private MyProgresss myProgresss;
        private ComResult cardComResult;
        private FragmentActivity fragmentActivity;
        private Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            myProgresss = new MyProgresss(context);
            // Resolves to the same files/sno.png that show reads and saveImg writes, so an
            // existing avatar skips the photo request.
            imagePath = context.getFilesDir().getParent() + "/files/" + sno + ".png";
            file = new File(imagePath);
        }

        public InfoThread(FragmentActivity fragmentActivity) {
            this.fragmentActivity = fragmentActivity;
        }

        @Override
        protected String doInBackground(String... params) {

            CardServiceImpl cardService = new CardServiceImpl(serverUrl, context);
            cardComResult = cardService.GetCardInfo(token);

            AccountServiceImpl accountService = new AccountServiceImpl(serverUrl, context);
            if (!file.exists()) {
                bitmap = accountService.GetMyPhoto(token, sno);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            myProgresss.dismiss();
            saveInfo(cardComResult, bitmap, fragmentActivity);
            // The cast needs the activity passed to storeInfo to be a MainFragmentActivity
            // whenever Const.ismorepage is set.
            if (Const.ismorepage)
                ((MainFragmentActivity) fragmentActivity).showCardInfo();

        }
    }

    /**
     * A null result or a null CardInfo leaves both the application cache and the stored name
     * unchanged, but the bitmap is still saved.
     */
    private void saveInfo(ComResult cardComResult, Bitmap bitmap, FragmentActivity fragmentActivity) {
        if (cardComResult != null) {
            CardInfo cardInfo = (CardInfo) cardComResult.getObject();
            if (cardInfo != null) {
                ((MyApplication) fragmentActivity.getApplication()).put(sno, cardInfo);

                // commit writes the name synchronously under key lastName in the private userName
                // preferences.
                context.getSharedPreferences("userName", context.MODE_PRIVATE)
                        .edit().putString("lastName", cardInfo.getName()).commit();
            }
        }
        saveImg(bitmap);
    }

    private void saveImg(Bitmap bitmap) {
        // A null bitmap writes nothing and keeps the old file; this happens when the photo was
        // skipped because the file already existed.
        if (bitmap != null) {
            FileOutputStream filecan = null;
            try {
                filecan = context.openFileOutput(sno + ".png", Context.MODE_PRIVATE);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, filecan);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
