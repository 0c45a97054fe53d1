package com.taltalia.eye.publico.widget.timepicker;

import android.widget.PopupWindow;

/** The popup in which a time span is picked; the playback screen closes it when it leaves. */
public class MyTimePickerPopupWindow extends PopupWindow {
}
