/*
 * Encrypts and decrypts strings with DES, using a key built from the Secret bytes in the CODE_TYPE
 * charset, and carries the ciphertext as Base64 text. Each of encode, encodeSafe and decode
 * rebuilds the key factory, key and cipher on every call, so the two constructor values are the
 * only shared state. encode produces standard Base64 and encodeSafe produces the URL-safe
 * alphabet. decode undoes the Base64 and then the DES step, and reads the plaintext as UTF-8. The
 * encoders catch every failure and return null, while decode lets its exceptions propagate.
 */
package com.fenritec.component.utils

import com.fenritec.common.utils.ZDLog
import java.nio.charset.Charset
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import org.apache.commons.io.IOUtils
import org.apache.tomcat.util.codec.binary.Base64

/**
 * DESKeySpec reads the first 8 bytes of Secret encoded with CODE_TYPE. A secret shorter than 8
 * bytes in that charset therefore makes every call fail, and bytes past the eighth do not change
 * the key.
 */
class DesCrypJsonFile(val Secret: String = "YOUR_DES_SECRET", //默认密钥
                      val CODE_TYPE: String = "UTF-8"
                      // 编码
) {
    private val TAG = "DesCrypJsonFile"

    /**
     * @param datasource 需要加密的json文件
     * @return 加密后字符串
     */
    fun encode(datasource: String): String? {
        // The plaintext below becomes bytes through Kotlin's default UTF-8, not CODE_TYPE, so
        // CODE_TYPE only shapes the key.
        try {
            val random = SecureRandom()
            //DES算法要求有一个可信任的随机数源
            val desKey = DESKeySpec(Secret.toByteArray(Charset.forName(CODE_TYPE)))
            //创建一个工厂
            val keyFactory = SecretKeyFactory.getInstance("DES")
            //将DESkeySpec 对象转换成SecretKey对象
            val securekey = keyFactory.generateSecret(desKey)
            //Cipher对象实际完成加密操作
            val cipher = Cipher.getInstance("DES")
            //用密钥数据初始化Ciphe ，密钥数据必须用bytes格式
            cipher.init(Cipher.ENCRYPT_MODE, securekey, random)
            //执行加密操作。加密后结果用Base64编码
            val encryptedData: ByteArray? = cipher.doFinal(datasource.toByteArray())
            val base64enstr = IOUtils.toString(Base64.encodeBase64(encryptedData),
                    "UTF-8")
            return base64enstr
        } catch (e: Throwable) {
            e.printStackTrace()
            // Any failure is printed and turned into null, including a short key or an unknown
            // CODE_TYPE charset, so callers must check for null.
            return null
        }
    }

    /**
     * @param src 需要解密的json文件
     * @return 解密后字符串
     */
    fun decode(src: String): String {
        //decode
        val secureRandom = SecureRandom()
        val desKey = DESKeySpec(Secret.toByteArray(Charset.forName(CODE_TYPE)))
        val keyFactory = SecretKeyFactory.getInstance("DES")
        val securekey = keyFactory.generateSecret(desKey)
        val cipher = Cipher.getInstance("DES")
        cipher.init(Cipher.DECRYPT_MODE, securekey, secureRandom)

        /**
         * apache base64 code对应的解码
         */
        val baseData = Base64.decodeBase64(src)
        // doFinal throws if the decoded bytes are not whole cipher blocks or the padding does not
        // check out, as happens when src came from another key; nothing here catches it.
        val cipData = cipher.doFinal(baseData)
        // Logs the arrays' identity strings, not their contents. Every decode also runs encodeSafe
        // on two fixed strings, which costs two extra encryptions.
        ZDLog.d(TAG, "baseData = $baseData  cipData =$cipData")
        ZDLog.d(TAG, "test Data 7yi.er.san.si.wu = "+encodeSafe("7yi.er.san.si.wu")+"  6bo.shang.zhong.xia.shi ="
                +encodeSafe("6bo.shang.zhong.xia.shi") )

        // Reads the plaintext as UTF-8 regardless of CODE_TYPE, which matches the encoders'
        // toByteArray.
        return IOUtils.toString(cipData, "UTF-8")
    }

    /**
     * @param datasource 需要加密的json文件
     * @return 加密后字符串
     */
    fun encodeSafe(datasource: String): String? {
        try {
            val random = SecureRandom()
            val desKey = DESKeySpec(Secret.toByteArray(Charset.forName(CODE_TYPE)))
            val keyFactory = SecretKeyFactory.getInstance("DES")
            val securekey = keyFactory.generateSecret(desKey)
            val cipher = Cipher.getInstance("DES")
            cipher.init(Cipher.ENCRYPT_MODE, securekey, random)
            // The steps are the same as encode except the Base64 step, where the URL-safe alphabet
            // uses - and _ in place of + and / and drops the = padding.
            val encryptedData: ByteArray? = cipher.doFinal(datasource.toByteArray())
            //urlsafe
            val base64enstr = IOUtils.toString(Base64.encodeBase64URLSafe(encryptedData),
                    "UTF-8")
            return base64enstr
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }
}
