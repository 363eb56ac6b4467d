/*
 * Binds the activity_register layout to a holder with one Button, one EditText and two
 * PasswordEditText fields. inflate creates the view tree and hands its root to bind. bind looks
 * the four views up in field order and stops at the first missing one, throwing a
 * NullPointerException that names its resource ID.
 */
package xfkj.fitpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.fitpro.R;
import xfkj.fitpro.view.PasswordEditText;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final EditText edtEmailAddr;

  @NonNull
  public final PasswordEditText edtPwd;

  @NonNull
  public final PasswordEditText edtPwdAgin;

  /**
   * Private; only bind builds instances, and only after every lookup has returned a view.
   */
  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull Button btnRegister,
      @NonNull EditText edtEmailAddr, @NonNull PasswordEditText edtPwd,
      @NonNull PasswordEditText edtPwdAgin) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.edtEmailAddr = edtEmailAddr;
    this.edtPwd = edtPwd;
    this.edtPwdAgin = edtPwdAgin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the layout parameters match parent, and the manual
    // addView below attaches only on request.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup so that it names the failed view after a break. If edt_pwd
    // is absent, btn_register and edt_email_addr are found first and the error names edt_pwd.
    missingId: {
      id = R.id.btn_register;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.edt_email_addr;
      EditText edtEmailAddr = ViewBindings.findChildViewById(rootView, id);
      if (edtEmailAddr == null) {
        break missingId;
      }

      id = R.id.edt_pwd;
      PasswordEditText edtPwd = ViewBindings.findChildViewById(rootView, id);
      if (edtPwd == null) {
        break missingId;
      }

      id = R.id.edt_pwd_agin;
      PasswordEditText edtPwdAgin = ViewBindings.findChildViewById(rootView, id);
      if (edtPwdAgin == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityRegisterBinding((LinearLayout) rootView, btnRegister, edtEmailAddr, edtPwd,
          edtPwdAgin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
