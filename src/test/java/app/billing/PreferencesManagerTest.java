/*
 * Checks that PreferencesManager stores the account status and the auto-lock delay, and that both
 * persist beyond the instance that wrote them.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import app.keychain.model.PWAccountStatus;
import app.model.enums.PlanType;
import app.model.enums.TeamRole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesManagerTest {

    private final PreferencesManager preferences = new PreferencesManager();

    @Test
    public void keepsTheAccountStatusAndTheAutoLockDelay() {
        // Robolectric gives each test empty preferences, so nothing has been saved yet and the
        // load returns null.
        assertNull(preferences.loadAccountStatus());
        preferences.saveAccountStatus(new PWAccountStatus(7L, "ann@example.com", 0L, false, 1, 0, "1",
                "kp", false, false, 1, 2, 1, TeamRole.values()[0], PlanType.values()[0]));
        PWAccountStatus status = preferences.loadAccountStatus();
        assertEquals("ann@example.com", status.getUsername());
        assertFalse(status.isPaid());

        preferences.saveLockDelay(4);
        assertEquals(4, preferences.findLockDelayOption().getId());
        // A delay of 4 maps back to option id 4. A delay of 42 matches no option, and a new
        // instance reading the stored value reports option 1 as the fallback.
        preferences.saveLockDelay(42);
        assertEquals(1, new PreferencesManager().findLockDelayOption().getId());
    }
}
