package com.dordezo.androidkeepsolidcommon.commonsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.account.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class KSFacadeTest {

    private AccountServer server;
    private KSAuthorizer authorizer;

    @Before
    public void setUp() throws Exception {
        server = AccountServer.start(0);
        System.setProperty("ks.account.server", server.getUrl());
        KSFacade.getInstance().prepare(RuntimeEnvironment.getApplication(), "app", "secret", "1.0");
        authorizer = KSFacade.getInstance().getAuthorizer();
    }

    @After
    public void tearDown() {
        // Signing out here means a failed test cannot leave a signed-in user behind for the next
        // one.
        authorizer.logOut();
        server.stop();
    }

    @Test
    public void registersSignsInAndRefreshesTheToken() throws Exception {
        // The test logs out right after this and then asserts it is unauthorized, so registering
        // also signs the user in.
        authorizer.registerWithLogin("ann@example.com", "right-pass", true, null);
        authorizer.logOut();
        assertFalse(authorizer.isAuthorized());

        authorizer.authorizeWithLogin("ann@example.com", "right-pass");
        assertTrue(authorizer.isAuthorized());
        String before = KSFacade.getInstance().getAccessToken();
        authorizer.refreshToken();
        // A refresh must issue a token different from the one before it.
        assertNotEquals(before, KSFacade.getInstance().getAccessToken());
        assertEquals("ann@example.com", KSFacade.getInstance().getAccountManager().getUserInfo().getUserName());
        authorizer.logOut();

        // A wrong password and an unknown login fail with different response codes, 303 and 302,
        // and neither leaves the user signed in.
        assertEquals(303, codeOf(() -> authorizer.authorizeWithLogin("ann@example.com", "wrong-pass")));
        assertEquals(302, codeOf(() -> authorizer.authorizeWithLogin("nobody@example.com", "x")));
        assertFalse(authorizer.isAuthorized());
    }

    /**
     * Runnable cannot throw checked exceptions, so this interface lets the lambdas call SDK
     * methods that declare them.
     */
    private interface Call {
        void run() throws Exception;
    }

    /**
     * This returns the response code carried by the KSException the call throws. fail() throws
     * when no exception comes, so the final return 0 is never reached, but Java still requires a
     * return there.
     */
    private static int codeOf(Call call) throws Exception {
        try {
            call.run();
        } catch (KSException e) {
            return e.getResponse().getResponseCode();
        }
        fail("no KSException");
        return 0;
    }
}
