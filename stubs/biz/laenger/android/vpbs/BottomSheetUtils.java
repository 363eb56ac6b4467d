// Stand-in for vpbs (not served): lets a bottom sheet scroll with the ViewPager page that is showing.
package biz.laenger.android.vpbs;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

public class BottomSheetUtils {

    /**
     * A bottom sheet drags with the first nested-scrolling view it finds. This leaves nested
     * scrolling on only in the page that is showing, and lays the sheet out again after each page
     * change so that it finds that page's scroller.
     */
    public static void setupViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    updateScrollingChild(viewPager);
                }
            }
        });
        viewPager.post(() -> updateScrollingChild(viewPager));
    }

    private static void updateScrollingChild(ViewPager viewPager) {
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            setNestedScrolling(page, page.getLeft() == viewPager.getScrollX());
        }
        View sheet = viewPager;
        while (sheet.getParent() instanceof View) {
            sheet = (View) sheet.getParent();
        }
        sheet.requestLayout();
    }

    private static void setNestedScrolling(View view, boolean enabled) {
        if (view instanceof NestedScrollingChild) {
            ViewCompat.setNestedScrollingEnabled(view, enabled);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setNestedScrolling(group.getChildAt(i), enabled);
            }
        }
    }
}
