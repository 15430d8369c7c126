// The host's part under Robolectric (not app code); see the class comment.
package stubs.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app under Robolectric as Android would, with the backend
 * replacement on 127.0.0.1:8089. The application comes from the manifest, the first screen from
 * the launcher intent (or a deep link: -Dstart.link=https://events.example.org/meeting/<id>);
 * each screen reached is printed with its texts and saved as target/screens/N-Activity.png.
 * Not a test: run it with
 * mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer backend = Backend.start(8089);
        try {
            Host.installProviders();
            Application app = ApplicationProvider.getApplicationContext();
            String link = System.getProperty("start.link");
            Intent intent = link != null && !link.isEmpty()
                    ? new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName())
                    : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            int screens = Integer.getInteger("start.screens", 4);
            // At most start.screens screens are followed (4 by default), and the run stops when
            // one starts no other within start.wait milliseconds; Android imposes neither limit.
            for (int n = 1; n <= screens && intent != null; n++) {
                Class<?> type = Class.forName(intent.getComponent() != null ? intent.getComponent().getClassName()
                        : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
                Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
                intent = waitForNextScreen(activity, Long.getLong("start.wait", 15000));
                report(n, activity);
            }
        } finally {
            backend.stop(0);
        }
    }

    /** Lets the main looper and the app's background work run until the screen starts another one. */
    private static Intent waitForNextScreen(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    private static void report(int n, Activity activity) {
        List<String> texts = new ArrayList<>();
        View root = activity.getWindow().getDecorView();
        collectTexts(root, texts);
        System.out.println("Screen " + n + ": " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        for (String text : texts) System.out.println("  " + text);
        try {
            // The window is laid out at a fixed 1080 by 1920 pixels, whatever the configured
            // screen, unlike Android, which sizes it to the device's display.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  screenshot: " + file);
        } catch (Throwable e) {
            System.out.println("  no screenshot: " + e);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
