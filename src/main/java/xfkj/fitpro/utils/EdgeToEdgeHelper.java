/*
 * Lets the activity's content draw under the system bars, then installs an insets listener on the
 * first child of the content frame. That listener pads the root itself, plus a detected header and
 * any visible bottom navigation. Original paddings and the chosen policy are kept as view tags, so
 * each later pass starts from the base padding instead of stacking insets, and reapply can read
 * the policy back. The listener passes descendants insets with system bars and cutout set to none.
 * A separate path lays a colored view, sized to the status bar, over the top of the decor.
 */
package xfkj.fitpro.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import xfkj.fitpro.R;

public final class EdgeToEdgeHelper {

    /**
     * Tolerance in pixels: content whose bottom ends no more than this far below the navigation
     * bar's top is treated as not overlapping it.
     */
    private static final int OVERLAP_SLOP_PX = 8;
    /**
     * Plain Object used as the strip's tag; equals on it is reference identity, so
     * findStatusBarStrip matches only a strip created by this class.
     */
    private static final Object TAG_STATUS_BAR_STRIP = new Object();

    private EdgeToEdgeHelper() {
    }

    /**
     * Enables edge-to-edge layout and applies the requested inset policy.
     *
     * @param padStatusBar pads the header view with the top system inset.
     * @param padNavigationBar pads the root view or the visible bottom navigation with the unconsumed bottom inset.
     */
    public static void apply(Activity activity, boolean padStatusBar, boolean padNavigationBar) {
        // Must precede binding; while decor fitting stays on, the platform keeps content inside
        // the bars and the listener's padding would come on top of that.
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
        bindInsets(activity, padStatusBar, padNavigationBar);
    }

    /**
     * Re-applies the stored inset policy on a later frame, replacing any pending request.
     */
    public static void reapply(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // At most one reapply is kept pending per window: the Runnable stored under this tag is
        // cancelled and replaced by a new one.
        Object pendingReapply = decorView.getTag(R.id.edge_to_edge_pending_reapply);
        if (pendingReapply instanceof Runnable) {
            decorView.removeCallbacks((Runnable) pendingReapply);
        }

        Runnable reapply = new Runnable() {
            @Override
            public void run() {
                // A later reapply call overwrites the tag, so a superseded runnable that still
                // runs sees a different tag and exits without doing work.
                if (decorView.getTag(R.id.edge_to_edge_pending_reapply) != this) {
                    return;
                }
                decorView.setTag(R.id.edge_to_edge_pending_reapply, null);
                if (!activity.isFinishing()) {
                    reapplyNow(activity);
                }
            }
        };
        decorView.setTag(R.id.edge_to_edge_pending_reapply, reapply);
        // The double post defers the work by at least two message-loop turns. removeCallbacks
        // above can only cancel the inner post, not an outer lambda still queued, which is why run
        // rechecks the tag.
        decorView.post(() -> decorView.post(reapply));
    }

    /**
     * Repeats the policy bindInsets saved on the root view. If none was saved, it uses
     * navigation-bar padding only, with no header status inset.
     */
    private static void reapplyNow(Activity activity) {
        View contentView = activity.findViewById(android.R.id.content);
        if (!(contentView instanceof ViewGroup) || ((ViewGroup) contentView).getChildCount() == 0) {
            return;
        }
        View rootView = ((ViewGroup) contentView).getChildAt(0);
        Object config = rootView.getTag(R.id.edge_to_edge_inset_config);
        if (config instanceof InsetConfig) {
            InsetConfig insetConfig = (InsetConfig) config;
            bindInsets(activity, insetConfig.padStatusBar(), insetConfig.padNavigationBar());
        } else {
            bindInsets(activity, false, true);
        }
    }

    /**
     * Targets the first child of android.R.id.content. Before any content is set there is no
     * child, so nothing is bound and no policy is saved for reapplyNow.
     */
    private static void bindInsets(Activity activity, boolean padStatusBar, boolean padNavigationBar) {
        View contentView = activity.findViewById(android.R.id.content);
        if (!(contentView instanceof ViewGroup)) {
            return;
        }

        ViewGroup contentGroup = (ViewGroup) contentView;
        if (contentGroup.getChildCount() == 0) {
            return;
        }

        View rootView = contentGroup.getChildAt(0);
        rootView.setTag(R.id.edge_to_edge_inset_config, new InsetConfig(padStatusBar, padNavigationBar));
        applyRootAndHeaderInsets(rootView, padStatusBar, padNavigationBar);
    }

