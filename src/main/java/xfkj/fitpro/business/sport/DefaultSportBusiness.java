/*
 * Base sport business that only remembers the fragment it was initialised with; refreshing sport
 * data does nothing here.
 */
package xfkj.fitpro.business.sport;

import android.os.Bundle;

import xfkj.fitpro.fragment.SportFragment;

public class DefaultSportBusiness implements ISportBusiness {
    protected SportFragment fragment;
    @Override
    public void init(SportFragment fragment, Bundle savedInstanceState) {
        this.fragment = fragment;
    }

    @Override
    public void refreshSportData() {

    }
}
