/*
 * Holds typed references to the views of the fragment_device_new layout, so callers can reach them
 * without their own id lookups. A caller gets an instance from one of the two inflate methods,
 * which inflate the layout and pass its root to bind, or by calling bind directly on a root it
 * already has. bind looks up 36 child views by id and throws at the first one it cannot find.
 * Otherwise it passes them all, with the root cast to LinearLayout, to the private constructor.
 * The resulting object never changes: every reference is a final field set once at construction.
 */
package xfkj.fitpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.fitpro.R;
import xfkj.fitpro.view.BatteryView;
import xfkj.fitpro.view.DotTextView;
import xfkj.fitpro.view.RxRunTextView;

public final class FragmentDeviceNewBinding implements ViewBinding {
  /**
   * The outermost view of the layout, kept private and exposed only through getRoot; it is the
   * same object that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public view field below, this is final and is set only through bind, which refuses
   * to build the object if any lookup returned null, so it is never null on a constructed binding.
   */
  @NonNull
  public final BatteryView batterView;

  @NonNull
  public final Button btnGoBind;

  @NonNull
  public final CardView cardBind;

  @NonNull
  public final CardView cardBtCall;

  @NonNull
  public final CardView cardBusCharge;

  @NonNull
  public final CardView cardFind;

  @NonNull
  public final CardView cardHeSuan;

  @NonNull
  public final CardView cardOther;

  @NonNull
  public final CardView cardPay;

  @NonNull
  public final CardView cardRemoteCamera;

  @NonNull
  public final ImageView imgConnectStatus;

  @NonNull
  public final ImageView imgDevice;

  @NonNull
  public final ImageView imgDeviceInstructions;

  @NonNull
  public final LinearLayout llClockDialSettings;

  @NonNull
  public final LinearLayout llDailyContract;

  @NonNull
  public final LinearLayout llDeviceStatus;

  @NonNull
  public final LinearLayout llLightScreen;

  @NonNull
  public final LinearLayout llOtherContainer;

  @NonNull
  public final RxRunTextView tvAlarms;

  @NonNull
  public final TextView tvBackgroundSettings;

  @NonNull
  public final RxRunTextView tvBind;

  @NonNull
  public final TextView tvChangeSkin;

  @NonNull
  public final TextView tvClockDialSettings;

  @NonNull
  public final TextView tvDeviceAddress;

  @NonNull
  public final RxRunTextView tvDeviceVersion;

  @NonNull
  public final RxRunTextView tvDisturb;

  @NonNull
  public final RxRunTextView tvHandLight;

  @NonNull
  public final RxRunTextView tvLongSit;

  @NonNull
  public final TextView tvMsgPush;

  @NonNull
  public final DotTextView tvOta;

  @NonNull
  public final TextView tvOther;

  @NonNull
  public final TextView tvResetDevice;

  @NonNull
  public final RxRunTextView tvStatus;

  @NonNull
  public final TextView tvStatus2;

  @NonNull
  public final TextView tvSyncContracts;

  @NonNull
  public final TextView tvUnbindDevice;

