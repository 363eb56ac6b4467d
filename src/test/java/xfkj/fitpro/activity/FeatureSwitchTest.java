package xfkj.fitpro.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.personinfo.PersonalInfoActivity;
import xfkj.fitpro.utils.SaveKeyValues;

/** The switches a watch reports decide the rows of the profile page: the temperature unit with weather, the distance unit with distance. */
@RunWith(RobolectricTestRunner.class)
public class FeatureSwitchTest extends WatchTestBase {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void tearDown() {
        // the switches outlive the test in the store
        SaveKeyValues.putStringValues("show_weather", "0");
        SaveKeyValues.putStringValues("show_distance", "1");
    }

    @Test
    public void aWatchWithWeatherButNoDistanceShowsOnlyTheTemperatureUnit() throws Exception {
        // position 7 distance off, position 13 weather on
        startLink(true, "11111110100001");

        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_temp_unit).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.ll_dis_unit).getVisibility());
    }
}
