/*
 * Dagger factory for RateUsManager. get() asks each of the three providers for a value on every
 * call and passes them to newInstance, so each get returns a new manager. create wraps the
 * providers in a factory, and newInstance calls the constructor directly.
 */
package app.billing;

import android.content.Context;

import com.dordezo.passwarden.repository.db.PWDatabase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RateUsManagerFactory implements Factory<RateUsManager> {
  public final Provider<Context> contextProvider;

  public final Provider<PWDatabase> databaseProvider;

  public final Provider<PreferencesManager> preferencesProvider;

  public RateUsManagerFactory(
      Provider<Context> contextProvider,
      Provider<PWDatabase> databaseProvider,
      Provider<PreferencesManager> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public RateUsManager get() {
    // Provider order matches the constructor: context, database, preferences.
    return newInstance(contextProvider.get(), databaseProvider.get(), preferencesProvider.get());
  }

  public static RateUsManagerFactory create(
      Provider<Context> contextProvider,
      Provider<PWDatabase> databaseProvider,
      Provider<PreferencesManager> preferencesProvider) {
    return new RateUsManagerFactory(contextProvider, databaseProvider, preferencesProvider);
  }

  public static RateUsManager newInstance(
      Context context, PWDatabase database, PreferencesManager preferencesManager) {
    return new RateUsManager(context, database, preferencesManager);
  }
}
