// Piece of app/core/CompatUtils.kt: companion members whose classes do not compile yet (KeyUtils,
// ErrorReporter.digest). Each goes
// back into CompatUtils.kt's companion, with its imports, once it does.
// Its imports: javax.crypto.Cipher, javax.crypto.spec.IvParameterSpec, javax.crypto.spec.SecretKeySpec.
        @JvmStatic
        fun decryptHex(hex: String?): String? {
            return try {
                val raw = KeyUtils.getKey(byteArrayOf())
                val bytes = ByteArray(hex!!.length / 2)
                for (i in bytes.indices) {
                    val index = i * 2
                    val j = hex.substring(index, index + 2)
                    val int = j.toInt(16)
                    bytes[i] = int.toByte()
                }
                val skeySpec = SecretKeySpec(raw, "AES")
                // "算法/模式/补码方式"
                val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding") // algorithm/mode/complement this way
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, IvParameterSpec(getIv()))
                val decrypted = cipher.doFinal(bytes)
                String(decrypted)
            } catch (e: java.lang.Exception) {
                null
            }
        }

        @JvmStatic
        fun encryptToHex(content: String?): String? {
            var encrypted: ByteArray? = null
            try {
                val raw = KeyUtils.getKey(byteArrayOf())
                val clear = content!!.toByteArray()
                val skeySpec = SecretKeySpec(raw, "AES")
                // "算法/模式/补码方式"NoPadding PkcsPadding
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding") // algorithm/mode/complement this way
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, IvParameterSpec(getIv()))
                encrypted = cipher.doFinal(clear)
            } catch (ignored: java.lang.Exception) {
            }
            if (encrypted != null) {
                val result = StringBuffer(encrypted.size * 2)
                for (i in encrypted.indices) {
                    result.append("0123456789ABCDEF"[encrypted[i].toInt() shr 4 and 0x0f])
                    result.append("0123456789ABCDEF"[encrypted[i].toInt() and 0x0f])
                }
                return result.toString()
            }
            return null
        }


        @JvmStatic
        fun getIv(): ByteArray {
            return try {
                val md5 = ErrorReporter.digest("".toByteArray(Charsets.UTF_8))
                KeyUtils.getKey(md5)
            } catch (e: java.lang.Exception) {
                ByteArray(16)
            }
        }

