package xfkj.fitpro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Map;

/** The rules of the two settings stores that the watch link, the profile and the home screen rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoresTest {

    @Before
    public void clearStores() {
        Utils.init(RuntimeEnvironment.getApplication());
        SaveKeyValues.deleteAllValues();
        SPUtils.getInstance().clear();
    }

    @Test
    public void profileSavedFromTheWatchDumpIsWhatTheProfileReads() {
        // BaseReceiveData.saveUinfo writes these keys; the profile screen and SendData read MySPUtils.
        SaveKeyValues.putIntValues("gender", 0);
        SaveKeyValues.putIntValues("height", 182);
        SaveKeyValues.putIntValues("weight", 77);
        SaveKeyValues.putIntValues("distance_unit", 2);
        SaveKeyValues.putIntValues("step", 8000);

        assertEquals(0, MySPUtils.getGender());
        assertEquals(182, MySPUtils.getHeight());
        assertEquals(77, MySPUtils.getWeight());
        assertEquals(2, MySPUtils.getDistanceUnit());
        assertEquals(8000, MySPUtils.getTargetSteps());
    }

    @Test
    public void defaultsMatchTheOnesSendDataSends() {
        assertEquals(1, MySPUtils.getGender());
        assertEquals(25, MySPUtils.getAge());
        assertEquals(170, MySPUtils.getHeight());
        assertEquals(65, MySPUtils.getWeight());
        assertEquals(5000, MySPUtils.getTargetSteps());
        assertEquals(30, MySPUtils.getTargetSportTime());
        assertEquals(6, MySPUtils.getTargetStandTime());
        assertEquals(1, MySPUtils.getDistanceUnit());
        assertEquals(1, MySPUtils.getHeightUnit());
        assertEquals(1, MySPUtils.getWeightUnit());
        assertEquals(0, MySPUtils.getTemptUnit());
    }

    @Test
    public void daySummaryKeyIsTheZeroPaddedMonthDayTheWatchDataUses() {
        // BaseReceiveData keys the day totals by strmonths + strdays, both padded: 5 March is "0305".
        SaveKeyValues.putIntValues("steps_values0305", 4321);

        Calendar fifthOfMarch = Calendar.getInstance();
        fifthOfMarch.set(2026, Calendar.MARCH, 5);
        Map<String, Object> dates = DateUtils.getDate(fifthOfMarch);
        String homeKey = dates.get("month").toString() + dates.get("day").toString();
        assertEquals(4321, SaveKeyValues.getIntValues("steps_values" + homeKey, 0));
    }

    @Test
    public void clearingDeviceSettingsKeepsAppSettingsAndTheLastWatch() {
        MySPUtils.setBluetoothAddress("AA:BB:CC:DD:EE:FF");
        MySPUtils.setHeightUnit(2);
        SaveKeyValues.putStringValues("show_weather", "1");
        assertTrue(MySPUtils.isSupportWeather());

        MySPUtils.clearSaveKeyValues();

        assertEquals("", MySPUtils.getBluetoothAddress());
        assertFalse(MySPUtils.isSupportWeather());
        assertEquals(2, MySPUtils.getHeightUnit());
        // BaseLeService.connect2 binds again only when the address differs from this one.
        assertEquals("AA:BB:CC:DD:EE:FF", MySPUtils.getLongCacheBleMac());
        MySPUtils.clearConnectionHistory("AA:BB:CC:DD:EE:FF");
        assertEquals("", MySPUtils.getLongCacheBleMac());
    }

    @Test
    public void watchNameSavedOnConnectIsTheOneFeedbackReads() {
        MySPUtils.saveBleBluetoothName("W1(EE:FF)");
        assertEquals("W1(EE:FF)", SaveKeyValues.getStringValues("bluetooth_name", ""));
    }

    @Test
    public void adsShowOnlyWhenTheWatchFlagIsZero() {
        assertFalse(MySPUtils.getShowAdvStatus());
        // DebugFunctionActivity.onClickForceOpenAd writes "0".
        SaveKeyValues.putStringValues("show_adv", "0");
        assertTrue(MySPUtils.getShowAdvStatus());
    }
}
