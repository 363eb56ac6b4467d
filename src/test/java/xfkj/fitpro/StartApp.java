package xfkj.fitpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

import server.BackendServer;

/**
 * Starts the backend replacement (stubs/server) and points the app at it (the fitpro.server
 * setting), then starts the app under Robolectric from the launcher the manifest declares, follows
 * the pages it opens, and reports where it lands: target/start-app.txt (activity and the texts on
 * screen) and target/start-app.png. Run by tools/start-app.sh, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(0, new File("target/server-data"));
        System.setProperty("fitpro.server", "http://localhost:" + backend.getPort());
        try {
            startFromLauncher();
        } finally {
            backend.stop();
        }
    }

    private void startFromLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        StringBuilder path = new StringBuilder();
        for (int hop = 0; intent != null && hop < 5; hop++) {
            Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            path.append(path.length() == 0 ? "" : " -> ").append(page.getSimpleName());
            activity = Robolectric.buildActivity(page, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
            intent = shadowOf(app).getNextStartedActivity();
        }

        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-app.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter report = new PrintWriter(new File("target/start-app.txt"), "UTF-8")) {
            report.println("Pages: " + path);
            report.println("Lands on: " + activity.getClass().getName());
            report.println("Texts on screen:" + texts);
            report.println("Screenshot: " + png.getAbsolutePath());
            report.println("Backend: " + System.getProperty("fitpro.server"));
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
