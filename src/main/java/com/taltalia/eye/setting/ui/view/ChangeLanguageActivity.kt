package com.taltalia.eye.setting.ui.view

import android.os.Bundle
import android.widget.RadioButton
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.common.language.MultiLanguages
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.setting.R
import com.taltalia.eye.setting.databinding.SettingActivityChoiceBinding
import java.util.Locale

/**
 * Chooses the app's language: "follow the system" or one of the languages the app's resources hold,
 * each named in itself. A choice is kept where [MultiLanguages] reads it and the screens are recreated in it.
 */
class ChangeLanguageActivity : TitlebarBaseActivity<SettingActivityChoiceBinding, IPresenter>() {

    /** The languages of the app's resources: values (English). */
    private val languages = arrayOf("en")

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = SettingActivityChoiceBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.setting_change_language))
        // id 1 follows the system, id n + 2 is languages[n]
        binding.settingRgChoice.addView(RadioButton(this).apply { id = 1; setText(R.string.setting_follow_system) })
        languages.forEachIndexed { n, tag ->
            val locale = Locale.forLanguageTag(tag)
            binding.settingRgChoice.addView(RadioButton(this).apply {
                id = n + 2
                text = locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }
            })
        }
        // checked before setListener, which takes a check as the user's choice
        val chosen = languages.indexOf(MultiLanguages.getAppLanguage(this))
        binding.settingRgChoice.check(if (chosen < 0) 1 else chosen + 2)
    }

    override fun processLogic() {}

    override fun setListener() {
        binding.settingRgChoice.setOnCheckedChangeListener { _, id ->
            finish()
            MultiLanguages.setAppLanguage(this, if (id == 1) null else languages[id - 2])
        }
    }
}
