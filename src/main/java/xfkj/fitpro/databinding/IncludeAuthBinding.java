/*
 * Binds the four image buttons of the include_auth layout, whose root must be a LinearLayout.
 * inflate inflates the layout, attaches it only when asked, and passes the root to bind. bind
 * looks for the buttons in a fixed order: fb, qq, sina, wechat. It throws naming the first id it
 * cannot find, so an instance exists only when all four are present.
 */
package xfkj.fitpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.fitpro.R;

/**
 * 第三方登录按钮组件的 View Binding 类（对应 include_auth.xml）
 */
public final class IncludeAuthBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot, cast from View in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton imgBtnLoginFb;

  @NonNull
  public final ImageButton imgBtnLoginQq;

  @NonNull
  public final ImageButton imgBtnLoginSina;

  @NonNull
  public final ImageButton imgBtnLoginWechat;

  /**
   * Private; bind reaches this only after all four buttons were found.
   */
  private IncludeAuthBinding(@NonNull LinearLayout rootView, @NonNull ImageButton imgBtnLoginFb,
      @NonNull ImageButton imgBtnLoginQq, @NonNull ImageButton imgBtnLoginSina,
      @NonNull ImageButton imgBtnLoginWechat) {
    this.rootView = rootView;
    this.imgBtnLoginFb = imgBtnLoginFb;
    this.imgBtnLoginQq = imgBtnLoginQq;
    this.imgBtnLoginSina = imgBtnLoginSina;
    this.imgBtnLoginWechat = imgBtnLoginWechat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root; the parent only supplies layout params, and
    // attaching happens below.
    View root = inflater.inflate(R.layout.include_auth, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAuthBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      // The lookup order decides which id is reported: if both the qq and wechat buttons are
      // absent, the message names img_btn_login_qq.
      id = R.id.img_btn_login_fb;
      ImageButton imgBtnLoginFb = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnLoginFb == null) {
        break missingId;
      }

      id = R.id.img_btn_login_qq;
      ImageButton imgBtnLoginQq = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnLoginQq == null) {
        break missingId;
      }

      id = R.id.img_btn_login_sina;
      ImageButton imgBtnLoginSina = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnLoginSina == null) {
        break missingId;
      }

      id = R.id.img_btn_login_wechat;
      ImageButton imgBtnLoginWechat = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnLoginWechat == null) {
        break missingId;
      }

      // The root cast comes after all four lookups, so a non-LinearLayout root fails with
      // ClassCastException only once every button was found.
      return new IncludeAuthBinding((LinearLayout) rootView, imgBtnLoginFb, imgBtnLoginQq,
          imgBtnLoginSina, imgBtnLoginWechat);
    }
    // id still holds the button that was not found; its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
