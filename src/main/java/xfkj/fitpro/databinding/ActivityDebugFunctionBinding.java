/*
 * Binds a ScrollView-rooted screen holding three Buttons and an EditText. inflate builds
 * R.layout.activity_debug_function, and bind finds each child in the order charge_dial_debugging,
 * edt_lang, test_dial_h5, test_dial_h5_with_params. It stops at the first missing one with a
 * NullPointerException naming it.
 */
package xfkj.fitpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.fitpro.R;

public final class ActivityDebugFunctionBinding implements ViewBinding {
  /**
   * The root is a ScrollView, unlike the LinearLayout roots of the neighbouring bindings.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button chargeDialDebugging;

  @NonNull
  public final EditText edtLang;

  @NonNull
  public final Button testDialH5;

  @NonNull
  public final Button testDialH5WithParams;

  private ActivityDebugFunctionBinding(@NonNull ScrollView rootView,
      @NonNull Button chargeDialDebugging, @NonNull EditText edtLang, @NonNull Button testDialH5,
      @NonNull Button testDialH5WithParams) {
    this.rootView = rootView;
    this.chargeDialDebugging = chargeDialDebugging;
    this.edtLang = edtLang;
    this.testDialH5 = testDialH5;
    this.testDialH5WithParams = testDialH5WithParams;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the root is added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_debug_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugFunctionBinding bind(@NonNull View rootView) {
    int id;
    // Example: if edt_lang is absent, charge_dial_debugging is found, id becomes edt_lang's ID,
    // break leaves the block, and the message names edt_lang.
    missingId: {
      id = R.id.charge_dial_debugging;
      Button chargeDialDebugging = ViewBindings.findChildViewById(rootView, id);
      if (chargeDialDebugging == null) {
        break missingId;
      }

      id = R.id.edt_lang;
      EditText edtLang = ViewBindings.findChildViewById(rootView, id);
      if (edtLang == null) {
        break missingId;
      }

      id = R.id.test_dial_h5;
      Button testDialH5 = ViewBindings.findChildViewById(rootView, id);
      if (testDialH5 == null) {
        break missingId;
      }

      id = R.id.test_dial_h5_with_params;
      Button testDialH5WithParams = ViewBindings.findChildViewById(rootView, id);
      if (testDialH5WithParams == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here.
      return new ActivityDebugFunctionBinding((ScrollView) rootView, chargeDialDebugging, edtLang,
          testDialH5, testDialH5WithParams);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