  /**
   * Private, so bind is the only way to build an instance. The parameter order must match the
   * argument list at the end of bind exactly; several parameters share a type, such as CardView,
   * TextView and RxRunTextView, so swapping two of them would still compile but would bind the
   * wrong views.
   */
  private FragmentDeviceNewBinding(@NonNull LinearLayout rootView, @NonNull BatteryView batterView,
      @NonNull Button btnGoBind, @NonNull CardView cardBind, @NonNull CardView cardBtCall,
      @NonNull CardView cardBusCharge, @NonNull CardView cardFind, @NonNull CardView cardHeSuan,
      @NonNull CardView cardOther, @NonNull CardView cardPay, @NonNull CardView cardRemoteCamera,
      @NonNull ImageView imgConnectStatus, @NonNull ImageView imgDevice,
      @NonNull ImageView imgDeviceInstructions, @NonNull LinearLayout llClockDialSettings,
      @NonNull LinearLayout llDailyContract, @NonNull LinearLayout llDeviceStatus,
      @NonNull LinearLayout llLightScreen, @NonNull LinearLayout llOtherContainer,
      @NonNull RxRunTextView tvAlarms, @NonNull TextView tvBackgroundSettings,
      @NonNull RxRunTextView tvBind, @NonNull TextView tvChangeSkin,
      @NonNull TextView tvClockDialSettings, @NonNull TextView tvDeviceAddress,
      @NonNull RxRunTextView tvDeviceVersion, @NonNull RxRunTextView tvDisturb,
      @NonNull RxRunTextView tvHandLight, @NonNull RxRunTextView tvLongSit,
      @NonNull TextView tvMsgPush, @NonNull DotTextView tvOta, @NonNull TextView tvOther,
      @NonNull TextView tvResetDevice, @NonNull RxRunTextView tvStatus,
      @NonNull TextView tvStatus2, @NonNull TextView tvSyncContracts,
      @NonNull TextView tvUnbindDevice) {
    // Plain assignments with no checks; non-null values are guaranteed by bind before this is
    // reached.
    this.rootView = rootView;
    this.batterView = batterView;
    this.btnGoBind = btnGoBind;
    this.cardBind = cardBind;
    this.cardBtCall = cardBtCall;
    this.cardBusCharge = cardBusCharge;
    this.cardFind = cardFind;
    this.cardHeSuan = cardHeSuan;
    this.cardOther = cardOther;
    this.cardPay = cardPay;
    this.cardRemoteCamera = cardRemoteCamera;
    this.imgConnectStatus = imgConnectStatus;
    this.imgDevice = imgDevice;
    this.imgDeviceInstructions = imgDeviceInstructions;
    this.llClockDialSettings = llClockDialSettings;
    this.llDailyContract = llDailyContract;
    this.llDeviceStatus = llDeviceStatus;
    this.llLightScreen = llLightScreen;
    this.llOtherContainer = llOtherContainer;
    this.tvAlarms = tvAlarms;
    this.tvBackgroundSettings = tvBackgroundSettings;
    this.tvBind = tvBind;
    this.tvChangeSkin = tvChangeSkin;
    this.tvClockDialSettings = tvClockDialSettings;
    this.tvDeviceAddress = tvDeviceAddress;
    this.tvDeviceVersion = tvDeviceVersion;
    this.tvDisturb = tvDisturb;
    this.tvHandLight = tvHandLight;
    this.tvLongSit = tvLongSit;
    this.tvMsgPush = tvMsgPush;
    this.tvOta = tvOta;
    this.tvOther = tvOther;
    this.tvResetDevice = tvResetDevice;
    this.tvStatus = tvStatus;
    this.tvStatus2 = tvStatus2;
    this.tvSyncContracts = tvSyncContracts;
    this.tvUnbindDevice = tvUnbindDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when attaching. LayoutInflater returns the parent instead of
    // the layout root when asked to attach, and bind needs the layout root. Passing parent still
    // lets the inflater size the root's layout params for that parent.
    View root = inflater.inflate(R.layout.fragment_device_new, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceNewBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one ends the lookup with its id.
    int id;
    // A break out of this labeled block skips the return and lands on the error path below with id
    // still holding the id that failed.
    missingId: {
      // id is updated before each lookup, so when a later null check breaks out, id names that
      // lookup. The order of these steps therefore decides which id is reported when more than one
      // view is missing.
      id = R.id.batterView;
      // findChildViewById searches the views beneath rootView, so the id must belong to a
      // descendant of the root, not to the root itself.
      BatteryView batterView = ViewBindings.findChildViewById(rootView, id);
      if (batterView == null) {
        break missingId;
      }

      id = R.id.btn_go_bind;
      Button btnGoBind = ViewBindings.findChildViewById(rootView, id);
      if (btnGoBind == null) {
        break missingId;
      }

      id = R.id.card_bind;
      CardView cardBind = ViewBindings.findChildViewById(rootView, id);
      if (cardBind == null) {
        break missingId;
      }

      id = R.id.card_bt_call;
      CardView cardBtCall = ViewBindings.findChildViewById(rootView, id);
      if (cardBtCall == null) {
        break missingId;
      }

      id = R.id.card_bus_charge;
      CardView cardBusCharge = ViewBindings.findChildViewById(rootView, id);
      if (cardBusCharge == null) {
        break missingId;
      }

      id = R.id.card_find;
      CardView cardFind = ViewBindings.findChildViewById(rootView, id);
      if (cardFind == null) {
        break missingId;
      }

      id = R.id.card_he_suan;
      CardView cardHeSuan = ViewBindings.findChildViewById(rootView, id);
      if (cardHeSuan == null) {
        break missingId;
      }

      id = R.id.card_other;
      CardView cardOther = ViewBindings.findChildViewById(rootView, id);
      if (cardOther == null) {
        break missingId;
      }

      id = R.id.card_pay;
      CardView cardPay = ViewBindings.findChildViewById(rootView, id);
      if (cardPay == null) {
        break missingId;
      }

      id = R.id.card_remote_camera;
      CardView cardRemoteCamera = ViewBindings.findChildViewById(rootView, id);
      if (cardRemoteCamera == null) {
        break missingId;
      }

      id = R.id.img_connect_status;
      ImageView imgConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgConnectStatus == null) {
        break missingId;
      }

      id = R.id.img_device;
      ImageView imgDevice = ViewBindings.findChildViewById(rootView, id);
      if (imgDevice == null) {
        break missingId;
      }

      id = R.id.img_device_instructions;
      ImageView imgDeviceInstructions = ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceInstructions == null) {
        break missingId;
      }

      id = R.id.ll_clock_dial_settings;
      LinearLayout llClockDialSettings = ViewBindings.findChildViewById(rootView, id);
      if (llClockDialSettings == null) {
        break missingId;
      }

      id = R.id.ll_daily_contract;
      LinearLayout llDailyContract = ViewBindings.findChildViewById(rootView, id);
      if (llDailyContract == null) {
        break missingId;
      }

      id = R.id.ll_device_status;
      LinearLayout llDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceStatus == null) {
        break missingId;
      }

