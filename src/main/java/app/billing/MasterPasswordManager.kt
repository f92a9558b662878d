/*
 * Changes a vault's master password either with the current password or with a recovery key. Both
 * chains follow the same order: prepare the crypto module, prove the old credential, check the new
 * password and load the key pair, derive `PasswordChangeData`, then run `buildPasswordChangeFlow`.
 * That flow uploads the new keychain, then the service key pair, and only then writes both to
 * local storage and preferences. Any error in an earlier step ends the `Completable` before any
 * upload, and collaborators are passed in on every call rather than held as state.
 */
package app.billing

import com.dordezo.passwarden.cryptomodule.PasswordChangeData
import com.dordezo.passwarden.repository.PWFacade
import com.dordezo.passwarden.repository.exceptions.PWCryptoModuleException
import com.dordezo.passwarden.repository.exceptions.PWCryptoModuleNullException
import com.dordezo.passwarden.repository.exceptions.PWIncorrectMasterPasswordException
import com.dordezo.passwarden.repository.exceptions.PWIncorrectRecoveryKeyException
import account.api.model.Keychain as APIKeyChain
import account.api.model.PasswordKeyPair as APIKeyPairPW
import app.keychain.model.KeychainRevision
import app.network.VaultApi
import app.util.RxSchedulers
import io.reactivex.Completable
import io.reactivex.Single
import java.util.HashMap

internal object MasterPasswordManager {

    fun changeMasterPassword(
        currentPassword: String,
        newPassword: String,
        facade: PWFacade,
        cryptoManager: CryptoFacade,
        modelConverter: DataMapper,
        preferencesManager: PreferencesManager,
        apiManager: VaultApi,
        setCurrentKeyChainUUIDInterface: CurrentKeyChainUuidListener
    ): Completable {
        // `andThen` defers the verifying callable until the crypto module is ready, because
        // verification opens the keychain through the crypto facade.
        return facade.prepareCryptoModule()
            .andThen(Single.fromCallable { verifyCurrentMasterPassword(modelConverter, cryptoManager, currentPassword, facade) })
            .flatMap { validateNewPassword(facade, newPassword, it) }
            .flatMap { proceedWithNewPassword(newPassword, facade, preferencesManager, it) }
            .map {
                // `it` here is the keychain UUID that `changeKeyChainPassword` passes through, so
                // change data is derived for the verified keychain.
                createPasswordChangeData(cryptoManager, currentPassword, newPassword, it)
            }
            .flatMapCompletable {
                createPasswordChangeFlow(facade, modelConverter, preferencesManager, apiManager, setCurrentKeyChainUUIDInterface, it)
            }
    }

    /**
     * A null `keyChainUUID` is forwarded as is to the recovery open. Every later step uses the
     * UUID recovered from the key, not the argument.
     */
    fun changePasswordWithRecoveryKey(
        recoveryKey: String,
        keyChainUUID: String?,
        newPassword: String,
        facade: PWFacade,
        cryptoManager: CryptoFacade,
        modelConverter: DataMapper,
        preferencesManager: PreferencesManager,
        apiManager: VaultApi,
        setCurrentKeyChainUUIDInterface: CurrentKeyChainUuidListener
    ): Completable {
        return facade.prepareCryptoModule()
            .andThen(Single.fromCallable { recoverKeyChainUuid(cryptoManager, recoveryKey, keyChainUUID) })
            .flatMap { checkNewPasswordForUuid(facade, newPassword, it) }
            .flatMap {
                changePasswordForKeyChain(it, newPassword, facade, preferencesManager)
            }
            .map {
                createRecoveryPasswordChangeData(cryptoManager, recoveryKey, newPassword, it)
            }
            .flatMapCompletable {
                createRecoveryPasswordChangeFlow(facade, modelConverter, preferencesManager, apiManager, setCurrentKeyChainUUIDInterface, it)
            }
    }

    fun changeKeyChainPassword(
        keyChainUUID: String,
        newPassword: String,
        facade: PWFacade,
        preferencesManager: PreferencesManager
    ): Single<String> {
        // The emitted value is always the input `keyChainUUID`. Whatever `getOrSignUpKeyChain`
        // loads is dropped by the final `map`.
        return facade.compareNewPassword(newPassword)
            .flatMap { facade.checkKeyPairsExist().flatMap { keyPairsExist -> getOrSignUpKeyChain(preferencesManager, facade, keyPairsExist, keyChainUUID) } }
            .map { keyChainUUID }
    }

