package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import brarilia.model.ConfigInfoModel;
import brarilia.model.UserSigninModel;
import brarilia.SESSION;
import foundation.eventbus.EventBus;
import server.EcapiServer;

/**
 * The one base of the app's tests: the manifest's Application, a fresh server replacement on a free
 * loopback port for each test (EnviromentConfig reads it from "ecapi.base.url"), and helpers that
 * drive screens the way a person would and wait for the server's replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected int port;

    @Before
    public void startServer() throws Exception {
        port = EcapiServer.start(0);
        System.setProperty("ecapi.base.url", "http://127.0.0.1:" + port);
    }

    @After
    public void stopServer() throws Exception {
        EcapiServer.stop();
        // the sandbox keeps the app's static fields between tests: start the next one with no stale subscribers
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper until the condition holds (replies arrive from io threads), at most 10 s. */
    public static boolean waitFor(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) return true;
                Thread.sleep(20);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    /** Lets pending main-looper work and in-flight replies finish. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the activity that the given one asked to start last, with its intent. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) return null;
        @SuppressWarnings("unchecked")
        Class<Activity> cls = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        return start(cls, next);
    }

    /** Signs in through the app's own sign-in model and waits until SESSION holds the user. */
    public static void signIn(String user, String password) {
        new UserSigninModel(RuntimeEnvironment.getApplication()).signin(api -> { }, user, password, null);
        if (!waitFor(() -> SESSION.getInstance().getIsLogin())) throw new AssertionError("sign-in failed: " + lastToast());
    }

    /** Loads the server's config (feature flags...) through the app's own model and waits until it is applied. */
    public static void loadConfig() {
        boolean[] done = {false};
        new ConfigInfoModel(RuntimeEnvironment.getApplication()).getConfigInfo(api -> done[0] = true);
        assertTrue(waitFor(() -> done[0]));
    }

    /** Hands the result of a finished child back to the screen that started it for one. */
    public static void giveBack(Activity to, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(to).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** Waits for a dialog to show (with all these texts, if any are given) and returns it. */
    public static Dialog shownDialog(String... shown) {
        assertTrue(waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).containsAll(Arrays.asList(shown));
        }));
        return ShadowDialog.getLatestDialog();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void click(View v) {
        v.performClick();
        settle();
    }

    /** All shown texts under a view, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The first shown TextView under v with exactly that text, null if none. */
    public static View byText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The rows a list shows, each as its texts, drawn by the list's own adapter (header rows left out). */
    public static List<List<String>> rows(ListView list) {
        List<List<String>> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) out.add(texts(a.getView(i, null, list)));
        return out;
    }

    /** The position among rows(list) of the first row showing all the texts, -1 if none does now. */
    public static int findRow(ListView list, String... shown) {
        List<List<String>> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).containsAll(Arrays.asList(shown))) return i;
        return -1;
    }

    /** Waits for a row showing all the texts and returns its position among rows(list). */
    public static int rowWith(ListView list, String... shown) {
        assertTrue("no row shows " + Arrays.toString(shown), waitFor(() -> findRow(list, shown) >= 0));
        return findRow(list, shown);
    }
}
