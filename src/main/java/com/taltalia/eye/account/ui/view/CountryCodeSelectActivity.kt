/*
 * Loads the country list once and shows each entry as its dial code and name. A tap returns that
 * entry's dial code under the extra "countryCode" and closes the screen. The tapped position
 * indexes the same list that built the rows.
 */
package com.taltalia.eye.account.ui.view

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.account.R
import com.taltalia.eye.account.databinding.AccountActivityCountrySelectBinding
import com.taltalia.eye.account.entity.Country
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity

/** The list of telephone country codes; the one tapped is answered with result code 1. */
class CountryCodeSelectActivity : TitlebarBaseActivity<AccountActivityCountrySelectBinding, IPresenter>() {

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = AccountActivityCountrySelectBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.key_select_country_code))
    }

    override fun processLogic() {
        val countries = Country.load(this)
        // Each row is the dial code, two spaces, then the name, so dial 44 with name X reads "44
        // X". The rows keep the list's order.
        binding.lvCountry.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
            countries.map { "${it.dial}  ${it.name}" })
        // Position maps straight into countries because the adapter came from that list in the
        // same order. Result code 1 is not RESULT_OK (-1), so the caller has to test for 1.
        binding.lvCountry.setOnItemClickListener { _, _, position, _ ->
            setResult(1, Intent().putExtra("countryCode", countries[position].dial))
            finish()
        }
    }
}
