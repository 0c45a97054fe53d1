/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, using a key taken from
 * the UTF-8 bytes of a fixed constant. Ciphertext is carried as single-line Base64. Both functions
 * build a new key and cipher on every call, so they keep no state between calls. On any failure
 * they print the stack trace and return null. decrypt only reverses encrypt when both use the same
 * key constant.
 */
package com.taltalia.eye.publico.common

import android.util.Base64

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

import kotlin.text.Charsets

/**
 * AES 加解密工具类
 */
object CommonAesUtil {

    // 密钥，必须是 16、24 或 32 个字符
    private const val SECRET_KEY = "REPLACE_WITH_KEY"

    // 加密算法
    private const val ALGORITHM = "AES"

    // 加密方式
    private const val TRANSFORMATION = "AES/ECB/PKCS5Padding"

    /**
     * AES 加密
     *
     * @param plainText 需要加密的明文字符串
     * @return 加密后的字符串（Base64 编码）
     */
    fun encrypt(plainText: String): String? {
        return try {
            // AES needs a key of exactly 16, 24 or 32 bytes, counted after UTF-8 encoding; any
            // other length makes init throw, and the function returns null.
            val secretKeySpec = SecretKeySpec(SECRET_KEY.toByteArray(Charsets.UTF_8), ALGORITHM)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec)
            val encryptedBytes = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
            Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * AES 解密
     *
     * @param encryptedText 需要解密的密文字符串（Base64 编码）
     * @return 解密后的明文字符串
     */
    fun decrypt(encryptedText: String): String? {
        return try {
            val secretKeySpec = SecretKeySpec(SECRET_KEY.toByteArray(Charsets.UTF_8), ALGORITHM)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec)
            // Input that is not valid Base64, or that fails the padding check, throws here and
            // ends in a null result.
            val decryptedBytes = cipher.doFinal(Base64.decode(encryptedText, Base64.NO_WRAP))
            String(decryptedBytes, Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
