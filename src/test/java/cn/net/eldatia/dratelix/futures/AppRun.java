package cn.net.eldatia.dratelix.futures;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.TestSupport;
import cn.net.eldatia.dratelix.futures.ui.LauncherActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;


/**
 * What ./run starts once the server stand-in is up on the loopback port -Drun.port: the app, from
 * its launcher, pointed at that port. It
 * follows each activity that starts, prints each screen's visible texts, taps the views whose
 * texts -Drun.clicks names (comma-separated, in order; the tap goes to the nearest view that
 * listens for it; an argument "@unitKey" runs on the showing screen the openUnit command that the
 * server would send for that unit), and writes the last screen as a PNG.
 * Left out of `mvn test` (see the pom); ./run names it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {
    private static int toasts;

    @Test
    public void run() throws Exception {
        TestSupport.pointAt(Integer.parseInt(System.getProperty("run.port")));
        Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        String[] clicks = System.getProperty("run.clicks", "").split(",");
        int next = 0;
        while (true) {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("== " + page.getSimpleName());
                screen = Robolectric.buildActivity(page, intent).setup().get();
                settle();
                printTexts(screen.getWindow().getDecorView());
            }
            if (next >= clicks.length || clicks[next].isEmpty()) {
                break;
            }
            if (clicks[next].startsWith("@")) {
                // The openUnit command that the server would send for that unit, run on this screen.
                System.out.println("-- open " + clicks[next]);
                Pdu.cmd.run(screen, "openUnit", "{\"unitKey\":\"" + clicks[next++].substring(1)
                        + "\",\"action\":\"\",\"options\":{\"constructParam\":\"\"}}");
                settle();
                continue;
            }
            View view = findText(screen.getWindow().getDecorView(), clicks[next++]);
            System.out.println("-- tap " + clicks[next - 1] + (view == null ? ": not on screen" : ""));
            if (view == null) {
                break;
            }
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
            settle();
        }
        File png = new File("target/screens/" + screen.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("last screen: " + png.getAbsolutePath());
        TestSupport.reset(null);
    }

    /** Lets replies and pictures arrive, and prints the last toast (alert) shown meanwhile. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        if (toasts < ShadowToast.shownToastCount()) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("-- toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
