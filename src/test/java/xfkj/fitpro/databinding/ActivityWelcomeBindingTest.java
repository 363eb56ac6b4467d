package xfkj.fitpro.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import androidx.appcompat.view.ContextThemeWrapper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xfkj.fitpro.R;

/** The compiled resources reach the app: the welcome layout inflates through its binding. */
@RunWith(RobolectricTestRunner.class)
public class ActivityWelcomeBindingTest {

    @Test
    public void inflatesWelcomeLayoutWithItsViews() {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), R.style.AppTheme));
        ActivityWelcomeBinding binding = ActivityWelcomeBinding.inflate(inflater);
        assertNotNull(binding.appLogo);
        assertNotNull(binding.splashbg);
        assertEquals(R.id.splashLayout, binding.splashLayout.getId());
    }
}
