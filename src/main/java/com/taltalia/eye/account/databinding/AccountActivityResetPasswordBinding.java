/*
 * Binds the reset-password layout: an account field with a get-code button, a code field, a
 * new-password field and a confirm button. Each view is looked up once by id in the constructor
 * from the root, which is inflated without a parent. getRoot returns that LinearLayout for the
 * caller to attach.
 */
package com.taltalia.eye.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.account.R;

/** View binding of account_activity_reset_password. */
public final class AccountActivityResetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final EditText etResetAccount;
  @NonNull
  public final Button btResetGetCode;
  @NonNull
  public final EditText etResetCode;
  @NonNull
  public final EditText etResetPassword;
  @NonNull
  public final Button btResetConfirm;

  /**
   * Lookups search the root's view tree by id. The fields are set only here and never change
   * afterwards.
   */
  private AccountActivityResetPasswordBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    etResetAccount = rootView.findViewById(R.id.et_reset_account);
    btResetGetCode = rootView.findViewById(R.id.bt_reset_get_code);
    etResetCode = rootView.findViewById(R.id.et_reset_code);
    etResetPassword = rootView.findViewById(R.id.et_reset_password);
    btResetConfirm = rootView.findViewById(R.id.bt_reset_confirm);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.account_activity_reset_password, null, false);
    // The cast requires the layout's root element to be a LinearLayout; any other root throws
    // ClassCastException.
    return new AccountActivityResetPasswordBinding((LinearLayout) root);
  }
}
