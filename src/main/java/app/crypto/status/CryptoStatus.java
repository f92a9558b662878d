/*
 * Defines a fixed set of crypto operation outcomes, each pairing a text description with an
 * integer code. Most codes are read at class load from the native module through the
 * CppCryptoModuleJNI getters. The last three constants have no native code, so they are numbered
 * from the shared static counter nextOrdinal, which the two-argument constructor moves to one past
 * the code it just stored. Static fields initialize in text order, so those three must stay after
 * the natively coded ones. fromCode maps an int back to its constant through the values array, and
 * toString gives the description.
 */
package app.crypto.status;

import com.dordezo.passwarden.cryptomodule.CppCryptoModuleJNI;

/**
 * Works like an enum, but the constructors are public, so code can create instances outside the
 * listed constants; fromCode only ever finds the ones placed in values.
 */
public final class CryptoStatus {
	// Status codes

	/**
	 * Unknown error.
	 */
	public final static CryptoStatus unknownError = new CryptoStatus("unknown_error", CppCryptoModuleJNI.StatusCode_unknown_error_get());
	/**
	 * Operation succeeded.
	 */
	public final static CryptoStatus success = new CryptoStatus("success", CppCryptoModuleJNI.StatusCode_success_get());
	/**
	 * Arguments are incorrect.
	 */
	public final static CryptoStatus badArguments = new CryptoStatus("bad_arguments", CppCryptoModuleJNI.StatusCode_bad_arguments_get());
	/**
	 * Bad stream.
	 */
	public final static CryptoStatus badStream = new CryptoStatus("bad_stream", CppCryptoModuleJNI.StatusCode_bad_stream_get());
	/**
	 * Incorrect password.
	 */
	public final static CryptoStatus incorrectPassword = new CryptoStatus("incorrect_password", CppCryptoModuleJNI.StatusCode_incorrect_password_get());
	/**
	 * Metadata error.
	 */
	public final static CryptoStatus metadataError = new CryptoStatus("metadata_error", CppCryptoModuleJNI.StatusCode_metadata_error_get());
	/**
	 * Signature error.
	 */
	public final static CryptoStatus signatureError = new CryptoStatus("signature_error", CppCryptoModuleJNI.StatusCode_signature_error_get());
	/**
	 * Size mismatch.
	 */
	public final static CryptoStatus sizeMismatch = new CryptoStatus("size_mismatch", CppCryptoModuleJNI.StatusCode_size_mismatch_get());
	/**
	 * Stream error.
	 */
	public final static CryptoStatus streamError = new CryptoStatus("stream_error", CppCryptoModuleJNI.StatusCode_stream_error_get());
	/**
	 * Crypto error.
	 */
	public final static CryptoStatus cryptoError = new CryptoStatus("crypto_error", CppCryptoModuleJNI.StatusCode_crypto_error_get());
	/**
	 * Already encrypted.
	 */
	public final static CryptoStatus alreadyEncrypted = new CryptoStatus("already_encrypted", CppCryptoModuleJNI.StatusCode_already_encrypted_get());
	/**
	 * Already exists.
	 */
	public final static CryptoStatus alreadyExists = new CryptoStatus("already_exists", CppCryptoModuleJNI.StatusCode_already_exists_get());
	/**
	 * Operation was interrupted.
	 */
	public final static CryptoStatus interrupted = new CryptoStatus("interrupted", CppCryptoModuleJNI.StatusCode_interrupted_get());
	/**
	 * Vault not found.
	 */
	public final static CryptoStatus vaultNotFound = new CryptoStatus("vault_not_found", CppCryptoModuleJNI.StatusCode_vault_not_found_get());
	/**
	 * Keychain not found.
	 */
	public final static CryptoStatus keychainNotFound = new CryptoStatus("keychain_not_found", CppCryptoModuleJNI.StatusCode_keychain_not_found_get());
	/**
	 * Keychain revision not found.
	 */
	public final static CryptoStatus keychainRevisionNotFound = new CryptoStatus("keychain_revision_not_found", CppCryptoModuleJNI.StatusCode_keychain_revision_not_found_get());
	/**
	 * Service keychain not found.
	 */
	public final static CryptoStatus serviceKeychainNotFound = new CryptoStatus("service_keychain_not_found", CppCryptoModuleJNI.StatusCode_service_keychain_not_found_get());
	/**
	 * Service key changed.
	 */
	public final static CryptoStatus serviceKeyChanged = new CryptoStatus("service_key_changed");
	/**
	 * Promise.
	 */
	public final static CryptoStatus promise = new CryptoStatus("promise");
	/**
	 * Not implemented.
	 */
	public final static CryptoStatus notImplemented = new CryptoStatus("not_implemented");

	@Override
	public String toString() {
		// Returns the snake_case text given at construction, e.g. "bad_arguments" for
		// badArguments.
		return this.description;
	}

	/**
	 * Lists the constants in declaration order and is the only table fromCode searches, so a new
	 * constant must be added here as well or it cannot be looked up.
	 */
	public static CryptoStatus[] values = { unknownError, success, badArguments, badStream, incorrectPassword, metadataError, signatureError, sizeMismatch, streamError, cryptoError, alreadyEncrypted, alreadyExists, interrupted, vaultNotFound, keychainNotFound, keychainRevisionNotFound, serviceKeychainNotFound, serviceKeyChanged, promise, notImplemented };

	public static CryptoStatus fromCode(int code) {
		// Fast path for when the codes run 0, 1, 2… in the same order as values, so that a code is
		// also its index. For example, fromCode(3) returns values[3] at once if values[3].code is
		// 3. The bounds checks come first, so an out-of-range or negative code falls through to
		// the search instead of throwing ArrayIndexOutOfBoundsException.
		if (code < values.length && code >= 0 && values[code].code == code)
			return values[code];
		// Fallback linear scan for codes that do not match their index; it returns the first match
		// in values order.
		for (int i = 0; i < values.length; ++i)
			if (values[i].code == code)
				return values[i];
		// An unmatched code ends in IllegalArgumentException, so callers get either a constant or
		// an exception.
		throw new IllegalArgumentException("No enum " + CryptoStatus.class + " with value " + code);
	}

	/**
	 * Takes the next number from the shared counter and advances it, so consecutive one-argument
	 * constants get consecutive codes.
	 */
	public CryptoStatus(String description) {
		this.description = description;
		this.code = CryptoStatus.nextOrdinal++;
	}

	/**
	 * Example: if the native getter for serviceKeychainNotFound returns 16, serviceKeyChanged,
	 * promise and notImplemented get 17, 18 and 19.
	 */
	public CryptoStatus(String description, int code) {
		this.description = description;
		this.code = code;
		// Statuses without a native code continue numbering after this one
		CryptoStatus.nextOrdinal = code + 1;
	}

	public final String description;
	public final int code;
	/**
	 * Shared by both constructors; its value while the constants are being built is what decides
	 * the codes of the three non-native statuses.
	 */
	public static int nextOrdinal = 0;

}
