package com.taltalia.eye.publico.base

/** The app's base screen under the name other modules use for it. */
typealias BaseActivity<VB, P> = TitlebarBaseActivity<VB, P>
