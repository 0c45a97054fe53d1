package com.taltalia.eye.publico.dialog.item

import androidx.annotation.StringRes

/** One entry of a BottomItemPopupWindow: its text and what it does. */
class PopItemAction(@StringRes val textRes: Int, val action: () -> Unit)
