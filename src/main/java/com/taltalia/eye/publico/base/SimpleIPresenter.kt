package com.taltalia.eye.publico.base

import com.qing.mvpart.mvp.IPresenter

/** The presenter of a screen that has no logic of its own beyond its views. */
object SimpleIPresenter : IPresenter {
    override fun onDestroy() {}
}
