/*
 * Binds the register screen's layout to typed view references. Both inflate methods build the view
 * tree from the account_activity_register layout and hand its root to bind, which finds each
 * required child by ID and passes them all to the private constructor. The result holds the root
 * plus 28 child views in final fields, so callers reach views through fields instead of repeated
 * lookups. The only state is those fields, set once at construction. Because bind either returns a
 * fully populated binding or throws, no field is ever left null.
 */
package com.taltalia.eye.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.eye.account.R;

/**
 * Instances come only from the static inflate and bind methods, since the constructor is private.
 * The ViewBinding contract is met by getRoot returning the rootView field.
 */
public final class AccountActivityRegisterBinding implements ViewBinding {
  /**
   * The layout's top-level view. bind casts the view it receives to RelativeLayout, so this is set
   * to that same object and is non-null whenever an instance exists.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox accountCbPrivacyPolicy;

  @NonNull
  public final CheckBox accountCbServiceAgreement;

  @NonNull
  public final ImageView accountIvLogo;

  @NonNull
  public final LinearLayout accountLlPrivacyPolicy;

  @NonNull
  public final LinearLayout accountLlServiceAgreement;

  @NonNull
  public final LinearLayout accountLlServiceAgreementNew;

  @NonNull
  public final TextView accountTvPolicy;

  @NonNull
  public final TextView accountTvPrivacyPolicy;

  @NonNull
  public final TextView accountTvServiceAgreement;

  @NonNull
  public final Button btRegisterRegister;

  @NonNull
  public final CheckBox cbUserAgreement;

  @NonNull
  public final LinearLayout clView;

  @NonNull
  public final EditText etRegisterConfirmPwd;

  @NonNull
  public final EditText etRegisterEmail;

  @NonNull
  public final EditText etRegisterPhone;

  @NonNull
  public final EditText etRegisterPwd;

  @NonNull
  public final ImageView ivClearEmail;

  @NonNull
  public final ImageView ivClearPhone;

  @NonNull
  public final ImageView ivEyeConfirmPwd;

  @NonNull
  public final ImageView ivEyePwd;

  @NonNull
  public final LinearLayout llContentLayout;

  @NonNull
  public final LinearLayout llPhoneLayout;

  @NonNull
  public final LinearLayout llUnitCountry;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvCountryNumber;

  /**
   * Declared as ImageView, so the view with ID tv_email must be an ImageView or a subclass.
   * Otherwise the assignment in bind, which erases the generic return of findChildViewById to
   * View, fails with ClassCastException.
   */
  @NonNull
  public final ImageView tvEmail;

  @NonNull
  public final ImageView tvNumber;

  @NonNull
  public final TextView tvUserAgreement;

