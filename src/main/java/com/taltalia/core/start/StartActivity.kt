package com.taltalia.core.start

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.taltalia.common.helper.RouterCenter
import com.taltalia.core.export.service.MainService
import com.taltalia.eye.publico.util.SpUtil

/** The launcher: a logged-in user goes to the main screen, anyone else to the login screen. */
class StartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (SpUtil.getInstance().isLogin) {
            val mainService = ARouter.getInstance().navigation(MainService::class.java)
            startActivity(mainService.getMainClassIntent(this))
        } else {
            RouterCenter.navigationActivity(this, "/account/login")
        }
        finish()
    }
}
