/*
 * Reads a bundled asset, Base64-decodes it and decrypts it with AES-CBC into a string, using
 * caller-supplied key and IV strings.
 */
package com.calverex.smart.android.thirdparty.duck

import android.content.Context
import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class DuckTool {
    // Decrypts the Base64 asset with AES/CBC, using duckEye as key and duckFood as IV
    fun catchDuck(ctx: Context, duckEye: String, duckFood: String, duckSize: Long): String {
        val duckFile = ctx.assets.open("thingDuckBody.txt")
        val duckInput = duckFile.readBytes()
        // Key bytes come from the default charset and must total 16, 24 or 32, or init throws.
        val duckKey = SecretKeySpec(duckEye.toByteArray(), "AES")
        val duckCipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            // The IV string must encode to exactly 16 bytes.
            init(Cipher.DECRYPT_MODE, duckKey, IvParameterSpec(duckFood.toByteArray()))
        }
        // Throws if the key or padding does not match the data.
        val gooseOutput = duckCipher.doFinal(Base64.decode(duckInput, Base64.DEFAULT))
        return String(gooseOutput)
    }
}
