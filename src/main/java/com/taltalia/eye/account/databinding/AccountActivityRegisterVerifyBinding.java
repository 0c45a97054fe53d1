/*
 * Inflates the layout without a parent and looks up its four child views by id once, in the
 * constructor, keeping them as fields. getRoot returns the LinearLayout root for the caller to
 * attach or set as content.
 */
package com.taltalia.eye.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.account.R;

/** View binding of account_activity_register_verify: the account, a code field and its buttons. */
public final class AccountActivityRegisterVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView tvVerifyAccount;
  @NonNull
  public final EditText etVerifyCode;
  @NonNull
  public final Button btVerifyConfirm;
  @NonNull
  public final Button btVerifyResend;

  /**
   * Each lookup searches the root's view tree by id. The fields are set only here and never change
   * afterwards.
   */
  private AccountActivityRegisterVerifyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    tvVerifyAccount = rootView.findViewById(R.id.tv_verify_account);
    etVerifyCode = rootView.findViewById(R.id.et_verify_code);
    btVerifyConfirm = rootView.findViewById(R.id.bt_verify_confirm);
    btVerifyResend = rootView.findViewById(R.id.bt_verify_resend);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountActivityRegisterVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.account_activity_register_verify, null, false);
    // The cast requires the layout's root element to be a LinearLayout; any other root throws
    // ClassCastException.
    return new AccountActivityRegisterVerifyBinding((LinearLayout) root);
  }
}
