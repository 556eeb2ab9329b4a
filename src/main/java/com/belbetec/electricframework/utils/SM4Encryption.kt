package com.belbetec.electricframework.utils

import org.bouncycastle.crypto.engines.SM4Engine
import org.bouncycastle.crypto.paddings.PKCS7Padding
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher
import org.bouncycastle.crypto.params.KeyParameter

/**
 * SM4 in ECB mode with PKCS#7 padding; the key is the UTF-8 bytes of a 16-character string and the
 * result is lower-case hex.
 */
object SM4Encryption {
    fun encryption(text: String, key: String): String {
        val cipher = PaddedBufferedBlockCipher(SM4Engine(), PKCS7Padding())
        cipher.init(true, KeyParameter(key.toByteArray(Charsets.UTF_8)))
        val input = text.toByteArray(Charsets.UTF_8)
        val output = ByteArray(cipher.getOutputSize(input.size))
        val length = cipher.processBytes(input, 0, input.size, output, 0)
        cipher.doFinal(output, length)
        return output.joinToString("") { "%02x".format(it) }
    }
}
