/*
 * Sport logic contract taking a fragment and saved state in init, plus refreshSportData.
 */
package xfkj.fitpro.business.sport;

import android.os.Bundle;

import xfkj.fitpro.fragment.SportFragment;

public interface ISportBusiness {
    void init(SportFragment fragment, Bundle savedInstanceState);
    void refreshSportData();
}
