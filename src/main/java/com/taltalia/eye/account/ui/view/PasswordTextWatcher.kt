package com.taltalia.eye.account.ui.view

import android.text.Editable
import android.text.TextWatcher
import com.taltalia.eye.account.databinding.AccountActivityLoginBinding

/** Shows the login screen's password clear icon while the password field has text. */
class PasswordTextWatcher(private val binding: AccountActivityLoginBinding) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        binding.etPassword.setEndClearIconVisibility(!s.isNullOrEmpty())
    }
}
