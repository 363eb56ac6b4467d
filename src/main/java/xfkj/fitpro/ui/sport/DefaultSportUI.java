/*
 * Base ISportUI that only stores the fragment given to initViews and returns it from getFragment;
 * setListeners and updateSportData do nothing, so subclasses override them.
 */
package xfkj.fitpro.ui.sport;

import xfkj.fitpro.fragment.SportFragment;

public class DefaultSportUI implements ISportUI{
    protected SportFragment fragment;
    @Override
    public void initViews(SportFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void updateSportData() {

    }

    @Override
    public SportFragment getFragment() {
        return fragment;
    }
}
