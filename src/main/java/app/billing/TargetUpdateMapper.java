/*
 * RxJava Function that passes its stored KeychainRevision and the incoming Boolean to
 * MasterPasswordManager.passKeyChainEntity, then emits the revision instead of the Boolean.
 */
package app.billing;

import app.keychain.model.KeychainRevision;

import io.reactivex.functions.Function;

public final class TargetUpdateMapper implements Function {

	public final KeychainRevision target;

	public TargetUpdateMapper(KeychainRevision target) {
		this.target = target;
	}

	@Override
	public final Object apply(Object o) {
		MasterPasswordManager.passKeyChainEntity(target, (Boolean) o);
		return target;
	}
}
