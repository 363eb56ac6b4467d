/*
 * Connects a BikeFragment's layout to its view fields and click handler via ButterKnife. The
 * constructor finds five views under the source view and assigns them to the fragment. Clicks on
 * the distance text, the title text and the container all reach the same onMTvTotalKmClicked.
 * Those three views are kept in fields so unbind can detach their listeners; unbind must follow
 * construction and may run only once.
 */
package xfkj.fitpro.fragment.sport.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xfkj.fitpro.R;

public class BikeFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which then treats null as already unbound.
   */
  private BikeFragment target;

  private View tvTotalKmClick;

  private View tvSportTitleClick;

  private View rlContainerClick;

  public BikeFragment_ViewBinding(final BikeFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the string names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.tv_total_km, "field 'mTvTotalKm' and method 'onMTvTotalKmClicked'");
    target.mTvTotalKm = Utils.castView(view, R.id.tv_total_km, "field 'mTvTotalKm'", TextView.class);
    tvTotalKmClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMTvTotalKmClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sport_title, "field 'mTvSportTitle' and method 'onMTvTotalKmClicked'");
    target.mTvSportTitle = Utils.castView(view, R.id.tv_sport_title, "field 'mTvSportTitle'", TextView.class);
    tvSportTitleClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMTvTotalKmClicked();
      }
    });
    target.mImgWeather = Utils.findRequiredViewAsType(source, R.id.img_weather, "field 'mImgWeather'", ImageView.class);
    target.mTemp = Utils.findRequiredViewAsType(source, R.id.temp, "field 'mTemp'", TextView.class);
    target.mRlWeather = Utils.findRequiredViewAsType(source, R.id.rl_weather, "field 'mRlWeather'", LinearLayout.class);
    // The container gets no fragment field, only the click binding.
    view = Utils.findRequiredView(source, R.id.rl_container, "method 'onMTvTotalKmClicked'");
    rlContainerClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMTvTotalKmClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BikeFragment target = this.target;
    // A second call fails here instead of on the already nulled listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTotalKm = null;
    target.mTvSportTitle = null;
    target.mImgWeather = null;
    target.mTemp = null;
    target.mRlWeather = null;

    tvTotalKmClick.setOnClickListener(null);
    tvTotalKmClick = null;
    tvSportTitleClick.setOnClickListener(null);
    tvSportTitleClick = null;
    rlContainerClick.setOnClickListener(null);
    rlContainerClick = null;
  }
}
