/*
 * Encrypts and decrypts UTF-8 strings with DES and carries the cipher bytes as Base64 text. The
 * key bytes come from Secret in the CODE_TYPE charset. The constructor builds one cipher in
 * encrypt mode, and only encodeSafe reuses it. encode and decode each build their own cipher from
 * the same key. encodeSafe emits URL-safe Base64 without padding, and encode emits the standard
 * alphabet.
 */
package com.fenritec.common.utils

import java.nio.charset.Charset
import java.security.SecureRandom

import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

import org.apache.commons.io.IOUtils
import org.apache.tomcat.util.codec.binary.Base64

class DesCrypencodeSafe(val Secret: String = "SECRET_KEY_PLACEHOLDER", val CODE_TYPE: String = "UTF-8") {

    val random = SecureRandom()
    /**
     * DESKeySpec uses the first 8 bytes of the key and throws InvalidKeyException if there are
     * fewer, so a short Secret makes construction fail.
     */
    val desKey = DESKeySpec(Secret.toByteArray(Charset.forName(CODE_TYPE)))
    val keyFactory = SecretKeyFactory.getInstance("DES")
    val securekey = keyFactory.generateSecret(desKey)

    //Cipher对象实际完成加密操作
    val cipher = Cipher.getInstance("DES")

    init {
        //用密钥初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, securekey, random)

    }

    /**
     * 加密后用 URL 安全的 base64 编码
     */
    fun encodeSafe(datasource:String):String?{
        // doFinal returns the shared cipher to its initialized encrypt state, so repeated calls
        // each encrypt independently. Any failure is printed and turned into a null result.
        try {
            return IOUtils.toString(Base64.encodeBase64URLSafe(cipher.doFinal(datasource.toByteArray(Charsets.UTF_8))), "UTF-8")
        } catch ( t:Throwable) {
            t.printStackTrace()
        }
        return null
    }

    /**
     * base64 字符串编码
     */
    fun encode(datasource: String):String?{

        // A fresh key and cipher are built on each call, so this method never touches the instance
        // cipher.
        try {
            val random = SecureRandom()
            //创建一个DESKeySpec对象
            val desKey = DESKeySpec(Secret.toByteArray(Charset.forName(CODE_TYPE)))
            //创建一个密匙工厂
            val keyFactory = SecretKeyFactory.getInstance("DES")
            //将DESKeySpec对象转换成SecretKey对象
            val secrectKey = keyFactory.generateSecret(desKey)
            //Cipher对象实际完成加密操作
            val cipher = Cipher.getInstance("DES")
            //用密匙初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, secrectKey, random)
            //正式执行加密操作
            var encodeBytes = Base64.encodeBase64(cipher.doFinal(datasource.toByteArray(Charsets.UTF_8)))
            return IOUtils.toString(encodeBytes, "UTF-8")

        } catch ( t:Throwable) {
            t.printStackTrace()
        }
        return null
    }
    /**
     * Unlike the two encoders, this method lets failures propagate, such as a wrong key, bad
     * padding or malformed Base64.
     */
    @Throws(Exception::class)
    fun decode(src: String?): String? {
        //与加密时不同MODE:Cipher.DECRYPT_MODE
        val random = SecureRandom()
        val desKey = DESKeySpec(Secret.toByteArray(Charset.forName(CODE_TYPE)))
        val keyFactory = SecretKeyFactory.getInstance("DES")
        val securekey = keyFactory.generateSecret(desKey)
        val cipher = Cipher.getInstance("DES")
        cipher.init(Cipher.DECRYPT_MODE, securekey, random)
        val decodeByte = Base64.decodeBase64(src)

        // The plaintext is always read as UTF-8, because CODE_TYPE only affects how the key bytes
        // are taken from Secret.
        return IOUtils.toString(cipher.doFinal(decodeByte), "UTF-8")
    }
}
