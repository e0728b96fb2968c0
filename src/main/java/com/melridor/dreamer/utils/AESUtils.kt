/*
 * Encrypts a UTF-8 string with one fixed AES key and returns the ciphertext as single-line Base64.
 */
package com.melridor.dreamer.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * 密码发给服务器前加密：AES/ECB/PKCS5Padding，结果为 Base64 文字；同一密码总得到同一密文
 */
object AESUtils {
    private const val KEY = "melridor.dreamer"

    fun encrypt(content: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        // KEY is 16 ASCII characters, so it encodes to 16 UTF-8 bytes, which selects AES-128.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(KEY.toByteArray(Charsets.UTF_8), "AES"))
        // NO_WRAP leaves out line breaks, so the result fits in one request field.
        return Base64.encodeToString(cipher.doFinal(content.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
