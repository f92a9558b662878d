/*
 * RxJava Function that passes its stored key and the incoming Optional to
 * MasterPasswordManager.passUuidAfterSave, then emits the key in place of its input.
 */
package app.billing;

import app.util.Optional;

import io.reactivex.functions.Function;

public final class KeyPersistMapper implements Function {

	public final String key;

	public KeyPersistMapper(String uuid) {
		this.key = uuid;
	}

	@Override
	public final Object apply(Object o) {
		MasterPasswordManager.passUuidAfterSave(key, (Optional) o);
		return key;
	}
}
