/*
 * Callable that runs KeyChainUnlockHelper.saveAndReturn with the database, CryptoFacade, flag and
 * DataMapper given at construction, then returns that same flag to the caller.
 */
package app.billing;

import com.dordezo.passwarden.repository.db.PWDatabase;

import java.util.concurrent.Callable;

public final class DatabaseSaveTask implements Callable {

	public final PWDatabase database;

	public final CryptoFacade model;

	public final Boolean enabled;

	public final DataMapper keyStore;

	public DatabaseSaveTask(PWDatabase database, CryptoFacade model, Boolean enabled, DataMapper dataMapper) {
		this.database = database;
		this.model = model;
		this.enabled = enabled;
		this.keyStore = dataMapper;
	}

	@Override
	public final Object call() {
		KeyChainUnlockHelper.saveAndReturn(database, model, enabled, keyStore);
		// The value returned is the stored flag, not anything produced by the save; a null flag
		// comes back as null.
		return enabled;
	}
}
