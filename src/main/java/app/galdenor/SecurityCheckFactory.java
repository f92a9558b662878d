/*
 * Turns a stored GaldeNorTask into the VaultTask that runs its security dashboard check. The
 * task's category id is mapped to a PasswordRiskType, and each risk type is handled by its own
 * task class. Each class receives only the shared dependencies it needs from the fields set at
 * construction. The calling GaldeNorManager is passed per call rather than held, and only
 * expiration checks receive it.
 */
package app.galdenor;

import com.dordezo.passwarden.repository.db.PWDatabase;
import com.dordezo.passwarden.utils.NetworkUtils;

import app.billing.CacheHolder;
import app.billing.DataMapper;
import app.billing.PreferencesManager;
import app.vault.db.GaldeNorTask;
import app.model.enums.PasswordRiskType;
import app.network.VaultApi;
import app.security.dashboard.EmailBreachTask;
import app.security.dashboard.PasswordExpirationTask;
import app.security.dashboard.PasswordStrengthTask;
import app.security.dashboard.PwnedPasswordTask;
import app.security.dashboard.ReusedPasswordTask;
import app.vault.task.base.VaultTask;
import app.ui.inject.passwordstrength.PasswordStrengthChecker;

import org.jetbrains.annotations.NotNull;

public final class SecurityCheckFactory {

    public final VaultApi apiManager;

    public final PWDatabase database;

    public final CacheHolder decryptedCache;

    public final DataMapper modelConverter;

    public final NetworkUtils networkUtils;

    public final PasswordStrengthChecker passwordStrengthMeter;

    public final PreferencesManager preferencesManager;

    /**
     * All seven dependencies are kept as given, and the same references go into every task this
     * factory creates.
     */
    public SecurityCheckFactory(@NotNull PWDatabase database, @NotNull DataMapper modelConverter, @NotNull PasswordStrengthChecker passwordStrengthMeter, @NotNull CacheHolder decryptedCache, @NotNull PreferencesManager preferencesManager, @NotNull NetworkUtils networkUtils, @NotNull VaultApi apiManager) {
        this.database = database;
        this.modelConverter = modelConverter;
        this.passwordStrengthMeter = passwordStrengthMeter;
        this.decryptedCache = decryptedCache;
        this.preferencesManager = preferencesManager;
        this.networkUtils = networkUtils;
        this.apiManager = apiManager;
    }

    @NotNull
    public final VaultTask createCheck(@NotNull GaldeNorTask task, @NotNull GaldeNorManager galdeNorManager) {
        VaultTask passwordStrengthTask;
        // If the lookup yields null for an unrecognised id, the switch below throws
        // NullPointerException before any case is reached.
        PasswordRiskType lookup = PasswordRiskType.LOOKUP.findByCode(task.getCategoryId());
        switch (lookup) {
            case WEAK_PASSWORDS:
                passwordStrengthTask = new PasswordStrengthTask(task, this.database, this.modelConverter, this.decryptedCache, this.passwordStrengthMeter);
                break;
            case REUSED_PASSWORDS:
                passwordStrengthTask = new ReusedPasswordTask(task, this.database, this.modelConverter, this.decryptedCache);
                break;
            // Expired and expiring categories share one task class, built from the same task
            // argument.
            case EXPIRED:
            case EXPIRING:
                passwordStrengthTask = new PasswordExpirationTask(task, this.database, this.modelConverter, this.decryptedCache, this.preferencesManager, galdeNorManager);
                break;
            // Only the vulnerable and compromised checks get network utilities, and only the
            // compromised check also gets the vault API.
            case VULNERABLE:
                passwordStrengthTask = new PwnedPasswordTask(task, this.database, this.modelConverter, this.decryptedCache, this.networkUtils, this.preferencesManager);
                break;
            case COMPROMISED:
                passwordStrengthTask = new EmailBreachTask(task, this.database, this.modelConverter, this.decryptedCache, this.networkUtils, this.preferencesManager, this.apiManager);
                break;
            // Reached for any PasswordRiskType constant that has no case above. Adding a new risk
            // type without a branch here makes creating its check throw.
            default:
                throw new IllegalArgumentException("Unknown security dashboard category " + task.getCategoryId());
        }
        return passwordStrengthTask;
    }
}
