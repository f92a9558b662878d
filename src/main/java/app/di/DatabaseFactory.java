package app.di;

import com.dordezo.passwarden.repository.db.PWDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless, so one shared instance is handed out, but each get() still asks AppModule.Providers
 * for the database.
 */
public final class DatabaseFactory implements Factory<PWDatabase> {

	public static DatabaseFactory create() {
		return Holder.getInstance();
	}

	public static PWDatabase provideDatabase() {
		PWDatabase database = AppModule.Providers.provideDatabase();
		Preconditions.checkNotNullFromProvides(database);
		return database;
	}

	@Override
	public PWDatabase get() {
		return provideDatabase();
	}

	/**
	 * Holder is initialized lazily, so the instance is created on the first create() call.
	 */
	public static final class Holder {
		public static final DatabaseFactory instance = new DatabaseFactory();

		public static DatabaseFactory getInstance() {
			return instance;
		}
	}
}
