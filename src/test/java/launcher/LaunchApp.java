/*
 * Boots the app inside a Robolectric sandbox as a single test. It installs the network guard,
 * starts the local EcapiServer and points the ecapi.base.url property at it, then launches an
 * activity. It follows activity starts for a few hops, can open a deep link, prints the visible
 * texts, and saves a PNG of the final screen. The looper is paused, so posted work runs only when
 * idleFor moves the clock. start() does that after building each activity.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import bootstrap.router.deepLinking.DeepLinkingUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import server.EcapiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class LaunchApp {

    /**
     * Guard: unless -Dlauncher.allowNetwork=true, every HTTP(S) connection made through java.net /
     * OkHttp to a non-loopback host is routed to a dead proxy on 127.0.0.1:1 and fails at once, so a
     * launched app cannot reach a real server (point its API base URL at a loopback fake instead).
     */
    public static void installNetworkGuard() {
        // Boolean.getBoolean is true only when the system property's value is "true", ignoring
        // case.
        if (Boolean.getBoolean("launcher.allowNetwork")) return;
        // Kept only so that connectFailed can be handed on.
        final java.net.ProxySelector original = java.net.ProxySelector.getDefault();
        java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
            @Override
            public java.util.List<java.net.Proxy> select(java.net.URI uri) {
                String host = uri.getHost();
                // getHost returns an IPv6 literal in brackets, hence "[::1]". Every 127.* host
                // counts as loopback.
                if (host != null && (host.equals("localhost") || host.startsWith("127.") || host.equals("[::1]"))) {
                    return java.util.Collections.singletonList(java.net.Proxy.NO_PROXY);
                }
                System.out.println("[launcher] blocked network access to " + uri);
                return java.util.Collections.singletonList(new java.net.Proxy(java.net.Proxy.Type.HTTP,
                        new java.net.InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress sa, java.io.IOException e) {
                // Failures are passed to the previous selector, if there was one, and otherwise
                // ignored.
                if (original != null) original.connectFailed(uri, sa, e);
            }
        });
    }

    @Test
    public void launch() throws Exception {
        installNetworkGuard();
        // launcher.port defaults to 0. The port that start returns is the one put into the base
        // URL.
        int port = EcapiServer.start(Integer.getInteger("launcher.port", 0));
        // Set before any activity is started.
        System.setProperty("ecapi.base.url", "http://127.0.0.1:" + port);
        System.out.println("[launcher] server replacement on http://127.0.0.1:" + port);
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[launcher] application " + app.getClass().getName() + " (" + app.getPackageName() + ")");

        Intent intent;
        String forced = System.getProperty("launcher.activity");
        // An empty value counts as unset.
        if (forced != null && !forced.isEmpty()) {
            intent = new Intent().setClassName(app, forced);
        } else {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        // Fractional seconds are allowed: "0.5" gives 500 ms.
        long idleMs = (long) (1000 * Double.parseDouble(System.getProperty("launcher.idleSeconds", "3")));
        int follow = Integer.parseInt(System.getProperty("launcher.follow", "3"));

        Activity activity = start(intent, idleMs);
        for (int hop = 0; hop < follow; hop++) {
            // An activity's own start is checked first, then a start made through the application.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) next = shadowOf(app).getNextStartedActivity();
            // An intent with no component cannot be turned into a class by start(), so following
            // stops there.
            if (next == null || next.getComponent() == null) break;
            System.out.println("[launcher] activity started " + next.getComponent().getClassName());
            Activity started = start(next, idleMs);
            // The previous activity is not torn down; the launcher only reports whether it
            // finished itself.
            if (activity.isFinishing()) System.out.println("[launcher] previous activity finished itself");
            activity = started;
        }

        String link = System.getProperty("link", "");
        if (!link.isEmpty()) {
            System.out.println("[launcher] opening " + link);
            DeepLinkingUtils.showDeepLinking(activity, link);
            // Moves the clock so that work posted by the deep-link handler runs before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(idleMs));
            // Only one hop is followed after the link.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("[launcher] activity started " + next.getComponent().getClassName());
                activity = start(next, idleMs);
            }
        }

        View decor = activity.getWindow().getDecorView();
        System.out.println("[launcher] visible screen of " + activity.getClass().getName()
                + " title=\"" + activity.getTitle() + "\"");
        dumpTexts(decor, "  ");
        // Only the most recent dialog is checked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[launcher] dialog shown over it");
            dumpTexts(dialog.getWindow().getDecorView(), "  ");
        }

        File png = new File(System.getProperty("launcher.screenshot", "target/launch.png")).getAbsoluteFile();
        // The path is absolute, so there is a parent to create.
        png.getParentFile().mkdirs();
        // The decor must already be laid out to a non-zero size.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Robolectric draws no frames by itself, and Fresco fades a loaded image in from its first draw on
        // (300 ms): draw one frame, let the clock pass the fade, then draw the screen that is saved
        decor.draw(new Canvas(bmp));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Clears the first frame so that it cannot show through the second one.
        bmp.eraseColor(0);
        decor.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[launcher] screenshot " + png + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Activity start(Intent intent, long idleMs) throws Exception {
        // Needs an explicit component; the class is loaded by name inside the sandbox.
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("[launcher] starting " + cls.getName());
        // setup() drives the activity through create, start, resume and visible.
        ActivityController controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(idleMs));
        // replies and images arrive from other threads: let them land and the screen lay out again
        for (int i = 0; i < 40; i++) {
            // 40 rounds of 50 ms real sleep plus 100 ms of clock, which is about 2 s of waiting
            // and 4 s of looper time per activity.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return (Activity) controller.get();
    }

    private static void dumpTexts(View v, String indent) {
        // In debug mode every view is printed, hidden ones included, before the visibility check.
        if (Boolean.getBoolean("launcher.debug")) System.out.println(indent + "dbg " + v + " shown=" + v.isShown() + " attached=" + v.isAttachedToWindow());
        // isShown is false for everything under a hidden view, so the whole subtree is skipped.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                String id = "";
                if (v.getId() != View.NO_ID) {
                    try {
                        // getResourceEntryName throws for an id that has no resource name.
                        id = "#" + v.getResources().getResourceEntryName(v.getId()) + " ";
                    } catch (RuntimeException ignored) {
                        // view id without a resource name
                    }
                }
                System.out.println(indent + v.getClass().getSimpleName() + " " + id + "\"" + t + "\"");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children keep the same indent, so the output is a flat list in drawing order.
            for (int i = 0; i < g.getChildCount(); i++) dumpTexts(g.getChildAt(i), indent);
        }
    }
}
