package app.autofill;

import app.util.VaultDataRepository;

import k.c.c_2;

import m.a.a;

/**
 * Each get() builds a new parser from the repository the provider returns at that moment, with no
 * caching.
 */
public final class SaveRequestParserFactory implements c_2<SaveRequestParser> {
    public final a<VaultDataRepository> provider;

    public SaveRequestParserFactory(a<VaultDataRepository> provider) {
        this.provider = provider;
    }

    @Override
    public SaveRequestParser get() {
        return newInstance(provider.get());
    }

    public static SaveRequestParserFactory create(a<VaultDataRepository> provider) {
        return new SaveRequestParserFactory(provider);
    }

    public static SaveRequestParser newInstance(VaultDataRepository formJsonUtil) {
        return new SaveRequestParser(formJsonUtil);
    }
}