    /**
     * Paints a colored strip behind the status bar when keepStatusBarColorAfterEdgeToEdge is set,
     * without pushing the content down.
     */
    public static void applyStatusBarColorIfNeeded(Activity activity, int colorRes) {
        // The boolean resource gates the whole feature, so configurations where it is false never
        // get a strip.
        if (activity == null || activity.isFinishing()
                || !activity.getResources().getBoolean(R.bool.keepStatusBarColorAfterEdgeToEdge)) {
            return;
        }

        View decor = activity.getWindow().getDecorView();
        if (!(decor instanceof FrameLayout)) {
            return;
        }
        FrameLayout decorView = (FrameLayout) decor;
        int color = ContextCompat.getColor(activity, colorRes);
        // An existing strip is reused, so repeated calls only recolor and resize it instead of
        // adding another view.
        View strip = findStatusBarStrip(decorView);
        if (strip == null) {
            strip = new View(activity);
            strip.setTag(TAG_STATUS_BAR_STRIP);
            strip.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            // The starting height comes from resolveStatusBarHeight because insets may not be
            // dispatched yet; the listener below corrects it once they are.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    resolveStatusBarHeight(activity, decorView));
            params.gravity = Gravity.TOP;
            decorView.addView(strip, params);
            // Returns insets untouched, so the strip only sizes itself and does not affect
            // siblings. A zero status and system-bar top leaves the current height in place.
            ViewCompat.setOnApplyWindowInsetsListener(strip, (v, insets) -> {
                Insets statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                int statusHeight = statusInsets.top;
                if (statusHeight <= 0) {
                    statusHeight = insets.getInsets(
                            WindowInsetsCompat.Type.systemBars()
                                    | WindowInsetsCompat.Type.displayCutout()).top;
                }
                ViewGroup.LayoutParams stripParams = v.getLayoutParams();
                if (stripParams != null && statusHeight > 0 && stripParams.height != statusHeight) {
                    stripParams.height = statusHeight;
                    v.setLayoutParams(stripParams);
                }
                return insets;
            });
            ViewCompat.requestApplyInsets(strip);
        }
        strip.setBackgroundColor(color);
        // Moves the strip to the end of the decor's child order, so it draws over content that now
        // extends under the status bar.
        strip.bringToFront();

        int stripHeight = resolveStatusBarHeight(activity, decorView);
        ViewGroup.LayoutParams params = strip.getLayoutParams();
        if (params != null && stripHeight > 0 && params.height != stripHeight) {
            params.height = stripHeight;
            strip.setLayoutParams(params);
        }
    }

    private static View findStatusBarStrip(ViewGroup decorView) {
        for (int i = 0; i < decorView.getChildCount(); i++) {
            View child = decorView.getChildAt(i);
            if (TAG_STATUS_BAR_STRIP.equals(child.getTag())) {
                return child;
            }
        }
        return null;
    }

