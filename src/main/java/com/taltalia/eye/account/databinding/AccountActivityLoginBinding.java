/*
 * Wraps the inflated login layout so that callers reach its child views through typed final fields
 * instead of repeated lookups. A caller either inflates the layout with one of the two inflate
 * methods, which both end in bind, or hands an existing root view straight to bind. bind resolves
 * every child by resource ID in a fixed order and wraps the included title bar in its own nested
 * binding. Only then does it run the private constructor, so a returned instance has every field
 * set. The instance holds no other state, and getRoot hands back the same view that was bound.
 */
package com.taltalia.eye.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.account.R;
import com.taltalia.eye.publico.widget.MyClearEditView;
import com.taltalia.eye.publico.widget.MyPasswordEditView;
import com.taltalia.eye.publico.widget.MyTitleBackground;

/**
 * Every public field points at a view that bind found under the root, and none is null because
 * bind throws before construction whenever a lookup fails.
 */
public final class AccountActivityLoginBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot to satisfy ViewBinding; it refers to the same object
   * as clBackground.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView accountIvBottomLogo;

  @NonNull
  public final ImageView accountIvLogo;

  @NonNull
  public final LinearLayout accountLlServiceAgreement;

  @NonNull
  public final TextView accountTvAppName;

  @NonNull
  public final Button btLossPassword;

  @NonNull
  public final Button btNext;

  @NonNull
  public final Button btRegister;

  @NonNull
  public final TextView btVisitor;

  @NonNull
  public final CheckBox cbUserAgreement;

  /**
   * Not looked up by ID: bind takes it from the root view itself, so this field and getRoot return
   * the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout clBackground;

  @NonNull
  public final LinearLayout clView;

  @NonNull
  public final MyClearEditView etAccount;

  @NonNull
  public final MyPasswordEditView etPassword;

  @NonNull
  public final TextView ivFacebookLogin;

  @NonNull
  public final TextView ivGoogleLogin;

  @NonNull
  public final ImageView ivVisitorIntroduce;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final LinearLayout llThreeLogin;

  @NonNull
  public final LinearLayout llVisitor;

  /**
   * Holds a nested binding rather than a view; it is built by PublicoIncludeTitleBinding.bind from
   * the view found under publico_titlebar.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final MyTitleBackground tbMain;

  @NonNull
  public final TextView tvCountryNumber;

  @NonNull
  public final ImageView tvEmail;

  @NonNull
  public final ImageView tvNumber;

  @NonNull
  public final TextView tvUserAgreement;

  /**
   * Private so that instances come only from bind, which has already null-checked each argument;
   * the constructor itself only stores them.
   */
  private AccountActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView accountIvBottomLogo, @NonNull ImageView accountIvLogo,
      @NonNull LinearLayout accountLlServiceAgreement, @NonNull TextView accountTvAppName,
      @NonNull Button btLossPassword, @NonNull Button btNext, @NonNull Button btRegister,
      @NonNull TextView btVisitor, @NonNull CheckBox cbUserAgreement,
      @NonNull ConstraintLayout clBackground, @NonNull LinearLayout clView,
      @NonNull MyClearEditView etAccount, @NonNull MyPasswordEditView etPassword,
      @NonNull TextView ivFacebookLogin, @NonNull TextView ivGoogleLogin,
      @NonNull ImageView ivVisitorIntroduce, @NonNull LinearLayout llAccount,
      @NonNull LinearLayout llPassword, @NonNull LinearLayout llThreeLogin,
      @NonNull LinearLayout llVisitor, @NonNull PublicoIncludeTitleBinding publicoTitlebar,
      @NonNull MyTitleBackground tbMain, @NonNull TextView tvCountryNumber,
      @NonNull ImageView tvEmail, @NonNull ImageView tvNumber, @NonNull TextView tvUserAgreement) {
    this.rootView = rootView;
    this.accountIvBottomLogo = accountIvBottomLogo;
    this.accountIvLogo = accountIvLogo;
    this.accountLlServiceAgreement = accountLlServiceAgreement;
    this.accountTvAppName = accountTvAppName;
    this.btLossPassword = btLossPassword;
    this.btNext = btNext;
    this.btRegister = btRegister;
    this.btVisitor = btVisitor;
    this.cbUserAgreement = cbUserAgreement;
    this.clBackground = clBackground;
    this.clView = clView;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.ivFacebookLogin = ivFacebookLogin;
    this.ivGoogleLogin = ivGoogleLogin;
    this.ivVisitorIntroduce = ivVisitorIntroduce;
    this.llAccount = llAccount;
    this.llPassword = llPassword;
    this.llThreeLogin = llThreeLogin;
    this.llVisitor = llVisitor;
    this.publicoTitlebar = publicoTitlebar;
    this.tbMain = tbMain;
    this.tvCountryNumber = tvCountryNumber;
    this.tvEmail = tvEmail;
    this.tvNumber = tvNumber;
    this.tvUserAgreement = tvUserAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the layout is inflated without parent layout
    // params and the caller must place getRoot into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false even when attachToParent is true makes inflate return the layout root rather
    // than the parent, which bind needs; the parent still supplies layout params, and attaching
    // happens explicitly below.
    View root = inflater.inflate(R.layout.account_activity_login, parent, false);
    if (attachToParent) {
      // Runs only when the caller asks to attach, so parent has to be non-null in that case
      // because addView is called on it.
      parent.addView(root);
    }
    // All child lookups happen on the freshly inflated root, so both inflate overloads fail in
    // exactly the way bind does when the layout lacks a required view.
    return bind(root);
  }

  @NonNull
  public static AccountActivityLoginBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the ID that failed, and
    // the code after the block turns that ID into the exception. Only a pass with no failures
    // reaches the return inside.
    missingId: {
      id = R.id.account_iv_bottom_logo;
      // The typed assignment relies on the generic return of findChildViewById, so a view with
      // this ID but a different class would throw ClassCastException here instead of taking the
      // missing-ID path.
      ImageView accountIvBottomLogo = ViewBindings.findChildViewById(rootView, id);
      if (accountIvBottomLogo == null) {
        break missingId;
      }

      id = R.id.account_iv_logo;
      ImageView accountIvLogo = ViewBindings.findChildViewById(rootView, id);
      if (accountIvLogo == null) {
        break missingId;
      }

      id = R.id.account_ll_service_agreement;
      LinearLayout accountLlServiceAgreement = ViewBindings.findChildViewById(rootView, id);
      if (accountLlServiceAgreement == null) {
        break missingId;
      }

      id = R.id.account_tv_app_name;
      TextView accountTvAppName = ViewBindings.findChildViewById(rootView, id);
      if (accountTvAppName == null) {
        break missingId;
      }

      id = R.id.bt_loss_password;
      Button btLossPassword = ViewBindings.findChildViewById(rootView, id);
      if (btLossPassword == null) {
        break missingId;
      }

      id = R.id.bt_next;
      Button btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.bt_register;
      Button btRegister = ViewBindings.findChildViewById(rootView, id);
      if (btRegister == null) {
        break missingId;
      }

      id = R.id.bt_visitor;
      TextView btVisitor = ViewBindings.findChildViewById(rootView, id);
      if (btVisitor == null) {
        break missingId;
      }

      id = R.id.cb_user_agreement;
      CheckBox cbUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbUserAgreement == null) {
        break missingId;
      }

      // No null check and no change to id: the root is cast directly, so bind must receive a
      // ConstraintLayout root or it throws ClassCastException at this step.
      ConstraintLayout clBackground = (ConstraintLayout) rootView;

      id = R.id.cl_view;
      LinearLayout clView = ViewBindings.findChildViewById(rootView, id);
      if (clView == null) {
        break missingId;
      }

      id = R.id.et_account;
      MyClearEditView etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_password;
      MyPasswordEditView etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.iv_facebook_login;
      TextView ivFacebookLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivFacebookLogin == null) {
        break missingId;
      }

      id = R.id.iv_google_login;
      TextView ivGoogleLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivGoogleLogin == null) {
        break missingId;
      }

      id = R.id.iv_visitor_introduce;
      ImageView ivVisitorIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (ivVisitorIntroduce == null) {
        break missingId;
      }

      id = R.id.ll_account;
      LinearLayout llAccount = ViewBindings.findChildViewById(rootView, id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.ll_password;
      LinearLayout llPassword = ViewBindings.findChildViewById(rootView, id);
      if (llPassword == null) {
        break missingId;
      }

      id = R.id.ll_three_login;
      LinearLayout llThreeLogin = ViewBindings.findChildViewById(rootView, id);
      if (llThreeLogin == null) {
        break missingId;
      }

      id = R.id.ll_visitor;
      LinearLayout llVisitor = ViewBindings.findChildViewById(rootView, id);
      if (llVisitor == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      // Looked up as a plain View because only the root of the included layout is needed here;
      // that root is then handed to the nested binding.
      View publicoTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives a non-null view.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.tb_main;
      MyTitleBackground tbMain = ViewBindings.findChildViewById(rootView, id);
      if (tbMain == null) {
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

      id = R.id.tv_user_agreement;
      TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      // Reached only when all 25 ID lookups returned views. The root is passed twice, once as
      // rootView and once as clBackground, and the argument order must match the constructor's
      // parameter order exactly.
      return new AccountActivityLoginBinding((ConstraintLayout) rootView, accountIvBottomLogo,
          accountIvLogo, accountLlServiceAgreement, accountTvAppName, btLossPassword, btNext,
          btRegister, btVisitor, cbUserAgreement, clBackground, clView, etAccount, etPassword,
          ivFacebookLogin, ivGoogleLogin, ivVisitorIntroduce, llAccount, llPassword, llThreeLogin,
          llVisitor, binding_publicoTitlebar, tbMain, tvCountryNumber, tvEmail, tvNumber,
          tvUserAgreement);
    }
    // getResourceName turns the numeric id into its package:type/entry form. For example, a layout
    // lacking bt_next is reported by that resource name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, which keeps the @NonNull return contract; callers see a
    // failed bind only as this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
