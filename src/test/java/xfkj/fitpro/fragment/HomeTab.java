package xfkj.fitpro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.application.MyApplication;

/** The Home tab as the user reaches it (the home screen, its Home tab), and its cards as the user taps them. */
public class HomeTab {

    public final MenusActivity home;
    public final View page;

    public HomeTab() {
        MyApplication.flag = 1;
        home = Robolectric.buildActivity(MenusActivity.class).setup().get();
        home.findViewById(R.id.rad_1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View shown = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragmentNew) {
                shown = fragment.getView();
            }
        }
        page = shown;
    }

    /** Asserts that the view is on screen as the user sees it: it and its parents visible, and laid out with a size. */
    public static void assertShown(View view) {
        assertNotNull(view);
        assertTrue(view.isShown());
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
    }

    /** Taps the card and returns the start of the page it opens, which must be a page of this class. */
    public Intent open(int card, Class<?> pageClass) {
        View view = page.findViewById(card);
        assertShown(view);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(pageClass.getName(), next.getComponent().getClassName());
        return next;
    }
}
