/*
 * Decodes the payload segment of a JWT into a JWTTokenBean, using Base64Url decoding and then
 * Gson. getExpTime builds on parseJwtPayload to return the exp claim in milliseconds.
 */
package com.taltalia.qvweb.login

import android.util.Base64
import com.google.gson.Gson
import com.taltalia.publico.utils.LogUtil
import com.taltalia.qvweb.login.bean.JWTTokenBean
import java.nio.charset.StandardCharsets

object QvThirdLoginHelper {

    private val gson = Gson()

    private fun isValidBase64Url(s: String): Boolean {
        // The pattern allows no '=' padding and needs at least one character, so a padded or empty
        // payload is rejected.
        return s.matches(Regex("^[A-Za-z0-9_-]+\$"))
    }

    /**
     * Gives 0 when the token cannot be parsed or has no exp; for example, exp 100 gives 100000.
     */
    fun getExpTime (token: String) = (parseJwtPayload(token)?.exp ?: 0L) * 1000

    fun parseJwtPayload(token: String): JWTTokenBean? {
        return try {
            val parts = token.split(".")
            if (parts.size != 3) {
                LogUtil.i("JWT must have 3 parts")
                return null
            }

            // Only the payload is read; the header and signature are split off but not used.
            val (header, payload, signature) = parts

            if (!isValidBase64Url(payload)) {
                LogUtil.i("Invalid Base64Url format")
                return null
            }

            val decodedBytes = Base64.decode(payload, Base64.URL_SAFE)
            val jsonString = String(decodedBytes, StandardCharsets.UTF_8)
            gson.fromJson(jsonString, JWTTokenBean::class.java)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
            null
        }
    }
}
