/*
 * Contract for a sport screen UI bound to a SportFragment: set up views, attach listeners, refresh
 * the data and expose the fragment.
 */
package xfkj.fitpro.ui.sport;

import xfkj.fitpro.fragment.SportFragment;

public interface ISportUI {
    void initViews(SportFragment fragment);
    void setListeners();
    void updateSportData();
    SportFragment getFragment();
}
