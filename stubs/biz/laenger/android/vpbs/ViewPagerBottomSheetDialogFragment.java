// Stand-in for vpbs (not served): a bottom-sheet dialog fragment meant to hold a ViewPager (see BottomSheetUtils).
package biz.laenger.android.vpbs;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ViewPagerBottomSheetDialogFragment extends BottomSheetDialogFragment {
}
