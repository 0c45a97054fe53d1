/*
 * Loads the same country list as the dial-code screen but shows only names. A tap stores that
 * entry's code as SpUtil's regionCode, then answers RESULT_OK with no intent. The caller reads the
 * choice from SpUtil, not from the result.
 */
package com.taltalia.eye.account.ui.view

import android.os.Bundle
import android.widget.ArrayAdapter
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.account.R
import com.taltalia.eye.account.databinding.AccountActivityCountrySelectBinding
import com.taltalia.eye.account.entity.Country
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.util.SpUtil

/** The list of regions; the one tapped becomes the account's region. */
class CountrySelectActivity : TitlebarBaseActivity<AccountActivityCountrySelectBinding, IPresenter>() {

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = AccountActivityCountrySelectBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.key_select_region))
    }

    override fun processLogic() {
        val countries = Country.load(this)
        // Rows show names only, so two entries with the same name look alike. Each still maps by
        // position to its own code.
        binding.lvCountry.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, countries.map { it.name })
        binding.lvCountry.setOnItemClickListener { _, _, position, _ ->
            SpUtil.getInstance().regionCode = countries[position].code
            // The region is saved before setResult and finish. It is therefore already stored when
            // the caller sees RESULT_OK.
            setResult(RESULT_OK)
            finish()
        }
    }
}
