package brameza.commerce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import standin.StandInServer;

/** Base of the app's tests: the stand-in server on a free port, with the app's serviceIP setting pointing at it. */
public abstract class AppTest {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // The app keeps its database context statically; each test starts as a fresh process would.
        brameza.commerce.utils.Global.context = null;
        server = new StandInServer(0).start();
        context().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("serviceIP", server.url()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void chooseSchool(String code) {
        context().getSharedPreferences("guide", Context.MODE_PRIVATE).edit().putString("SchoolCode", code).putString("SchoolName", code).commit();
    }

    /** Lets the main looper and the app's background threads run until the condition holds or twenty seconds pass. */
    protected static boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Waits as waitFor does, and fails with the screen's text, the server's calls and the last toast when the condition does not come. */
    protected void await(Activity a, java.util.function.BooleanSupplier done) throws Exception {
        if (!waitFor(done)) {
            org.junit.Assert.fail(shot(a, "failed") + "\n" + server.calls + "\n" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }

    /** The next activity that the given one (or the app, for screens started through the app context) started, or null. */
    protected static Intent started(Activity a) {
        Intent i = Shadows.shadowOf(a).peekNextStartedActivity();
        return i != null ? i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Waits until the activity starts another one and returns its intent (null after twenty seconds). */
    protected static Intent waitForStart(Activity a) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = started(a)) != null);
        return found[0];
    }

    /** Opens the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Writes the screen as target/screens/NAME.png and its visible text as NAME.txt. */
    protected static String shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        File dir = new File("target/screens");
        dir.mkdirs();
        StringBuilder text = new StringBuilder();
        collectText(v, text);
        if (v.getWidth() > 0 && v.getHeight() > 0) {
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            try (FileOutputStream o = new FileOutputStream(new File(dir, name + ".png"))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
        }
        try (PrintWriter w = new PrintWriter(new File(dir, name + ".txt"), "UTF-8")) {
            w.print(text);
        }
        return text.toString();
    }

    private static void collectText(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectText(g.getChildAt(i), out);
            }
        }
    }
}
