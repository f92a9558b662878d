/*
 * Groups four SoftValueMap caches: Vault, AccountVault and VaultRecord keyed by String, and
 * Partner keyed by Long id. The getters hand out the field maps themselves, so callers read and
 * write the shared instances, and clearAll resets all four in one call.
 */
package app.billing;

import app.keychain.model.AccountVault;
import app.keychain.model.Partner;
import app.keychain.model.Vault;
import app.keychain.model.VaultRecord;
import app.util.SoftValueMap;

public final class CacheHolder {

	/**
	 * A map added to this class must also be cleared here, or its entries would outlive a reset.
	 */
	public final void clearAll() {
		primaryByName.clear();
		byIdCache.clear();
		tertiaryByName.clear();
		secondaryByName.clear();
	}

	public final SoftValueMap<String, AccountVault> getSecondaryByName() {
		return secondaryByName;
	}

	public final SoftValueMap<Long, Partner> getByIdCache() {
		return byIdCache;
	}

	public final SoftValueMap<String, VaultRecord> getTertiaryByName() {
		return tertiaryByName;
	}

	public final SoftValueMap<String, Vault> getPrimaryByName() {
		return primaryByName;
	}

	public final SoftValueMap<String, Vault> primaryByName = new SoftValueMap<>();

	public final SoftValueMap<String, AccountVault> secondaryByName = new SoftValueMap<>();

	public final SoftValueMap<Long, Partner> byIdCache = new SoftValueMap<>();

	public final SoftValueMap<String, VaultRecord> tertiaryByName = new SoftValueMap<>();
}