  private AccountActivityRegisterBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox accountCbPrivacyPolicy, @NonNull CheckBox accountCbServiceAgreement,
      @NonNull ImageView accountIvLogo, @NonNull LinearLayout accountLlPrivacyPolicy,
      @NonNull LinearLayout accountLlServiceAgreement,
      @NonNull LinearLayout accountLlServiceAgreementNew, @NonNull TextView accountTvPolicy,
      @NonNull TextView accountTvPrivacyPolicy, @NonNull TextView accountTvServiceAgreement,
      @NonNull Button btRegisterRegister, @NonNull CheckBox cbUserAgreement,
      @NonNull LinearLayout clView, @NonNull EditText etRegisterConfirmPwd,
      @NonNull EditText etRegisterEmail, @NonNull EditText etRegisterPhone,
      @NonNull EditText etRegisterPwd, @NonNull ImageView ivClearEmail,
      @NonNull ImageView ivClearPhone, @NonNull ImageView ivEyeConfirmPwd,
      @NonNull ImageView ivEyePwd, @NonNull LinearLayout llContentLayout,
      @NonNull LinearLayout llPhoneLayout, @NonNull LinearLayout llUnitCountry,
      @NonNull TextView tvCountry, @NonNull TextView tvCountryNumber, @NonNull ImageView tvEmail,
      @NonNull ImageView tvNumber, @NonNull TextView tvUserAgreement) {
    this.rootView = rootView;
    this.accountCbPrivacyPolicy = accountCbPrivacyPolicy;
    this.accountCbServiceAgreement = accountCbServiceAgreement;
    this.accountIvLogo = accountIvLogo;
    this.accountLlPrivacyPolicy = accountLlPrivacyPolicy;
    this.accountLlServiceAgreement = accountLlServiceAgreement;
    this.accountLlServiceAgreementNew = accountLlServiceAgreementNew;
    this.accountTvPolicy = accountTvPolicy;
    this.accountTvPrivacyPolicy = accountTvPrivacyPolicy;
    this.accountTvServiceAgreement = accountTvServiceAgreement;
    this.btRegisterRegister = btRegisterRegister;
    this.cbUserAgreement = cbUserAgreement;
    this.clView = clView;
    this.etRegisterConfirmPwd = etRegisterConfirmPwd;
    this.etRegisterEmail = etRegisterEmail;
    this.etRegisterPhone = etRegisterPhone;
    this.etRegisterPwd = etRegisterPwd;
    this.ivClearEmail = ivClearEmail;
    this.ivClearPhone = ivClearPhone;
    this.ivEyeConfirmPwd = ivEyeConfirmPwd;
    this.ivEyePwd = ivEyePwd;
    this.llContentLayout = llContentLayout;
    this.llPhoneLayout = llPhoneLayout;
    this.llUnitCountry = llUnitCountry;
    this.tvCountry = tvCountry;
    this.tvCountryNumber = tvCountryNumber;
    this.tvEmail = tvEmail;
    this.tvNumber = tvNumber;
    this.tvUserAgreement = tvUserAgreement;
  }

  /**
   * Returns the same object that bind received, typed as RelativeLayout rather than plain View, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. With a null parent, the root's own layout_
   * attributes are not resolved into LayoutParams, and the caller decides where the root goes.
   */
  @NonNull
  public static AccountActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot false so that inflate returns the layout's own root rather than
    // the parent. A non-null parent still supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.account_activity_register, parent, false);
    // Precondition: attachToParent true requires a non-null parent, otherwise addView is called on
    // null and throws NullPointerException. Attaching happens before bind runs, so if bind then
    // throws, the root stays in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException if any of the 28 IDs is not found under rootView. Throws
   * ClassCastException if rootView is not a RelativeLayout or a found view is not of its field's
   * type. findChildViewById searches only the descendants of rootView, never rootView itself, and
   * returns null when rootView is not a ViewGroup.
   */
  @NonNull
  public static AccountActivityRegisterBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing ends the lookup
    // and its ID is reported below.
    int id;
    missingId: {
      // id must be set before each lookup, because the code after the block reads it to name the
      // failure. A lookup added without this assignment would report the previous view's ID
      // instead of its own.
      id = R.id.account_cb_privacy_policy;
      CheckBox accountCbPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (accountCbPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.account_cb_service_agreement;
      CheckBox accountCbServiceAgreement = ViewBindings.findChildViewById(rootView, id);
      if (accountCbServiceAgreement == null) {
        break missingId;
      }

      id = R.id.account_iv_logo;
      ImageView accountIvLogo = ViewBindings.findChildViewById(rootView, id);
      if (accountIvLogo == null) {
        break missingId;
      }

      id = R.id.account_ll_privacy_policy;
      LinearLayout accountLlPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (accountLlPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.account_ll_service_agreement;
      LinearLayout accountLlServiceAgreement = ViewBindings.findChildViewById(rootView, id);
      if (accountLlServiceAgreement == null) {
        break missingId;
      }

      id = R.id.account_ll_service_agreement_new;
      LinearLayout accountLlServiceAgreementNew = ViewBindings.findChildViewById(rootView, id);
      if (accountLlServiceAgreementNew == null) {
        break missingId;
      }

      id = R.id.account_tv_policy;
      TextView accountTvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (accountTvPolicy == null) {
        break missingId;
      }

      id = R.id.account_tv_privacy_policy;
      TextView accountTvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (accountTvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.account_tv_service_agreement;
      TextView accountTvServiceAgreement = ViewBindings.findChildViewById(rootView, id);
      if (accountTvServiceAgreement == null) {
        break missingId;
      }

      id = R.id.bt_register_register;
      Button btRegisterRegister = ViewBindings.findChildViewById(rootView, id);
      if (btRegisterRegister == null) {
        break missingId;
      }

      id = R.id.cb_user_agreement;
      CheckBox cbUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbUserAgreement == null) {
        break missingId;
      }

      // Declared as LinearLayout, so the layout's cl_view must be a LinearLayout for the
      // assignment to succeed.
      id = R.id.cl_view;
      LinearLayout clView = ViewBindings.findChildViewById(rootView, id);
      if (clView == null) {
        break missingId;
      }

      id = R.id.et_register_confirm_pwd;
      EditText etRegisterConfirmPwd = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterConfirmPwd == null) {
        break missingId;
      }

      id = R.id.et_register_email;
      EditText etRegisterEmail = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterEmail == null) {
        break missingId;
      }

      id = R.id.et_register_phone;
      EditText etRegisterPhone = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterPhone == null) {
        break missingId;
      }

      id = R.id.et_register_pwd;
      EditText etRegisterPwd = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterPwd == null) {
        break missingId;
      }

      id = R.id.iv_clear_email;
      ImageView ivClearEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivClearEmail == null) {
        break missingId;
      }

      id = R.id.iv_clear_phone;
      ImageView ivClearPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivClearPhone == null) {
        break missingId;
      }

      id = R.id.iv_eye_confirm_pwd;
      ImageView ivEyeConfirmPwd = ViewBindings.findChildViewById(rootView, id);
      if (ivEyeConfirmPwd == null) {
        break missingId;
      }

      id = R.id.iv_eye_pwd;
      ImageView ivEyePwd = ViewBindings.findChildViewById(rootView, id);
      if (ivEyePwd == null) {
        break missingId;
      }

      id = R.id.ll_content_layout;
      LinearLayout llContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (llContentLayout == null) {
        break missingId;
      }

      id = R.id.ll_phone_layout;
      LinearLayout llPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneLayout == null) {
        break missingId;
      }

      id = R.id.ll_unit_country;
      LinearLayout llUnitCountry = ViewBindings.findChildViewById(rootView, id);
      if (llUnitCountry == null) {
        break missingId;
      }

      id = R.id.tv_country;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tv_country_number;
      TextView tvCountryNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryNumber == null) {
        break missingId;
      }

      id = R.id.tv_email;
      ImageView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_number;
      ImageView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // Last of the 28 lookups. Reaching the return below means every required view was found, in
      // the order listed. For example, if tv_country is absent, the 23 lookups before it succeed
      // and the block exits with id still equal to R.id.tv_country.
      id = R.id.tv_user_agreement;
      TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all lookups pass. A root of the wrong type is
      // therefore reported as ClassCastException only when every child is present; a missing child
      // is reported first.
      return new AccountActivityRegisterBinding((RelativeLayout) rootView, accountCbPrivacyPolicy,
          accountCbServiceAgreement, accountIvLogo, accountLlPrivacyPolicy,
          accountLlServiceAgreement, accountLlServiceAgreementNew, accountTvPolicy,
          accountTvPrivacyPolicy, accountTvServiceAgreement, btRegisterRegister, cbUserAgreement,
          clView, etRegisterConfirmPwd, etRegisterEmail, etRegisterPhone, etRegisterPwd,
          ivClearEmail, ivClearPhone, ivEyeConfirmPwd, ivEyePwd, llContentLayout, llPhoneLayout,
          llUnitCountry, tvCountry, tvCountryNumber, tvEmail, tvNumber, tvUserAgreement);
    }
    // Reached only by a break out of the labeled block. getResourceName turns the numeric ID into
    // its full name in package:type/entry form, so the message names the view rather than showing
    // a raw integer. getResourceName itself throws Resources.NotFoundException if the ID is not a
    // known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled with NullPointerException. The message is the fixed prefix
    // followed by the resource name, and nothing is returned, so callers never get a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
