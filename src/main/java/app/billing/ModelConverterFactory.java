package app.billing;

import app.util.VaultDataRepository;

import k.c.c_2;
import m.a.a;

public final class ModelConverterFactory
        implements c_2<DataMapper> {
    /**
     * This provider supplies the CryptoFacade; the field and parameter names do not match the
     * type.
     */
    public final a<CryptoFacade> converterConfigProvider;
    public final a<VaultDataRepository> formJsonUtilProvider;

    public ModelConverterFactory(
            a<CryptoFacade> converterConfig,
            a<VaultDataRepository> formJsonUtil) {
        converterConfigProvider = converterConfig;
        formJsonUtilProvider = formJsonUtil;
    }

    /**
     * Each call builds a new DataMapper from the current values of both providers, CryptoFacade
     * first.
     */
    @Override
    public DataMapper get() {
        return newInstance(converterConfigProvider.get(), formJsonUtilProvider.get());
    }

    public static ModelConverterFactory create(
            a<CryptoFacade> converterConfigProvider,
            a<VaultDataRepository> formJsonUtilProvider) {
        return new ModelConverterFactory(
                converterConfigProvider,
                formJsonUtilProvider);
    }

    public static DataMapper newInstance(CryptoFacade manager,
            VaultDataRepository util) {
        return new DataMapper(manager, util);
    }
}