    /**
     * When key pairs exist and a Firebase token was already sent, the account status call is
     * skipped. In either case `loadKeyPairAndSave` runs afterwards.
     */
    private fun getOrSignUpKeyChain(
        preferencesManager: PreferencesManager,
        facade: PWFacade,
        keyPairsExist: Boolean,
        keyChainUUID: String
    ) = ((if (keyPairsExist && preferencesManager.getLastSentFirebaseToken() != null) Single.just(true) else facade.getAccountStatus(true))
        .map { facade.loadKeyPairAndSave(keyChainUUID, true, true) })

    fun buildPasswordChangeFlow(
        data: PasswordChangeData,
        facade: PWFacade,
        modelConverter: DataMapper,
        preferencesManager: PreferencesManager,
        apiManager: VaultApi,
        setCurrentKeyChainUUIDInterface: CurrentKeyChainUuidListener
    ): Completable {
        val newKeyChain = modelConverter.toKeyChainRequest(data)
        val oldKeyChainUuid = data.oldKeychain.uuid.value

        // The token for the old keychain authorizes the put of the new keychain. The server reply
        // goes into a map so later stages can read both keychain and key pair.
        return apiManager.putKeyChainSingle(facade.requestKeyChainToken(oldKeyChainUuid), newKeyChain).map { keyChain ->
            val map = HashMap<String, Any>()
            map.put("KEY_CHAIN", keyChain)
            map
        }.flatMap { map ->
            setCurrentKeyChainUUIDInterface.onKeyChainUuidSet(data.newKeychain.uuid.value)
            val keyChain = map["KEY_CHAIN"] as APIKeyChain
            // The model is loaded by the UUID the server returned. A null value fails both the
            // recovery and the master password paths with `PWIncorrectRecoveryKeyException`.
            val keyChainModel = facade.loadKeyPairAndSave(keyChain.keychainUuid, false, false).value
                ?: throw PWIncorrectRecoveryKeyException("")

            // The service encrypted key and the new revision UUID are set before upload, so the
            // uploaded key pair matches the new keychain revision.
            keyChainModel.encryptedKey = data.serviceEncryptedKey.value
            keyChainModel.keychainRevisionUUID = data.newKeychain.revisionUuid.value

            apiManager.putKeyPairSingle(facade.getKcSign(), modelConverter.toServiceKeyChainRequest(keyChainModel))
                .map { keyPair -> putKeyPairIntoMap(map, keyPair) }
        }.map { map ->
            val keyChain = map["KEY_CHAIN"] as APIKeyChain
            val keyPair = map["KEY_PAIR_PW"] as APIKeyPairPW

            // Local storage is updated only after both uploads succeed.
            facade.putApiKeychainToStorage(keyChain)
            facade.putApiEntryToStorage(keyPair.keypairUuid, keyPair)

            // The saved UUIDs come from the server replies, not from the locally built request.
            preferencesManager.saveStringPreference("PREF_LAST_KEY_CHAIN_UUID", keyChain.keychainUuid)
            preferencesManager.saveStringPreference("PREF_LAST_KEY_CHAIN_REVISION_UUID", keyChain.currentRevision.revisionUuid)
            preferencesManager.saveStringPreference("PREF_LAST_KEY_PAIR_PW_UUID", keyPair.keypairUuid)

            // The revision update runs on its own subscription; its result is not awaited.
            apiManager.putKeyChainRevisionCompletable(newKeyChain.keychainUuid, newKeyChain.parentUuid)
                .compose(RxSchedulers.completableTransformer())
                .subscribe(MasterPasswordManager::onPasswordChangeSuccess, MasterPasswordManager::onPasswordChangeError)
        }.ignoreElement()
    }

    private fun onPasswordChangeSuccess() {

    }

    private fun onPasswordChangeError(throwable: Throwable) {

    }

    /**
     * Mutates and returns the same map, so "KEY_CHAIN" stays beside "KEY_PAIR_PW".
     */
    private fun putKeyPairIntoMap(
        map: HashMap<String, Any>,
        keyPair: APIKeyPairPW
    ): HashMap<String, Any> {
        map.put("KEY_PAIR_PW", keyPair)
        return map
    }

    @Throws(PWCryptoModuleException::class, PWCryptoModuleNullException::class)
    private fun createPasswordChangeData(
        cryptoManager: CryptoFacade,
        currentPassword: String,
        newPassword: String,
        keyChainUUID: String
    ) = cryptoManager.changePasswordMasterPassword(keyChainUUID, currentPassword, newPassword)

