package xfkj.fitpro.activity.personinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.torvenex.tapelibrary.TapeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.nio.ByteBuffer;
import java.util.function.Consumer;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.WatchTestBase;
import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.fragment.MineFragmentTest;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.SaveKeyValues;

/** Sex, age, height, weight and the no-move interval set on the profile are kept and reach the watch, with or without an account. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoBodyDataTest extends WatchTestBase {

    @Test
    public void sexAgeHeightAndWeightAreSavedAndSentToTheWatch() throws Exception {
        SaveKeyValues.putIntValues("gender", 1);
        SaveKeyValues.putIntValues("age", 25);
        SaveKeyValues.putIntValues("height", 170);
        SaveKeyValues.putIntValues("weight", 65);
        startLink(true);
        DBHelper.clearUserData();
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();

        set(profile, R.id.ll_sex, R.id.btn_sex_ok, sub -> ((RadioButton) sub.findViewById(R.id.radiobtn_wman)).setChecked(true));
        waitFor(() -> sent() >>> 31 == 0);
        // the age wheel starts at 6
        set(profile, R.id.ll_birthday, R.id.btn_birthday_ok, sub -> ((WheelView) sub.findViewById(R.id.wheelview)).setCurrentItem(34));
        waitFor(() -> (sent() >> 24 & 0x7F) == 40);
        set(profile, R.id.ll_height, R.id.btn_height_ok, sub -> ((TapeView) sub.findViewById(R.id.tapeHeight)).setValue(182, 100, 230, 1, 10));
        waitFor(() -> (sent() >> 15 & 0x1FF) == 182);
        set(profile, R.id.ll_weight, R.id.btn_weight_ok, sub -> ((TapeView) sub.findViewById(R.id.tapeWeight)).setValue(77, 20, 200, 1, 10));
        waitFor(() -> (sent() >> 5 & 0x3FF) == 77);

        assertEquals(0, sent() >>> 31);
        assertEquals(40, sent() >> 24 & 0x7F);
        assertEquals(182, sent() >> 15 & 0x1FF);
        assertEquals(0, MySPUtils.getGender());
        assertEquals(40, MySPUtils.getAge());
        assertEquals(182, MySPUtils.getHeight());
        assertEquals(77, MySPUtils.getWeight());
    }

    @Test
    public void withoutAnAccountANoMoveIntervalPickedFromTheMeTabIsKeptAndSentToTheWatch() throws Exception {
        SaveKeyValues.removeKeyForValues("longsit_threshold");
        startLink(true);
        // the user skipped the login
        DBHelper.clearUserData();
        MenusActivity home = MineFragmentTest.openMineTab();
        // rows shown only when they apply: no password to change without an account, no measure button outside measure mode
        assertEquals(View.GONE, home.findViewById(R.id.tv_modify_pwd).getVisibility());
        home.findViewById(R.id.tv_personal_info).performClick();
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class, nextStarted(PersonalInfoActivity.class)).setup().get();
        assertEquals(View.GONE, profile.findViewById(R.id.btn_recmt).getVisibility());

        PersonalInfoActivityTest.pick(profile, R.id.ll_no_move_warn, 3);
        assertEquals(60, SaveKeyValues.getIntValues("longsit_threshold", 0));
        assertEquals(profile.getString(R.string._n_min, 60), ((TextView) profile.findViewById(R.id.tv_no_move_warn)).getText().toString());
        waitFor(() -> indexOf(SendData.getSetLongSitValue()) >= 0);
        SaveKeyValues.removeKeyForValues("longsit_threshold");
    }

    /** Opens the row's sub screen, sets the value there, confirms and hands the result back. */
    private void set(PersonalInfoActivity profile, int row, int ok, Consumer<PersonalInfoSubActivity> value) {
        profile.findViewById(row).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(profile).getNextStartedActivityForResult();
        PersonalInfoSubActivity sub = Robolectric.buildActivity(PersonalInfoSubActivity.class, asked.intent).setup().get();
        value.accept(sub);
        sub.findViewById(ok).performClick();
        shadowOf(profile).receiveResult(asked.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        // the watch takes it: the setting dialog closes
        waitFor(() -> !Constant.dialog.isShowing());
    }

    /** The packed user info of the last user-info frame the phone wrote (-1 before any). */
    private int sent() {
        byte[] frame = last(0x12, 0x04);
        return frame == null ? -1 : ByteBuffer.wrap(frame, 8, 4).getInt();
    }
}
