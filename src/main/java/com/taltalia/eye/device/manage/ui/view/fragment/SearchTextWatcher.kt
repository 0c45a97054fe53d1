package com.taltalia.eye.device.manage.ui.view.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.taltalia.eye.device.manage.databinding.DmFragmentDevmanagementBinding

/** Filters the device cards by the search text as it is typed; the clear button shows while there is text. */
class SearchTextWatcher(
    private val binding: DmFragmentDevmanagementBinding,
    private val fragment: NewDeviceManageFragment,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString().orEmpty()
        binding.ivClose.visibility = if (text.isEmpty()) View.INVISIBLE else View.VISIBLE
        fragment.mAdapter1?.setFilterInfo(text)
    }
}