    /**
     * Fallback order: status-bar top inset, then the system-bar-plus-cutout top, then the platform
     * status_bar_height dimension, else 0. getIdentifier returns 0 when that dimension is absent.
     */
    private static int resolveStatusBarHeight(Activity activity, View anchor) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(anchor);
        if (insets != null) {
            Insets statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            if (statusInsets.top > 0) {
                return statusInsets.top;
            }
            Insets systemInsets = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
                            | WindowInsetsCompat.Type.displayCutout());
            if (systemInsets.top > 0) {
                return systemInsets.top;
            }
        }
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Base paddings, the bottom nav, the header and its base state are captured once, before the
     * listener exists. A bottom nav whose visibility changes later is only seen after bindInsets
     * runs again.
     */
    private static void applyRootAndHeaderInsets(View rootView, boolean padStatusBar, boolean padNavigationBar) {
        int[] rootPadding = obtainBasePadding(rootView);
        View bottomNav = findVisibleBottomNav(rootView);
        int[] navPadding = bottomNav != null ? obtainBasePadding(bottomNav) : null;
        View headerView = resolveHeaderView(rootView);
        boolean applyHeaderTop = padStatusBar && headerView != null;
        HeaderInsetState headerState = applyHeaderTop ? captureHeaderState(headerView) : null;
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            // Despite the name, this holds system bars plus cutout: top feeds the header, left and
            // right pad the root, and bottom is the navigation inset.
            Insets statusBars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
                            | WindowInsetsCompat.Type.displayCutout());
            int navInset = resolveUnconsumedNavBottom(
                    v, bottomNav != null ? bottomNav : v, padNavigationBar, statusBars.bottom);
            // The bottom inset goes on the root only when no visible bottom nav exists; otherwise
            // the nav's own bottom padding takes it.
            boolean reserveNavOnRoot = navInset > 0 && bottomNav == null;

            // Top padding is set to 0, not the saved base top, so the root never reserves
            // status-bar space; only the header does.
            v.setPadding(
                    rootPadding[0] + statusBars.left,
                    0,
                    rootPadding[2] + statusBars.right,
                    rootPadding[3] + (reserveNavOnRoot ? navInset : 0));
            if (bottomNav != null) {
                bottomNav.setPadding(navPadding[0], navPadding[1], navPadding[2],
                        navPadding[3] + navInset);
            }
            if (applyHeaderTop) {
                applyHeaderTopInset(headerView, headerState, statusBars.top);
            }
            // Returning system bars and cutout as none keeps descendants with their own inset
            // listeners from padding a second time.
            return new WindowInsetsCompat.Builder(insets)
                    .setInsets(
                            WindowInsetsCompat.Type.systemBars()
                                    | WindowInsetsCompat.Type.displayCutout(),
                            Insets.NONE)
                    .build();
        });
        // The immediate request can run before layout, when resolveUnconsumedNavBottom cannot
        // measure and returns the full extra; the post-layout request recomputes it with real
        // screen positions.
        ViewCompat.requestApplyInsets(rootView);
        requestInsetsAfterNextLayout(rootView);
    }

    /**
     * The listener removes itself on the first global layout, so it fires once. If the observer is
     * no longer alive, a posted request is used instead.
     */
    private static void requestInsetsAfterNextLayout(View rootView) {
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        if (!observer.isAlive()) {
            rootView.post(() -> ViewCompat.requestApplyInsets(rootView));
            return;
        }

        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver current = rootView.getViewTreeObserver();
                if (current.isAlive()) {
                    current.removeOnGlobalLayoutListener(this);
                }
                ViewCompat.requestApplyInsets(rootView);
            }
        });
    }

    /**
     * Returns how much of the bottom inset still overlaps content. Example: an inset of 48 with no
     * ancestor padding gives an extra of 48. With decor top 0 and height 2400, the bar top is
     * 2352. Content ending at 2400 gives min(48, 48) = 48. Content ending at 2380 gives 28.
     * Content ending at 2356 is within the 8px slop and gives 0.
     */
    private static int resolveUnconsumedNavBottom(
            View rootView, View bottomView, boolean padNavigationBar, int navBottomInset) {
        if (!padNavigationBar || navBottomInset <= 0) {
            return 0;
        }

        int navBottomExtra = getExtra(bottomView, navBottomInset);
        if (navBottomExtra == 0) {
            return 0;
        }

        View contentAncestor = findAncestorById(rootView, android.R.id.content);
        View decorView = rootView.getRootView();
        // Without measured sizes the overlap cannot be checked, so the whole unconsumed extra is
        // returned.
        if (contentAncestor == null || decorView.getHeight() <= 0 || contentAncestor.getHeight() <= 0) {
            return navBottomExtra;
        }

        int[] location = new int[2];
        contentAncestor.getLocationOnScreen(location);
        // The content frame's bottom padding is excluded, because that space is already reserved.
        int contentBottom =
                location[1] + contentAncestor.getHeight() - contentAncestor.getPaddingBottom();

        decorView.getLocationOnScreen(location);
        int systemNavigationTop = location[1] + decorView.getHeight() - navBottomInset;

        if (contentBottom <= systemNavigationTop + OVERLAP_SLOP_PX) {
            return 0;
        }

        return Math.max(0, Math.min(navBottomExtra, contentBottom - systemNavigationTop));
    }

    /**
     * Sums bottom padding from the view's parent up to and including android.R.id.content, then
     * subtracts it from the inset. Example: 48 with ancestors padded 20 and 0 leaves 28; the
     * result is never negative.
     */
    private static int getExtra(View view, int systemInset) {
        int consumed = 0;
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            View parentView = (View) parent;
            consumed += parentView.getPaddingBottom();
            if (parentView.getId() == android.R.id.content) {
                break;
            }
            parent = parentView.getParent();
        }
        return Math.max(0, systemInset - consumed);
    }

    /**
     * The starting view itself counts as a match, not only its ancestors.
     */
    private static View findAncestorById(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            View parentView = (View) parent;
            if (parentView.getId() == id) {
                return parentView;
            }
            parent = parentView.getParent();
        }
        return null;
    }

    /**
     * The first call stores the current padding as the base; later calls return that same stored
     * array. This way padding added by the listener is never mistaken for base padding, and
     * callers must not modify the array.
     */
    private static int[] obtainBasePadding(View view) {
        Object value = view.getTag(R.id.edge_to_edge_base_padding);
        if (value instanceof int[] && ((int[]) value).length == 4) {
            return (int[]) value;
        }
        int[] padding = new int[]{
                view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()
        };
        view.setTag(R.id.edge_to_edge_base_padding, padding);
        return padding;
    }

    /**
     * grp_nav wins over grp_nav2; a gone or invisible view is skipped as if absent.
     */
    private static View findVisibleBottomNav(View rootView) {
        View n1 = rootView.findViewById(R.id.grp_nav);
        if (n1 != null && n1.getVisibility() == View.VISIBLE) {
            return n1;
        }
        View n2 = rootView.findViewById(R.id.grp_nav2);
        if (n2 != null && n2.getVisibility() == View.VISIBLE) {
            return n2;
        }
        return null;
    }

    /**
     * Uses the root's first child as header. When that child is a ViewGroup but not a Toolbar, and
     * it holds one child with a positive fixed height and has no background, that inner child is
     * used instead. Returns null when the root is not a ViewGroup or has no children.
     */
    private static View resolveHeaderView(View rootView) {
        if (!(rootView instanceof ViewGroup) || ((ViewGroup) rootView).getChildCount() == 0) {
            return null;
        }

        View first = ((ViewGroup) rootView).getChildAt(0);
        if (first instanceof Toolbar || !(first instanceof ViewGroup)) {
            return first;
        }

        ViewGroup wrapper = (ViewGroup) first;
        if (wrapper.getChildCount() != 1) {
            return first;
        }

        View child = wrapper.getChildAt(0);
        ViewGroup.LayoutParams wrapperParams = child.getLayoutParams();
        if (wrapperParams != null && wrapperParams.height > 0 && wrapper.getBackground() == null) {
            return child;
        }
        return first;
    }

    private static HeaderInsetState captureHeaderState(View header) {
        ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
        int[] basePadding = obtainBasePadding(header);
        // Any inset applied by an earlier pass is removed from the fixed height.
        int appliedTop = header.getPaddingTop() - basePadding[1];
        // Example: layout height 200, base top padding 0, current top padding 80 from an earlier
        // pass. Then appliedTop is 80 and baseHeight is 120. Non-fixed heights store WRAP_CONTENT,
        // which is negative.
        int baseHeight = layoutParams != null && layoutParams.height > 0
                ? layoutParams.height - appliedTop
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        return new HeaderInsetState(
                basePadding[0],
                basePadding[1],
                basePadding[2],
                basePadding[3],
                baseHeight
        );
    }

    /**
     * Top padding becomes base plus inset, and a fixed-height header grows by the same inset so
     * its content area keeps its size; base 120 with inset 80 gives 200. A negative baseHeight
     * means only the padding changes.
     */
    private static void applyHeaderTopInset(View header, HeaderInsetState baseState, int topInset) {
        header.setPadding(
                baseState.paddingLeft(),
                baseState.paddingTop() + topInset,
                baseState.paddingRight(),
                baseState.paddingBottom());

        ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
        if (layoutParams == null || baseState.baseHeight() <= 0) {
            return;
        }

        int targetHeight = baseState.baseHeight() + topInset;
        // Skipping an unchanged height avoids a needless relayout on each insets dispatch.
        if (layoutParams.height != targetHeight) {
            layoutParams.height = targetHeight;
            header.setLayoutParams(layoutParams);
        }
    }

    /**
     * Saved on the root view under edge_to_edge_inset_config, so reapplyNow can repeat the same
     * choice.
     */
    private record InsetConfig(boolean padStatusBar, boolean padNavigationBar) {
    }

    /**
     * Header padding and height with any earlier top inset removed; every pass adds the current
     * inset to these values.
     */
    private record HeaderInsetState(
            int paddingLeft,
            int paddingTop,
            int paddingRight,
            int paddingBottom,
            int baseHeight
    ) {
    }
}
