/*
 * Wraps a layout whose root is the ListView itself, so the one field and getRoot return the same
 * view. inflate gives no parent, so the caller attaches the root.
 */
package com.taltalia.eye.account.databinding;

import android.view.LayoutInflater;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.account.R;

/** View binding of account_activity_country_select: the list of countries. */
public final class AccountActivityCountrySelectBinding implements ViewBinding {
  @NonNull
  public final ListView lvCountry;

  private AccountActivityCountrySelectBinding(@NonNull ListView lvCountry) {
    this.lvCountry = lvCountry;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return lvCountry;
  }

  @NonNull
  public static AccountActivityCountrySelectBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast requires the layout's root element to be a ListView; any other root throws
    // ClassCastException.
    return new AccountActivityCountrySelectBinding(
        (ListView) inflater.inflate(R.layout.account_activity_country_select, null, false));
  }
}
