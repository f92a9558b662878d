/*
 * Wraps a native crypto module behind string-based calls for key chains, service key chains,
 * vaults, records, signatures, password changes and recovery keys. initCryptoModule must run first
 * and release tears the module down; in between, each call turns a non-success status into an
 * exception or, for the key chain open calls, into null. FingerprintCipher keeps an
 * authentication-bound AES key in the Android Keystore and uses it to encrypt a recovery key into
 * preferences and decrypt it back. SaltedAesCipher derives an AES key from a password with PBKDF2
 * and a salt kept in preferences. The companion draws a recovery QR code bitmap.
 */
package app.billing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.biometric.BiometricPrompt
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import SettingsStore.FingerprintHelper
import app.crypto.status.CryptoStatus
import app.util.ErrorMessages
import app.util.fromBase64
import app.util.toBase64
import app.util.ExtensionsKt.urlEncode
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.dordezo.passwarden.R
import com.dordezo.passwarden.repository.exceptions.PWPasswordExistException
import com.dordezo.passwarden.app.PWApplication
import com.dordezo.passwarden.cryptomodule.CryptoModule
import com.dordezo.passwarden.cryptomodule.EncryptedData_t
import com.dordezo.passwarden.cryptomodule.KeyChain
import com.dordezo.passwarden.cryptomodule.KeyChainUUID_t
import com.dordezo.passwarden.cryptomodule.KeyChainVector_t
import com.dordezo.passwarden.cryptomodule.MasterPassword_t
import com.dordezo.passwarden.cryptomodule.OutputResult_EncryptedData_t
import com.dordezo.passwarden.cryptomodule.OutputResult_KCSignature_t
import com.dordezo.passwarden.cryptomodule.OutputResult_KeyChain_t
import com.dordezo.passwarden.cryptomodule.OutputResult_PasswordChangeDataVector_t
import com.dordezo.passwarden.cryptomodule.OutputResult_PlaintextData_t
import com.dordezo.passwarden.cryptomodule.OutputResult_RecoveryKey_t
import com.dordezo.passwarden.cryptomodule.OutputResult_SKCSignature_t
import com.dordezo.passwarden.cryptomodule.OutputResult_ServiceKeyChain_t
import com.dordezo.passwarden.cryptomodule.OutputResult_VaultData_t
import com.dordezo.passwarden.cryptomodule.OutputResult_VaultKey_t
import com.dordezo.passwarden.cryptomodule.PasswordChangeData
import com.dordezo.passwarden.cryptomodule.PlaintextData_t
import com.dordezo.passwarden.cryptomodule.PubKey_t
import com.dordezo.passwarden.cryptomodule.RecoveryKey_t
import com.dordezo.passwarden.cryptomodule.SensitiveChars_t
import com.dordezo.passwarden.cryptomodule.ServiceKeyChain
import com.dordezo.passwarden.cryptomodule.ServiceKeyChainUUID_t
import com.dordezo.passwarden.cryptomodule.VaultData
import com.dordezo.passwarden.cryptomodule.VaultDataVector_t
import com.dordezo.passwarden.cryptomodule.VaultUUID_t
import com.dordezo.passwarden.repository.exceptions.PWCryptoModuleException
import com.dordezo.passwarden.repository.exceptions.PWCryptoModuleNullException
import com.dordezo.passwarden.repository.exceptions.PWDecryptException
import java.io.File
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.InvalidAlgorithmParameterException
import java.security.SecureRandom
import java.security.UnrecoverableKeyException
import java.util.Arrays
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class CryptoFacade {


    /**
     * Null before initCryptoModule and again after release. Each facade method copies it into a
     * local once and throws PWCryptoModuleNullException while it is null.
     */
    private var cryptoModule: CryptoModule? = null

    /**
     * Only initCryptoModule and release take this lock, so creating and tearing down the module
     * are serialized with each other.
     */
    private val lock = Any()

    /**
     * Creates the module at most once per lifetime. While a module exists, another call does
     * nothing and its params are ignored; they take effect only after release.
     */
    fun initCryptoModule(params: String) {
        synchronized(lock) {
            if (cryptoModule == null) {
                Log.d(TAG, "initCryptoModule")
                cryptoModule = CryptoModule()
                cryptoModule?.setPreferredParams(params)
            }
        }
    }

    /**
     * Builds a new key chain from the master password and forwards setAsCurrent to the module. Any
     * status other than success throws PWCryptoModuleException with the status text, so a returned
     * KeyChain always comes from a successful call.
     */
    fun newKeyChain(password: String, setAsCurrent: Boolean): KeyChain {
        val cryptoModule: CryptoModule =
            this.cryptoModule ?: throw PWCryptoModuleNullException("")

        val result: OutputResult_KeyChain_t = cryptoModule.createKeyChain(
            MasterPassword_t(
                SensitiveChars_t(password)
            ), setAsCurrent
        )
        Log.d(TAG, "newKeyChain ${result.status} setAsCurrent=$setAsCurrent")
        if (result.status != CryptoStatus.success)
            throw PWCryptoModuleException(result.status.toString())
        else
            return result.output
    }

    /**
     * Unlike newKeyChain, a failed open returns null rather than throwing. serviceKeyChanged
     * counts as opened, just like success.
     */
    fun tryOpenKeyChainPassword(password: String, setAsCurrent: Boolean): KeyChain? {
        val cryptoModule: CryptoModule =
            this.cryptoModule ?: throw PWCryptoModuleNullException("")

        val result =
            cryptoModule.tryOpenKeyChain(MasterPassword_t(SensitiveChars_t(password)), setAsCurrent)
        Log.d(
            TAG,
            "tryOpenKeyChainPassword ${result.status} uuid=${result.output.uuid.value} setAsCurrent=$setAsCurrent"
        )
        return if ((result.status == CryptoStatus.success) || (result.status == CryptoStatus.serviceKeyChanged)) {
            result.output
        } else {
            null
        }
    }

    /**
     * A keyChainUUID that is null or empty uses the recovery-key-only lookup. Otherwise the module
     * must match both the uuid and the key. Success and serviceKeyChanged return the key chain;
     * any other status returns null.
     */
    fun tryOpenKeyChainRecoveryKey(recoveryKey: String, keyChainUUID: String? = null): KeyChain? {
        val cryptoModule: CryptoModule =
            this.cryptoModule ?: throw PWCryptoModuleNullException("")

        val result: OutputResult_KeyChain_t =
            if (keyChainUUID.isNullOrEmpty()) {
                cryptoModule.tryOpenKeyChainByRecoveryKey(RecoveryKey_t(recoveryKey))
            } else {
                cryptoModule.tryOpenKeyChainWithUuidAndRecoveryKey(KeyChainUUID_t(keyChainUUID), RecoveryKey_t(recoveryKey))
            }
        Log.d(TAG, "tryOpenKeyChainRecoveryKey ${result.status} uuid=${result.output.uuid.value}")
        return if ((result.status == CryptoStatus.success) || (result.status == CryptoStatus.serviceKeyChanged)) {
            result.output
        } else {
            null
        }
    }

    /**
     * Creates a service key chain under the given key chain uuid. Only success returns it; any
     * other status throws.
     */
    fun newServiceKeyChain(keyChainUUID: String, setAsCurrent: Boolean): ServiceKeyChain {
        val cryptoModule: CryptoModule =
            this.cryptoModule ?: throw PWCryptoModuleNullException("")

        val result: OutputResult_ServiceKeyChain_t = cryptoModule.createServiceKeyChain(
            KeyChainUUID_t(
                keyChainUUID
            ), setAsCurrent
        )
        Log.d(TAG, "newServiceKeyChain ${result.status} setAsCurrent=$setAsCurrent")
        if (result.status != CryptoStatus.success)
            throw PWCryptoModuleException(result.status.toString())
        else
            return result.output
    }

    /**
     * Creates a vault bound to a service key chain uuid. Any status but success throws
     * PWCryptoModuleException.
     */
    fun newVault(serviceKeyChainUUID: String): VaultData {
        val cryptoModule: CryptoModule =
            this.cryptoModule ?: throw PWCryptoModuleNullException("")

        Log.d(TAG, "newVault serviceKeyChainUUID=$serviceKeyChainUUID")

        val result: OutputResult_VaultData_t =
            cryptoModule.createVault(ServiceKeyChainUUID_t(serviceKeyChainUUID))
        Log.d(TAG, "newVault ${result.status}")

        if (result.status != CryptoStatus.success)
            throw PWCryptoModuleException(result.status.toString())
        else
            return result.output
    }

    /**
     * The module's result is only logged and never checked, so a rejected key chain does not throw
     * here.
     */
    fun addKeyChains(keyChains: ArrayList<KeyChain>) {
        val cryptoModule: CryptoModule =
            this.cryptoModule ?: throw PWCryptoModuleNullException("")

        val result = cryptoModule.addKeyChains(KeyChainVector_t(keyChains))
        Log.d(TAG, "addKeyChains ${result} ${keyChains.joinToString(" , ") { it.uuid.value }}")
    }

    /**
     * Like addKeyChains, the result is logged but does not affect control flow.
     */
    fun removeKeyChains(uuid: String) {
        val cryptoModule: CryptoModule =
            this.cryptoModule ?: throw PWCryptoModuleNullException("")

        val result = cryptoModule.removeKeyChain(KeyChainUUID_t(uuid))
        Log.d(TAG, "removeKeyChains ${result}")
    }

    /**
     * Registers all vaults in one module call. The single result is then logged once per vault
     * next to that vault's uuid and key chain uuid.
     */
    fun addVaults(vaults: ArrayList<VaultData>) {
        val cryptoModule: CryptoModule =
            this.cryptoModule ?: throw PWCryptoModuleNullException("")

        val result =
            cryptoModule.addVaults(VaultDataVector_t(vaults))
        vaults.forEach {
            Log.d(
                TAG,
                "addVaults ${result} vaultUUID=${it.uuid.value} kc_uuid=${it.kcUuid.value}"
            )
        }

    }

    /**
     * Unlike the add methods above, this one checks status and throws unless it is success or
     * serviceKeyChanged.
     */
    fun addServiceKeyChain(item: ServiceKeyChain) {
        val cryptoModule: CryptoModule =
            this.cryptoModule ?: throw PWCryptoModuleNullException("")

        val result = cryptoModule.addServiceKeyChain(item)
        Log.d(
            TAG,
            "addServiceKeyChain ${result.status} uuid=${item.uuid.value} parent=${item.parentUuid.value}"
        )

        if ((result.status != CryptoStatus.success) && (result.status != CryptoStatus.serviceKeyChanged))
            throw PWCryptoModuleException(result.status.toString())
    }

    /**
     * The removal result is logged only. A missing uuid does not throw.
     */
    fun removeServiceKeyChain(uuid: String) {
        val cryptoModule: CryptoModule =
            this.cryptoModule ?: throw PWCryptoModuleNullException("")

        val result = cryptoModule.removeServiceKeyChain(
            ServiceKeyChainUUID_t(
                uuid
            )
        )
        Log.d(TAG, "removeServiceKeyChain ${result}")
    }

    /**
     * Encrypts one record with the vault's key. The module's char vector output is converted to
     * bytes and read as a UTF-8 string, which is the form decrypt expects back.
     */
    fun encrypt(vaultUUID: String, data: String): String {
        val cryptoModule: CryptoModule =
            this.cryptoModule ?: throw PWCryptoModuleNullException("")

        val result: OutputResult_EncryptedData_t = cryptoModule.encryptRecord(
            VaultUUID_t(vaultUUID),
            PlaintextData_t(data)
        )
        Log.d(TAG, "encrypt ${result.status}")

        if (result.status != CryptoStatus.success)
            throw PWCryptoModuleException(result.status.toString())
        else
            return result.output.toCharVector().toByteArray().toString(charset = Charsets.UTF_8)
    }

    /**
     * Reverses encrypt for the same vault uuid. A success whose plaintext is empty still throws
     * PWDecryptException, so this method never returns an empty string.
     */
    fun decrypt(vaultUUID: String, data: String): String {
        val cryptoModule: CryptoModule =
            this.cryptoModule ?: throw PWCryptoModuleNullException("")

        val result: OutputResult_PlaintextData_t = cryptoModule.decryptRecord(
            VaultUUID_t(vaultUUID),
            EncryptedData_t(data)
        )
        Log.d(TAG, "decrypt ${result.status}")
        if (result.status == CryptoStatus.success) {
            val output = result.output.toCharVector().toByteArray().toString(charset = Charsets.UTF_8)
            if (output.isEmpty()) {
                throw PWDecryptException()
            }
            return output
        } else {
            // The vault uuid is logged only on the failure path, before the status exception is
            // thrown.
            Log.d(TAG, "decrypt vaultUUID=${vaultUUID}")
            throw PWCryptoModuleException(result.status.toString())
        }
    }

    fun signKeyChain(keyChainUUID: String, data: String): String {
        val cryptoModule: CryptoModule =
            this.cryptoModule ?: throw PWCryptoModuleNullException("")

        Log.d(TAG, "signKeyChain keyChainUUID=$keyChainUUID")

        val result: OutputResult_KCSignature_t =
            cryptoModule.signData(
                KeyChainUUID_t(keyChainUUID),
                PlaintextData_t(data)
            )
        Log.d(TAG, "signKeyChain ${result.status}")

        // Only a success status returns a signature.
        if (result.status != CryptoStatus.success)
            throw PWCryptoModuleException(result.status.toString())
        else
            return result.output.value
    }

    /**
     * Produces the vault key for the given public key. The unsigned char vector is narrowed byte
     * by byte and read as UTF-8 before it is returned.
     */
    fun shareVault(vaultUUID: String, publicKey: String): String {
        val cryptoModule: CryptoModule =
            this.cryptoModule ?: throw PWCryptoModuleNullException("")

        val result: OutputResult_VaultKey_t =
            cryptoModule.shareVault(
                VaultUUID_t(vaultUUID),
                PubKey_t(publicKey)
            )
        Log.d(TAG, "shareVault ${result.status}")

        if (result.status != CryptoStatus.success)
            throw PWCryptoModuleException(result.status.toString())
        else
            return result.output.toUnsignedCharVector().map { it.toByte() }.toByteArray().toString(Charsets.UTF_8)
    }

    /**
     * Signs with the service key chain whose uuid is keyPairPwUUID, not with a key chain. Only
     * success returns the signature string.
     */
    fun signKeyPairPassword(keyPairPwUUID: String, data: String): String {
        val cryptoModule: CryptoModule =
            this.cryptoModule ?: throw PWCryptoModuleNullException("")

        Log.d(TAG, "signKeyPairPW keyPairPwUUID=$keyPairPwUUID")

        val result: OutputResult_SKCSignature_t =
            cryptoModule.signDataWithServiceKeyChain(
                ServiceKeyChainUUID_t(keyPairPwUUID),
                PlaintextData_t(data)
            )
        Log.d(TAG, "signKeyPairPW ${result.status}")

        if (result.status != CryptoStatus.success)
            throw PWCryptoModuleException(result.status.toString())
        else
            return result.output.signature
    }

    /**
     * Re-keys the key chain with newPassword after verifying oldPassword. Both success and
     * serviceKeyChanged return the PasswordChangeData; other statuses throw.
     */
    fun changePasswordMasterPassword(
        keyChainUUID: String,
        oldPassword: String,
        newPassword: String,
    ): PasswordChangeData {
        val cryptoModule: CryptoModule =
            this.cryptoModule ?: throw PWCryptoModuleNullException("")

        Log.d(TAG, "changePasswordMasterPassword keyChainUUID=$keyChainUUID")

        val result: OutputResult_PasswordChangeDataVector_t =
            cryptoModule.changePassword(
                KeyChainUUID_t(keyChainUUID),
                MasterPassword_t(SensitiveChars_t(oldPassword)),
                MasterPassword_t(SensitiveChars_t(newPassword))
            )
        Log.d(TAG, "changePasswordMasterPassword ${result.status}")

        if ((result.status != CryptoStatus.success) && (result.status != CryptoStatus.serviceKeyChanged))
            throw PWCryptoModuleException(result.status.toString())
        else
            return result.output
    }

    /**
     * The duress wizard's check of the password it will make a key chain with: one that already
     * opens a key chain is refused. The key chains stay as they are.
     */
    fun changePassword(newPassword: String, keyPairUuid: String) {
        // setAsCurrent is false, so the probe open does not make a matching key chain current.
        if (tryOpenKeyChainPassword(newPassword, false) != null) {
            throw PWPasswordExistException(keyPairUuid)
        }
    }

    /**
     * Same flow as changePasswordMasterPassword, but the recovery key stands in for the old
     * password. serviceKeyChanged is accepted as success.
     */
    fun changePasswordRecoveryKey(
        keyChainUUID: String,
        recoveryKey: String,
        newPassword: String,
    ): PasswordChangeData {
        val cryptoModule: CryptoModule =
            this.cryptoModule ?: throw PWCryptoModuleNullException("")

        Log.d(TAG, "changePasswordRecoveryKey keyChainUUID=$keyChainUUID")

        val result: OutputResult_PasswordChangeDataVector_t =
            cryptoModule.changePasswordByRecoveryKey(
                KeyChainUUID_t(keyChainUUID),
                RecoveryKey_t(recoveryKey),
                MasterPassword_t(SensitiveChars_t(newPassword))
            )
        Log.d(TAG, "changePasswordRecoveryKey ${result.status}")

        if ((result.status != CryptoStatus.success) && (result.status != CryptoStatus.serviceKeyChanged))
            throw PWCryptoModuleException(result.status.toString())
        else
            return result.output
    }

    /**
     * Returns the key chain's recovery key text only when the master password is accepted; any
     * other status throws.
     */
    fun getRecoveryKey(
        keyChainUUID: String,
        masterPassword: String,
    ): String {
        val cryptoModule: CryptoModule =
            this.cryptoModule ?: throw PWCryptoModuleNullException("")

        val result: OutputResult_RecoveryKey_t =
            cryptoModule.getRecoveryKey(
                KeyChainUUID_t(keyChainUUID),
                MasterPassword_t(SensitiveChars_t(masterPassword))
            )
        Log.d(TAG, "recoveryKey ${result.status}")

        if (result.status != CryptoStatus.success)
            throw PWCryptoModuleException(result.status.toString())
        else
            return result.output.key
    }

    /**
     * Frees the native module, then clears the field. Every facade method throws
     * PWCryptoModuleNullException afterwards until initCryptoModule runs again.
     */
    fun release() {
        synchronized(lock) {
            cryptoModule?.release()
            cryptoModule = null
        }
    }

    /**
     * Encrypt flow: createEncryptCryptoObject, the caller's authentication prompt, then
     * encryptRecoveryKey, which stores the ciphertext and IV in preferences. Decrypt flow:
     * createDecryptCryptoObject reads the stored IV, the prompt runs, then decryptRecoveryKey.
     * Both ciphers use the single keystore key under FINGERPRINT_KEY.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    class FingerprintCipher(private val preferencesManager: PreferencesManager) {
        private val TAG = FingerprintCipher::class.java.simpleName
        /**
         * Both ciphers are created once per instance. The same objects are wrapped in the
         * CryptoObjects and later used by doFinal, so authentication unlocks exactly the cipher
         * that encrypts or decrypts.
         */
        private val encryptCipher = createCipher()
        private val decryptCipher = createCipher()
        /**
         * Typed Any because the value is either a BiometricPrompt.CryptoObject or a
         * FingerprintManagerCompat.CryptoObject, depending on the platform check.
         */
        var encryptCryptoObject: Any? = null
        var decryptCryptoObject: Any? = null

        fun createCipher(): Cipher {
            return Cipher.getInstance("AES/CBC/PKCS7Padding")
        }

        // Returns the Base64 ciphertext and the Base64 IV of the cipher
        fun encryptWithCipher(cipher: Cipher, bytes: ByteArray): Array<String> {
            // After an ENCRYPT_MODE init without an IV, cipher.iv returns the IV the cipher chose.
            // It is returned so decryption can rebuild the same IvParameterSpec.
            val enc = cipher.doFinal(bytes)
            return arrayOf(enc.toBase64(), cipher.iv.toBase64())
        }

        /**
         * Needs encryptCipher already initialized by initEncryptCipher, and its key needs the
         * user's authentication. Index 0 of the result is the ciphertext and index 1 is the IV,
         * and they are saved under separate preference keys.
         */
        fun encryptRecoveryKey(text: String) {
            val recoveryKeyEncrypted = encryptWithCipher(
                encryptCipher,
                text.toByteArray(Charsets.UTF_8)
            )
            Log.d(TAG, "encryptRecoveryKeyByFingerPrint")
            preferencesManager.saveStringPreference(
                "PREF_FINGERPRINT_RECOVERY_KEY",
                recoveryKeyEncrypted[0]
            )
            preferencesManager.saveStringPreference(
                "PREF_FINGERPRINT_RECOVERY_KEY_IV",
                recoveryKeyEncrypted[1]
            )
        }

        fun createEncryptCryptoObject(): Any {
            // isPieOrLater picks the wrapper type; both branches wrap the same freshly initialized
            // encryptCipher.
            encryptCryptoObject = if (FingerprintHelper.companion.isPieOrLater()) {
                BiometricPrompt.CryptoObject(initEncryptCipher())
            } else {
                FingerprintManagerCompat.CryptoObject(initEncryptCipher())
            }

            return encryptCryptoObject as Any
        }

        /**
         * A KeyPermanentlyInvalidatedException (for example after biometric enrollment changes)
         * deletes and regenerates the key, then retries the init recursively. The retry
         * initializes the same encryptCipher field that is returned. Any other failure is wrapped
         * in a RuntimeException.
         */
        fun initEncryptCipher(): Cipher {
            val key = KeyStoreHelper.getOrCreateKey(FINGERPRINT_KEY)
            try {
                encryptCipher.init(Cipher.ENCRYPT_MODE, key)
            } catch (keyException: KeyPermanentlyInvalidatedException) {
                KeyStoreHelper.recreateKey(FINGERPRINT_KEY)
                initEncryptCipher()
            } catch (e: Exception) {
                throw RuntimeException("Failed to init Cipher", e)
            }
            return encryptCipher
        }


        fun createDecryptCryptoObject(): Any {
            // Newlines are stripped before Base64 decoding. The value is null when nothing has
            // been encrypted yet.
            val decryptionIV =
                preferencesManager.getStringPreference("PREF_FINGERPRINT_RECOVERY_KEY_IV")
                    ?.replace("\n", "")
            Log.d(TAG, "cryptoObjectDecrypt")
            decryptCryptoObject = if (FingerprintHelper.companion.isPieOrLater()) {
                BiometricPrompt.CryptoObject(initDecryptCipher(decryptionIV))
            } else {
                FingerprintManagerCompat.CryptoObject(initDecryptCipher(decryptionIV))
            }

            return decryptCryptoObject as Any
        }

        /**
         * With an IV, the cipher is set up to reverse encryptRecoveryKey. With a null IV, it is
         * initialized without an IvParameterSpec. Key invalidation is handled as in
         * initEncryptCipher, and a recreated key cannot decrypt a recovery key stored under the
         * old one.
         */
        fun initDecryptCipher(iv : String?): Cipher {
            val key = KeyStoreHelper.getOrCreateKey(FINGERPRINT_KEY)
            try {
                if (iv != null) {
                    decryptCipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv.fromBase64()))
                } else {
                    decryptCipher.init(Cipher.DECRYPT_MODE, key)
                }
            } catch (keyException: KeyPermanentlyInvalidatedException) {
                KeyStoreHelper.recreateKey(FINGERPRINT_KEY)
                initDecryptCipher(iv)
            } catch (e: Exception) {
                throw RuntimeException("Failed to init Cipher", e)
            }
            return decryptCipher
        }

        /**
         * Needs decryptCipher initialized by initDecryptCipher with the stored IV and then
         * authenticated. The !! throws NullPointerException when no encrypted recovery key has
         * been saved.
         */
        fun decryptRecoveryKey(): String {
            val decryptionKey =
                preferencesManager.getStringPreference("PREF_FINGERPRINT_RECOVERY_KEY")
            Log.d(TAG, "decrypt recoveryKey")
            return decryptCipher.doFinal(decryptionKey!!.fromBase64()).toString(Charsets.UTF_8)
        }

        /**
         * Drops both wrappers so the next flow builds and initializes fresh ones.
         */
        fun clearCryptoObjects() {
            encryptCryptoObject = null
            decryptCryptoObject = null
        }

        /**
         * Delegates to decryptRecoveryKey and adds only a log line, so it has the same
         * preconditions.
         */
        fun decryptRecoveryKeyByFingerPrint() : String {
            val recovery = decryptRecoveryKey()
            Log.d(TAG, "decryptRecoveryKeyByFingerPrint")
            return recovery
        }

        /**
         * Each helper call loads its own AndroidKeyStore instance; no keystore object is cached
         * between calls.
         */
        object KeyStoreHelper {
            /**
             * Scans every alias and compares each to keyName; returns true on the first match and
             * false when the store has none.
             */
            fun hasKey(keyName: String): Boolean {
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                keyStore.load(null)
                val aliases = keyStore.aliases()
                while (aliases.hasMoreElements()) {
                    if (keyName == aliases.nextElement()) return true
                }
                return false
            }

            /**
             * Generates the key if the alias is absent and then loads it; keystore keys take no
             * password, hence the null. An UnrecoverableKeyException deletes and rebuilds the
             * entry through recreateKey, which calls back into this method.
             */
            fun getOrCreateKey(keyName: String): SecretKey {
                val keyStore = getKeyStore()
                if (!hasKey(keyName)) createKey(keyName)
                val result: SecretKey = try {
                    keyStore.getKey(keyName, null) as SecretKey
                } catch (e: UnrecoverableKeyException) {
                    recreateKey(keyName)
                }
                return result
            }

            fun createKey(keyName: String) {
                try {
                    val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")

                    // Matches the FingerprintCipher transformation: AES with a 256-bit key, CBC
                    // mode, PKCS7 padding, allowed for both encryption and decryption.
                    val builder = KeyGenParameterSpec.Builder(keyName,
                        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setKeySize(256)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    // Requires user authentication for each use of the key, which is why the
                    // ciphers are handed out inside CryptoObjects.
                    builder.setUserAuthenticationRequired(true)
                    val spec = builder.build()
                    keyGenerator.init(spec)
                    keyGenerator.generateKey()
                } catch (noSuchAlgorithmException: NoSuchAlgorithmException) {
                    throw RuntimeException("Failed to create a symmetric key", noSuchAlgorithmException)
                } catch (noSuchProviderException: NoSuchProviderException) {
                    throw RuntimeException("Failed to create a symmetric key", noSuchProviderException)
                } catch (invalidAlgorithmParameterException: InvalidAlgorithmParameterException) {
                    throw RuntimeException("Failed to create a symmetric key",
                        invalidAlgorithmParameterException)
                }
            }

            fun deleteKey(keyName: String) = getKeyStore().deleteEntry(keyName)

            /**
             * A failed delete is ignored so regeneration still proceeds. Anything encrypted under
             * the old key stays undecryptable with the new one.
             */
            fun recreateKey(keyName: String): SecretKey {
                try {
                    deleteKey(keyName)
                } catch (e: Exception) {
                }
                return getOrCreateKey(keyName)
            }

            fun getKeyStore(): KeyStore {
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                keyStore.load(null)
                return keyStore
            }
        }

        companion object {
            /**
             * The one alias shared by both the encrypt and decrypt paths; renaming it orphans the
             * existing key.
             */
            val FINGERPRINT_KEY = "FingerprintKey"
        }
    }

    /**
     * Encryption turns a password into an AES key with PBKDF2 and the stored salt, then runs
     * AES/CBC with a random IV. The result is Base64 (NO_WRAP) of the IV followed by the
     * ciphertext, and decryption splits that layout back apart.
     */
    class SaltedAesCipher(private val preferencesManager: PreferencesManager) {
        /**
         * The preference holding the Base64 salt. It is created once and reused for every
         * password, so clearing or replacing it breaks decryption of anything encrypted earlier.
         */
        private val SALT2_PREF_KEY = "PREF_SALT"
        private val TAG = SaltedAesCipher::class.java.simpleName

        fun generateSalt(): ByteArray {
            // Returns 256 random bytes, which Base64 encodes to ceil(256/3)*4 = 344 characters.
            return randomBytes(256)
        }

        fun randomBytes(len: Int): ByteArray {
            val sr = SecureRandom.getInstance("SHA1PRNG")
            val randomBytes = ByteArray(len)
            sr.nextBytes(randomBytes)
            return randomBytes
        }

        fun encodeBase64(bytes: ByteArray): String {
            return Base64.encodeToString(bytes, Base64.NO_WRAP)
        }

        /**
         * Creates and saves the salt on the first call; an empty stored value counts as missing.
         * Later calls return the same value.
         */
        fun getSalt2(): String {
            var storedSalt = preferencesManager.getStringPreference(SALT2_PREF_KEY)
            if (storedSalt.isNullOrEmpty()) {
                storedSalt = encodeBase64(generateSalt())
                preferencesManager.saveStringPreference(SALT2_PREF_KEY, storedSalt)
            }
            return storedSalt
        }

        fun encrypt(input: String, key: SecretKey): String {
            // No IV is passed, so the provider generates a random one, read back from
            // cipher.parameters. Example: a 3-byte input pads to 16 bytes, plus a 16-byte IV gives
            // 32 bytes and 44 Base64 characters.
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, key)
            val params = cipher.parameters
            val iv = params.getParameterSpec(IvParameterSpec::class.java).iv
            val cipherText = cipher.doFinal(input.toByteArray(Charsets.UTF_8))
            val ivAndCipherText = ByteArray(iv.size + cipherText.size)
            System.arraycopy(iv, 0, ivAndCipherText, 0, iv.size)
            System.arraycopy(cipherText, 0, ivAndCipherText, iv.size, cipherText.size)

            return Base64.encodeToString(ivAndCipherText, Base64.NO_WRAP)
        }

        /**
         * Splits off the first blockSize (16) bytes as the IV. A decoded input shorter than 16
         * bytes gives a negative array size and throws NegativeArraySizeException before any
         * decryption.
         */
        fun decrypt(ciphertext: String, key: SecretKey): String {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")

            val decodedValue = Base64.decode(ciphertext.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
            val iv = ByteArray(cipher.blockSize)
            val cipherText = ByteArray(decodedValue.size - cipher.blockSize)

            //get the iv which is first 16 bytes
            System.arraycopy(decodedValue, 0, iv, 0, cipher.blockSize)

            //get the cipherText which follows the iv
            System.arraycopy(decodedValue, cipher.blockSize, cipherText, 0, decodedValue.size - cipher.blockSize)
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))

            return String(cipher.doFinal(cipherText), Charsets.UTF_8)
        }

        fun deriveKey(pin: CharArray, salt: ByteArray): SecretKey {
            // PBKDF2 with 10000 iterations asks for 384 bits (48 bytes). Only the first 256/8 = 32
            // bytes are kept, which makes a 256-bit AES key.
            val myKeySpec = PBEKeySpec(pin, salt, 10000, 384)
            val skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
            val generateSecret = skf.generateSecret(myKeySpec)
            val fullyDerivesKeyBytes = generateSecret.encoded
            val derivedKeyBytes = Arrays.copyOfRange(fullyDerivesKeyBytes, 0, 256 / 8)

            return SecretKeySpec(derivedKeyBytes, "AES")
        }

        /**
         * Null input returns null. Any other failure is logged and returns an empty string instead
         * of throwing, unlike decryptWithPassword, so callers must check for that value.
         */
        fun encryptWithPassword(password: CharArray, plainData: String?): String? {
            if (plainData == null) {
                return null;
            }
            return try {
                val salt2 = Base64.decode(getSalt2(), Base64.NO_WRAP)
                val key = deriveKey(password, salt2)
                encrypt(plainData, key)
            } catch (e: Exception) {
                ErrorMessages.logError(PWApplication.requireInstance().applicationContext, e, TAG)
                ""
            }
        }

        /**
         * Null input returns null. Any failure, such as a wrong password or a changed salt, is
         * logged and then rethrown to the caller.
         */
        fun decryptWithPassword(password: CharArray, encrypted: String?): String? {
            if (encrypted == null) {
                return null
            }
            try {
                val salt2 = Base64.decode(getSalt2(), Base64.NO_WRAP)
                val key = deriveKey(password, salt2)
                return decrypt(encrypted, key)
            } catch (e: Exception) {
                ErrorMessages.logError(PWApplication.requireInstance().applicationContext, e, TAG)
                throw e
            }
        }

    }

    companion object {
        private const val TAG = "a8"

        /**
         * The returned File is the recovery_key directory under the app cache, not a file. mkdirs
         * creates it when missing, and its result is ignored.
         */
        fun getRecoveryKeyFile(context: Context): File {
            val cacheDir = File(context.cacheDir, "recovery_key")
            cacheDir.mkdirs()
            return cacheDir
        }

        /**
         * Builds a URL-encoded query for a custom scheme containing optional username, keypair_id
         * and recovery_key, then renders it as a QR code. Returns null if encoding or bitmap
         * creation throws.
         */
        fun createRecoveryQrCode(
            context: Context,
            username: String?,
            keyChainUUID: String,
            recoveryKey: String,
        ): Bitmap? {

            var cQRContent = "vaultapp://master_recovery?"
            // A null username leaves that parameter out. Each parameter before the last ends with
            // an ampersand.
            if (username != null) {
                cQRContent = "$cQRContent" + "username=${urlEncode(username)}&"
            }
            cQRContent =
                "$cQRContent" + "keypair_id=${urlEncode(keyChainUUID)}&" + "recovery_key=${
                    urlEncode(
                        recoveryKey
                    )
                }"

            // The dimension resource gives the requested width and height in pixels, and the
            // zero-margin hint removes the quiet border.
            val size = context.resources.getDimensionPixelSize(R.dimen.qr_code_area_size)

            try {
                val hints = hashMapOf<EncodeHintType, Int>()
                hints.put(EncodeHintType.MARGIN, 0)
                val matrix =
                    MultiFormatWriter().encode(cQRContent, BarcodeFormat.QR_CODE, size, size, hints)
                // Here bitmap holds the matrix width and invertPixels its height; the bitmap is
                // built from the matrix's actual dimensions.
                val bitmap = matrix.width
                val invertPixels =
                    matrix.height
                // The pixel array is row-major: a set module becomes black and an unset one white.
                // Example: with width 3, the module at x 1, y 2 lands at index 2*3+1 = 7.
                val pixels = IntArray(bitmap * invertPixels)
                for (pixel in 0 until invertPixels) {
                    for (idx in 0 until bitmap) {
                        pixels[(pixel * bitmap) + idx] =
                            if (matrix.get(idx, pixel)) Color.BLACK else Color.WHITE
                    }
                }
                val result = Bitmap.createBitmap(bitmap, invertPixels, Bitmap.Config.ARGB_8888)
                result.setPixels(pixels, 0, size, 0, 0, bitmap, invertPixels)
                return result
            } catch (e: Exception) {

            }
            // Reached only when the try block threw; the exception is swallowed and callers
            // receive null instead of a bitmap.
            return null
        }
    }

}
