/*
 * Builds an encrypted request body. encryption signs the sorted parameters with sign, adds the
 * signature, turns the map into JSON and then into hex text, and encrypts that text with a key
 * derived from a random token. The token itself is RSA-encrypted with the bean's public key sKey.
 * Both ciphertexts are returned Base64-encoded, together with the app id and version.
 */
package app.core

import android.text.TextUtils

import com.garrilix.lib_jlnet.bean.EncryptBean

import java.io.UnsupportedEncodingException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Signature
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.TreeMap

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

object RequestSigner {
    /**
     * Formats each byte in order with String.format and joins the pieces with no separators.
     */
    fun byteToHex(data: ByteArray): String {
        val strDigest = StringBuilder()
        val length = data.size
        for (i in 0 until length) {
            strDigest.append(String.format("", data[i]))
        }
        return strDigest.toString()
    }

    @Throws(
        UnsupportedEncodingException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encryption(
        params: TreeMap<String, String>,
        bean: EncryptBean,
        appId: String,
        appVersion: String
    ): TreeMap<String, String> {
        val json: String
        // The signature is computed before "sign" is inserted, so it covers only the caller's
        // entries; params is mutated, so the caller's map also gains the key.
        val sign = sign(params, bean.cKey)
        params["sign"] = sign
        json = JsonUtils2.gson.toJson(params)
        // temptoken feeds the AES call, the derived key and, RSA-encrypted, the "token" field.
        val temptoken = RandomUtils.getRandom(bean.randomKeyLength)
        val constantValue = Constants.value
        var hex: String? = null
        if (json != null) {
            try {
                val data = json.toByteArray(charset = charset(name = "UTF-8"))
                if (data != null) {
                    val length = data.size
                    val hexadecimal = StringBuffer(length * 2)
                    for (i in data.indices) {
                        // Masking with 255 maps a signed byte to 0..255, e.g. -1 becomes 255 and
                        // is written as "ff"; values below 16 get a leading zero, e.g. 10 becomes
                        // "0a".
                        val value = data[i].toInt() and 255
                        if (value < 16) {
                            hexadecimal.append("0")
                        }
                        hexadecimal.append(Integer.toString(value, 16))
                    }
                    hex = hexadecimal.toString()
                }
            } catch (e: UnsupportedEncodingException) {
                throw IllegalStateException("UTF-8 encoding is not supported by JVM")
            }
        }
        val offset = bean.base64Offset
        val base64ReplaceKey = bean.base64ReplaceKey
        val base64ReplaceValue = bean.base64ReplaceValue
        val et: String
        try {
            var key: String
            // Tokens of 12 characters or fewer skip the reshuffle and are used as the key
            // unchanged.
            if (!TextUtils.isEmpty(temptoken) && temptoken.length > 12) {
                val fronttoken = temptoken.substring(0, offset)
                var reversedFront = ""
                if (!TextUtils.isEmpty(fronttoken)) {
                    val fronttokenarr = fronttoken.toCharArray()
                    for (i in fronttokenarr.indices.reversed()) {
                        reversedFront += fronttokenarr[i]
                    }
                }
                val token = temptoken.substring(offset)
                var reversedBack = ""
                if (!TextUtils.isEmpty(token)) {
                    val beacktokenarr = token.toCharArray()
                    for (i in beacktokenarr.indices.reversed()) {
                        reversedBack += beacktokenarr[i]
                    }
                }
                // 两段各自反转后，后段在前拼接 / Both parts reversed, back part placed first
                key = if (!TextUtils.isEmpty(reversedFront) && !TextUtils.isEmpty(reversedBack)) {
                    // E.g. "abcdefghijklmn" with offset 4 gives "dcba" and "nmlkjihgfe", so the
                    // key is "nmlkjihgfedcba" before replacement.
                    reversedBack + reversedFront
                } else {
                    // If either half is empty, for example when offset is 0, the token is used
                    // unchanged.
                    temptoken
                }
                if (!TextUtils.isEmpty(key)) {
                    // The replacement applies only to the derived key, never to temptoken.
                    key = key.replace(base64ReplaceKey, base64ReplaceValue)
                }
            } else {
                key = temptoken
            }
            val encrypt = CommonUtils2.encryptAes(
                hex!!.toByteArray(charset("UTF-8")),
                temptoken.toByteArray(charset("UTF-8")),
                key.toByteArray(charset("UTF-8"))
            )
            et = String(Base642.encode(encrypt))
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException("encrypt fail!", e)
        }
        val sKey = bean.sKey
        val tokenContent = X509EncodedKeySpec(Base642.decode(sKey.toByteArray()))
        val keyFactory = KeyFactory.getInstance("RSA")
        val newsKey = keyFactory.generatePublic(tokenContent)
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        // Mode 1 is Cipher.ENCRYPT_MODE; here the token is encoded with the platform default
        // charset rather than UTF-8.
        cipher.init(1, newsKey)
        val encrypt = cipher.doFinal(temptoken.toByteArray())
        val token = String(Base642.encode(encrypt), charset = charset(name = "UTF-8"))
        // The result holds only these four entries, and the signed parameters travel only inside
        // "data".
        val data = TreeMap<String, String>()
        data["data"] = et
        data["token"] = token
        data["app_id"] = appId
        data["version"] = appVersion
        return data
    }

    fun sign(params: TreeMap<String, String>, privateKey: String): String {
        val stringBuffer = StringBuilder()
        // Only values are joined, in ascending key order, with no keys or separators.
        for ((_, value) in params) {
            stringBuffer.append(value)
        }
        val data = stringBuffer.toString()
        var result: String? = null
        try {
            // privateKey must be Base64 text of a PKCS#8 RSA private key.
            val pkcs8EncodedKeySpec = PKCS8EncodedKeySpec(Base642.decode(privateKey.toByteArray()))
            val keyFactory = KeyFactory.getInstance("RSA")
            val privateK = keyFactory.generatePrivate(pkcs8EncodedKeySpec)
            val signature = Signature.getInstance("")
            signature.initSign(privateK)
            signature.update(data.toByteArray(charset = charset(name = "UTF-8")))
            val signed = signature.sign()
            result = String(Base642.encode(signed))
        } catch (e: Exception) {
            // 签名失败时结果保持为空 / Result stays null if signing fails
        }
        return result!!
    }

    fun md5(str: String): String {
        var md5Str = ""
        try {
            // Any exception here is swallowed, and md5Str keeps its initial value.
            val md5 = MessageDigest.getInstance("")
            md5.update(str.toByteArray(charset = AppCharsets.DEFAULT))
            val bytes = md5.digest()
            md5Str = byteToHex(bytes)
        } catch (e: Exception) {
        }
        return md5Str
    }
}
