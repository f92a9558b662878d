/*
 * Builds DataMapper objects on demand as a Dagger Factory. Each get() reads the CryptoFacade and
 * VaultDataRepository providers anew and passes both values, in that order, to newInstance, which
 * constructs the DataMapper.
 */
package app.billing;

import app.util.VaultDataRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ModelConverterFactory
        implements Factory<DataMapper> {
    public final Provider<CryptoFacade> converterConfigProvider;
    public final Provider<VaultDataRepository> formJsonUtilProvider;

    public ModelConverterFactory(
            Provider<CryptoFacade> converterConfig,
            Provider<VaultDataRepository> formJsonUtil) {
        converterConfigProvider = converterConfig;
        formJsonUtilProvider = formJsonUtil;
    }

    @Override
    public DataMapper get() {
        return newInstance(converterConfigProvider.get(), formJsonUtilProvider.get());
    }

    /**
     * Only stores the two providers; neither is read until get() runs.
     */
    public static ModelConverterFactory create(
            Provider<CryptoFacade> converterConfigProvider,
            Provider<VaultDataRepository> formJsonUtilProvider) {
        return new ModelConverterFactory(
                converterConfigProvider,
                formJsonUtilProvider);
    }

    /**
     * Constructs directly from ready values, bypassing the providers.
     */
    public static DataMapper newInstance(CryptoFacade manager,
            VaultDataRepository util) {
        return new DataMapper(manager, util);
    }
}