    @Throws(PWCryptoModuleException::class, PWCryptoModuleNullException::class)
    private fun createRecoveryPasswordChangeData(
        cryptoManager: CryptoFacade,
        recoveryKey: String,
        newPassword: String,
        keyChainUUID: String
    ) = cryptoManager.changePasswordRecoveryKey(keyChainUUID, recoveryKey, newPassword)

    private fun changePasswordForKeyChain(
        keyChainUUID: String,
        newPassword: String,
        facade: PWFacade,
        preferencesManager: PreferencesManager
    ) = changeKeyChainPassword(keyChainUUID, newPassword, facade, preferencesManager)

    private fun checkNewPasswordForUuid(
        facade: PWFacade,
        newPassword: String,
        keyChainUUID: String
    ) = facade.compareNewPassword(newPassword).map { keyChainUUID }

    /**
     * Uses the UUID of the keychain the current password opened.
     */
    private fun proceedWithNewPassword(
        newPassword: String,
        facade: PWFacade,
        preferencesManager: PreferencesManager,
        keyChainEntity: KeychainRevision
    ) = changeKeyChainPassword(keyChainEntity.keychainUUID, newPassword, facade, preferencesManager)

    /**
     * Only the outcome of `compareNewPassword` matters here. Its value is replaced by the verified
     * revision.
     */
    private fun validateNewPassword(
        facade: PWFacade,
        newPassword: String,
        keyChainEntity: KeychainRevision
    ) = facade.compareNewPassword(newPassword).map { keyChainEntity }

    /**
     * Fails if the password opens nothing, or opens a keychain other than the active vault. For
     * example, a password for a second keychain still throws `PWIncorrectMasterPasswordException`.
     */
    @Throws(PWCryptoModuleNullException::class, PWIncorrectMasterPasswordException::class)
    private fun verifyCurrentMasterPassword(
        modelConverter: DataMapper,
        cryptoManager: CryptoFacade,
        currentPassword: String,
        facade: PWFacade
    ): KeychainRevision {
        val keyChainEntity = modelConverter.toKeyChainView(cryptoManager.tryOpenKeyChainPassword(currentPassword, false))
        if (keyChainEntity == null || facade.getActiveVaultUuid() != keyChainEntity.keychainUUID) {
            throw PWIncorrectMasterPasswordException("")
        }
        return keyChainEntity
    }

    /**
     * Called with the new keychain UUID once the new keychain upload succeeds.
     */
    interface CurrentKeyChainUuidListener {
        fun onKeyChainUuidSet(keyChainUUID: String?)
    }

    @Throws(PWCryptoModuleNullException::class, PWIncorrectRecoveryKeyException::class)
    private fun recoverKeyChainUuid(
        cryptoManager: CryptoFacade,
        recoveryKey: String,
        keyChainUUID: String?
    ): String {
        // A missing keychain, a missing UUID or an empty UUID all throw
        // `PWIncorrectRecoveryKeyException`.
        val uuid = cryptoManager.tryOpenKeyChainRecoveryKey(recoveryKey, keyChainUUID)?.uuid?.value
        if (uuid.isNullOrEmpty()) {
            throw PWIncorrectRecoveryKeyException("")
        }
        return uuid
    }

    private fun createPasswordChangeFlow(
        facade: PWFacade,
        modelConverter: DataMapper,
        preferencesManager: PreferencesManager,
        apiManager: VaultApi,
        setCurrentKeyChainUUIDInterface: CurrentKeyChainUuidListener,
        it: PasswordChangeData
    ) = MasterPasswordManager.buildPasswordChangeFlow(it, facade, modelConverter, preferencesManager, apiManager, setCurrentKeyChainUUIDInterface)

    /**
     * Matches `createPasswordChangeFlow`. The two paths differ only in how their
     * `PasswordChangeData` was derived.
     */
    private fun createRecoveryPasswordChangeFlow(
        facade: PWFacade,
        modelConverter: DataMapper,
        preferencesManager: PreferencesManager,
        apiManager: VaultApi,
        setCurrentKeyChainUUIDInterface: CurrentKeyChainUuidListener,
        it: PasswordChangeData
    ) = MasterPasswordManager.buildPasswordChangeFlow(it, facade, modelConverter, preferencesManager, apiManager, setCurrentKeyChainUUIDInterface)
}
