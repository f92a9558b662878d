/*
 * RxJava Function that forwards the stored PWLockScreenManager, the stored flag and the incoming
 * Boolean to PWLockScreenManager.keepUnlockResult, then emits its input unchanged.
 */
package app.billing;

import com.dordezo.passwarden.repository.PWLockScreenManager;

import io.reactivex.functions.Function;

public final class LockScreenEnabledMapper implements Function {

	public final PWLockScreenManager lockScreenManager;

	public final boolean enabled;

	public LockScreenEnabledMapper(PWLockScreenManager lockScreenManager, boolean enabled) {
		this.lockScreenManager = lockScreenManager;
		this.enabled = enabled;
	}

	@Override
	public final Object apply(Object o) {
		// The flag is fixed for each instance, while the Boolean argument changes with every
		// emission.
		PWLockScreenManager.keepUnlockResult(lockScreenManager, enabled, (Boolean) o);
		return o;
	}
}
