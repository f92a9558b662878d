/*
 * Dagger factory that hands out one shared factory object through a lazily loaded holder class,
 * while get and newInstance build a fresh AppStringProvider on every call.
 */
package PreferencesStore;

import dagger.internal.Factory;

public final class AppStringProviderFactory implements Factory<AppStringProvider> {
  @Override
  public AppStringProvider get() {
    return newInstance();
  }

  public static AppStringProviderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppStringProvider newInstance() {
    return new AppStringProvider();
  }

  private static final class InstanceHolder {
    private static final AppStringProviderFactory INSTANCE = new AppStringProviderFactory();
  }
}
