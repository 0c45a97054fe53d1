package com.taltalia.eye.publico.widget.dialog

import android.content.Context

/** A short notice with a title and one button. */
class TipDialog(context: Context) : MyDialog2(context)
