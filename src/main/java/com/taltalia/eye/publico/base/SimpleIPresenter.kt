package com.taltalia.eye.publico.base

import com.qing.mvpart.mvp.IPresenter

/** The presenter of a screen that needs none of its own. */
object SimpleIPresenter : IPresenter {
    override fun onDestroy() {}
}
