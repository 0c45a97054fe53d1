package com.taltalia.eye.account.ui.view

import com.taltalia.openapi.QvOpenSDK
import com.taltalia.publico.entity.QvResult
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** The Telegram alarm notification settings of the account logged in, from the cloud. */
suspend fun telegramConfigRequest(): QvResult<UserAuthComResp> = suspendCoroutine { continuation ->
    QvOpenSDK.getInstance().getTelegramConfig { continuation.resume(it) }
}
