/*
 * Dagger factory for SaveRequestParser: get pulls a VaultDataRepository from the provider on each
 * call and hands it to newInstance, so every call builds a new parser.
 */
package app.autofill;

import app.util.VaultDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveRequestParserFactory implements Factory<SaveRequestParser> {
    public final Provider<VaultDataRepository> provider;

    public SaveRequestParserFactory(Provider<VaultDataRepository> provider) {
        this.provider = provider;
    }

    @Override
    public SaveRequestParser get() {
        return newInstance(provider.get());
    }

    public static SaveRequestParserFactory create(Provider<VaultDataRepository> provider) {
        return new SaveRequestParserFactory(provider);
    }

    /**
     * Builds a parser directly from a repository, with no provider involved.
     */
    public static SaveRequestParser newInstance(VaultDataRepository formJsonUtil) {
        return new SaveRequestParser(formJsonUtil);
    }
}
