/*
 * Binds the sport preview layout to typed fields. The inflate methods load the layout and pass the
 * new root to bind, which finds the title and total text views by id and wraps them with the root.
 * Callers then read views through the public fields and show getRoot.
 */
package xfkj.fitpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.fitpro.R;
import xfkj.fitpro.view.NewsLabFontsTextView;

public final class SportPreviewFragmentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout rlContainer;

    @NonNull
    public final TextView tvSportTitle;

    @NonNull
    public final NewsLabFontsTextView tvTotalKm;

    private SportPreviewFragmentBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout rlContainer, @NonNull TextView tvSportTitle,
            @NonNull NewsLabFontsTextView tvTotalKm) {
        this.rootView = rootView;
        this.rlContainer = rlContainer;
        this.tvSportTitle = tvSportTitle;
        this.tvTotalKm = tvTotalKm;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SportPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SportPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false, so the parent only supplies layout params. The view
        // is added below, and only when asked.
        View root = inflater.inflate(R.layout.sport_preview_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SportPreviewFragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first child view that is missing.
        int id;
        missingId: {
            // The root itself serves as the container. A root that is not a RelativeLayout fails
            // this cast with ClassCastException.
            RelativeLayout rlContainer = (RelativeLayout) rootView;

            id = R.id.tv_sport_title;
            TextView tvSportTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSportTitle == null) {
                break missingId;
            }

            id = R.id.tv_total_km;
            NewsLabFontsTextView tvTotalKm = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalKm == null) {
                break missingId;
            }

            // Reached only when both lookups find their view.
            return new SportPreviewFragmentBinding((RelativeLayout) rootView, rlContainer,
                    tvSportTitle, tvTotalKm);
        }
        // Turns the id that caused the break into its resource name, so the exception names the
        // absent view. Because the lookups run in order, the title's id is reported if both views
        // are missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