      id = R.id.ll_light_screen;
      LinearLayout llLightScreen = ViewBindings.findChildViewById(rootView, id);
      if (llLightScreen == null) {
        break missingId;
      }

      id = R.id.ll_other_container;
      LinearLayout llOtherContainer = ViewBindings.findChildViewById(rootView, id);
      if (llOtherContainer == null) {
        break missingId;
      }

      // The layout's TextView-based views begin here. Each declared type must match the class the
      // layout actually uses for that id, or the assignment fails.
      id = R.id.tv_alarms;
      RxRunTextView tvAlarms = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarms == null) {
        break missingId;
      }

      id = R.id.tv_background_settings;
      TextView tvBackgroundSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvBackgroundSettings == null) {
        break missingId;
      }

      id = R.id.tv_bind;
      RxRunTextView tvBind = ViewBindings.findChildViewById(rootView, id);
      if (tvBind == null) {
        break missingId;
      }

      id = R.id.tv_change_skin;
      TextView tvChangeSkin = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeSkin == null) {
        break missingId;
      }

      id = R.id.tv_clock_dial_settings;
      TextView tvClockDialSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvClockDialSettings == null) {
        break missingId;
      }

      id = R.id.tv_device_address;
      TextView tvDeviceAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceAddress == null) {
        break missingId;
      }

      id = R.id.tv_device_version;
      RxRunTextView tvDeviceVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceVersion == null) {
        break missingId;
      }

      id = R.id.tv_disturb;
      RxRunTextView tvDisturb = ViewBindings.findChildViewById(rootView, id);
      if (tvDisturb == null) {
        break missingId;
      }

      id = R.id.tv_hand_light;
      RxRunTextView tvHandLight = ViewBindings.findChildViewById(rootView, id);
      if (tvHandLight == null) {
        break missingId;
      }

      id = R.id.tv_long_sit;
      RxRunTextView tvLongSit = ViewBindings.findChildViewById(rootView, id);
      if (tvLongSit == null) {
        break missingId;
      }

      id = R.id.tv_msg_push;
      TextView tvMsgPush = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgPush == null) {
        break missingId;
      }

      // Example: if tv_ota were missing, the 29 lookups before it would succeed, this one would
      // return null, and the break would leave id equal to R.id.tv_ota.
      id = R.id.tv_ota;
      DotTextView tvOta = ViewBindings.findChildViewById(rootView, id);
      if (tvOta == null) {
        break missingId;
      }

      id = R.id.tv_other;
      TextView tvOther = ViewBindings.findChildViewById(rootView, id);
      if (tvOther == null) {
        break missingId;
      }

      id = R.id.tv_reset_device;
      TextView tvResetDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvResetDevice == null) {
        break missingId;
      }

      id = R.id.tv_status;
      RxRunTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_status2;
      TextView tvStatus2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus2 == null) {
        break missingId;
      }

      id = R.id.tv_sync_contracts;
      TextView tvSyncContracts = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncContracts == null) {
        break missingId;
      }

      // This is the last of the 36 lookups. Reaching the code after this check means every
      // required view was found.
      id = R.id.tv_unbind_device;
      TextView tvUnbindDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvUnbindDevice == null) {
        break missingId;
      }

      // The root is cast, not checked, so a root that is not a LinearLayout throws
      // ClassCastException here. That happens only after all 36 lookups have passed.
      return new FragmentDeviceNewBinding((LinearLayout) rootView, batterView, btnGoBind, cardBind,
          cardBtCall, cardBusCharge, cardFind, cardHeSuan, cardOther, cardPay, cardRemoteCamera,
          imgConnectStatus, imgDevice, imgDeviceInstructions, llClockDialSettings, llDailyContract,
          llDeviceStatus, llLightScreen, llOtherContainer, tvAlarms, tvBackgroundSettings, tvBind,
          tvChangeSkin, tvClockDialSettings, tvDeviceAddress, tvDeviceVersion, tvDisturb,
          tvHandLight, tvLongSit, tvMsgPush, tvOta, tvOther, tvResetDevice, tvStatus, tvStatus2,
          tvSyncContracts, tvUnbindDevice);
    }
    // Converts the numeric id into its full resource name, for example one ending in id/tv_ota, so
    // the message is readable. The id always comes from R, so the name resolves.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so callers of inflate and bind never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
