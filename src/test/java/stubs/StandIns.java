package stubs;

import java.io.IOException;

import stubs.account.AccountServer;
import stubs.vault.VaultServer;

/**
 * The account and vault stand-ins the tests share. app.network.ApiEndpoints reads the vault
 * server's address once, when it loads, and Robolectric keeps it loaded from one test class to the
 * next, so the servers start once and stay up; each call points the settings at them again.
 */
public final class StandIns {

    private static AccountServer account;
    private static VaultServer vault;

    private StandIns() {
    }

    public static synchronized VaultServer start() throws IOException {
        if (vault == null) {
            account = AccountServer.start(0);
            vault = VaultServer.start(0);
        }
        System.setProperty("ks.account.server", account.getUrl());
        System.setProperty("vault.api.server", vault.getUrl());
        System.setProperty("favicon.api.server", vault.getUrl() + "/icons");
        System.setProperty("pwned.api.server", vault.getUrl() + "/pwned");
        return vault;
    }

    /** The account stand-in that start() runs. */
    public static synchronized AccountServer account() throws IOException {
        start();
        return account;
    }
}
