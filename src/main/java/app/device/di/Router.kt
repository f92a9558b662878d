/*
 * Opens the app's screens on one FragmentManager by building fragments from class names through
 * that manager's FragmentFactory and swapping them into the container picked by containerId. Each
 * public show method fills a Bundle and hands a fragment to show, to showAsRoot or to a pop. All
 * of these go through runSafely, which moves the work onto the main thread and, once the activity
 * has saved its state, parks it until the next resume. While the activity's lock screen manager
 * reports locked, lock-aware calls queue their work in pendingActions, and runPendingActions runs
 * that work after unlock. Many public names only forward to a few core methods, and the companion
 * adds the mask-based default forms, a click throttle and intent helpers.
 */
package app.device.di

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.billing.AnalyticsLogger
import app.billing.PreferencesManager
import app.keychain.model.PasswordExpiryPicker
import app.keychain.model.TitledItem
import app.model.enums.DashboardSection
import app.util.AppConstants
import app.util.UiHelper
import com.dordezo.passwarden.R
import com.dordezo.passwarden.ui.base.BaseActivity
import com.dordezo.passwarden.ui.base.BaseFragment
import com.dordezo.passwarden.ui.screens.contentwithmenu.ContentWithMenuFragment
import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity
import com.dordezo.passwarden.ui.screens.splash.SplashFragment
import com.dordezo.sdk.emaui.api.EmaIntentBuilder
import i.h.c.h.h9.field.VaultItemType
import java.io.File
import java.io.Serializable
import java.util.LinkedList

/**
 * Opens the app's screens. An activity's router puts its fragments into the activity's
 * fragmentContainerView; a fragment's child router puts them into childFragmentContainerView of
 * that fragment's view. The first fragment of a router is its root and is not on the back stack;
 * every later one is added to the back stack under its class name.
 *
 * Screens are built by class name through the fragment manager's FragmentFactory, so this class
 * does not need every screen's class.
 */
class Router(
    private val activity: BaseActivity,
    private val fragmentManager: FragmentManager,
    private val preferences: PreferencesManager
) {

    /** Enter, exit, pop-enter and pop-exit, as setCustomAnimations takes them. */
    private val animations = arrayOf(
        android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out
    )

    /** Navigation asked for while the app was locked; runPendingActions runs it after unlock. */
    private val pendingActions = LinkedList<Runnable>()

    /**
     * Compared by identity: any manager other than the activity's own (a fragment's
     * childFragmentManager) resolves to childFragmentContainerView. Every lookup, replace and the
     * root check in this class use this id.
     */
    private val containerId: Int
        get() = if (fragmentManager === activity.supportFragmentManager) R.id.fragmentContainerView
        else R.id.childFragmentContainerView

    // ---- state ----

    val currentBaseFragment: BaseFragment?
        get() = fragmentManager.findFragmentById(containerId) as? BaseFragment

    /**
     * Counts only BaseFragment instances in the manager's list, so other fragments it holds do not
     * count. show reads this to keep the first screen off the back stack.
     */
    fun hasFragments(): Boolean = fragmentManager.fragments.any { it is BaseFragment }

    /**
     * Gives true once at least one screen was pushed with addToBackStack. A root screen alone,
     * shown on an empty container or through showAsRoot, gives false.
     */
    fun hasBackStack(): Boolean = fragmentManager.backStackEntryCount > 0

    /**
     * Returns the first fragment in the manager's current list that is an instance of
     * fragmentClass, subclasses included, or null when none is attached.
     */
    fun findFragment(fragmentClass: Class<*>): Fragment? =
        fragmentManager.fragments.firstOrNull { fragmentClass.isInstance(it) }

    /** As findFragment, for a screen known by class name. */
    fun findFragment(className: String): Fragment? =
        fragmentManager.fragments.firstOrNull { it.javaClass.name == className }

    /** Asks the fragment on top of [manager] whether back may leave it. */
    fun canGoBack2(manager: FragmentManager): Boolean {
        // A missing top screen, or one that is not a BaseFragment, never blocks back. The id
        // looked up in manager is this router's containerId, not one worked out from manager.
        val fragment = manager.findFragmentById(containerId) as? BaseFragment ?: return true
        return fragment.canGoBack()
    }

    /**
     * Runs after unlock. It first moves away from a TELNE_VO screen on top, then runs the queued
     * actions in the order they were added. Each queued action is a runSafely wrapper, so a queued
     * action can still be put off until resume when the state has been saved by then.
     */
    fun runPendingActions() {
        // Unlocked: the lock screen leaves for the screen it was shown over, or for the start
        // screen of its activity (the autofill one for an autofill unlock) when it was the only one.
        val lockScreen = currentBaseFragment
        // Compared by class name because the screen is only known here as a string. With any other
        // screen on top this step is skipped, but the queue below still drains.
        if (lockScreen?.javaClass?.name == TELNE_VO) {
            runSafely {
                // show names each back stack entry by class, so this finds the lowest entry where
                // TELNE_VO was pushed. Example: stack [A, TELNE_VO] gives first = 1, and popping
                // entry 1 inclusive leaves A on top.
                val first = (0 until fragmentManager.backStackEntryCount)
                    .firstOrNull { fragmentManager.getBackStackEntryAt(it).name == TELNE_VO }
                // A null first means TELNE_VO was never pushed: it was shown as root, so nothing
                // lies under it to pop back to and a new root is shown instead.
                if (first != null) {
                    fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(first).id,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE)
                } else if (lockScreen.arguments?.getBoolean("BUNDLE_AUTOFILL_UNLOCK") == true) {
                    // Replaces every screen with AUTOFILL_SPLASH as the only screen when the
                    // arguments written by showTelneVo asked for an autofill unlock.
                    showMainScreen(true, false)
                } else {
                    // Otherwise clears every screen and shows SplashFragment as root.
                    showRootScreen()
                }
            }
        }
        // The loop checks for emptiness on every pass, so an action that adds to pendingActions
        // while the queue drains is run here as well. poll returns null only on an empty list,
        // hence the safe call.
        while (pendingActions.isNotEmpty()) {
            pendingActions.poll()?.run()
        }
    }

    // ---- fragment transactions ----

    private fun newFragment(className: String, args: Bundle? = null): Fragment {
        // The manager's FragmentFactory decides how the class name becomes an instance. A class
        // name that cannot be loaded fails here with Fragment.InstantiationException, before any
        // transaction starts.
        val fragment = fragmentManager.fragmentFactory.instantiate(activity.classLoader, className)
        // Arguments are set only when given, so a screen built without args keeps null arguments
        // rather than an empty Bundle.
        if (args != null) fragment.arguments = args
        return fragment
    }

    /** Runs [action] now, or at the next resume when the activity has saved its state; on the main thread. */
    private fun runSafely(action: () -> Unit) {
        // Fragment transactions must run on the main thread. A call from another thread posts
        // itself to the UI thread and makes the remaining checks there.
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            activity.runOnUiThread { runSafely(action) }
        } else if (activity.isOnSaveInstanceStateCalled) {
            activity.addRunAtResume(Runnable { action() })
        } else {
            action()
        }
    }

    /** As runSafely, and while the app is locked the action waits for runPendingActions. */
    private fun runWhenUnlocked(cantLock: Boolean, action: () -> Unit) {
        // A true cantLock skips the lock check entirely. While locked, the action is queued inside
        // runSafely, so the thread and saved-state checks are made again at the moment
        // runPendingActions runs it.
        if (!cantLock && activity.getLockScreenManager().isLocked()) {
            pendingActions.add(Runnable { runSafely(action) })
        } else {
            runSafely(action)
        }
    }

    /**
     * The addToBackStack and animate defaults apply to every name-based show below, so most
     * screens are pushed with the exit animation on.
     */
    private fun show(fragment: Fragment, addToBackStack: Boolean = true, animate: Boolean = true) {
        runSafely {
            // A DialogFragment is shown on its own with its class name as tag. It never touches
            // the container or the back stack, so addToBackStack and animate do not apply to it.
            if (fragment is DialogFragment) {
                fragment.show(fragmentManager, fragment.javaClass.name)
                return@runSafely
            }
            val transaction = fragmentManager.beginTransaction()
            // ExitAnimation, built from animate and this router, acts on the transaction before
            // replace is added. setCustomAnimations only covers operations added after it.
            ExitAnimation(animate, this).invoke(transaction)
            // The class name is the tag, which findFragment(className) and currentBaseFragment
            // lookups depend on.
            transaction.replace(containerId, fragment, fragment.javaClass.name)
            // hasFragments is read before the commit, so on an empty container the first screen
            // becomes the root with no entry, even with addToBackStack true. Example: on an empty
            // manager show(A) adds no entry, show(B) adds entry "B", and a later back pops to A.
            if (addToBackStack && hasFragments()) transaction.addToBackStack(fragment.javaClass.name)
            // commit is asynchronous: the new screen attaches on a later main-thread pass, so
            // currentBaseFragment still returns the old one right after this call.
            transaction.commit()
        }
    }

    /**
     * The fragment is built on the caller's thread at call time, and only the transaction waits
     * for runSafely. animate keeps its default of true.
     */
    private fun show(className: String, args: Bundle? = null, addToBackStack: Boolean = true) {
        show(newFragment(className, args), addToBackStack)
    }

    /** Empties the back stack and shows [fragment] as the only one. */
    private fun showAsRoot(fragment: Fragment) {
        // Everything happens in one deferred action, so the clearing and the new screen can never
        // be split by a save of state.
        runSafely {
            // Runs synchronously, so the stack is empty and every BaseFragment is removed before
            // the replace. The new screen gets no back stack entry and becomes the new root.
            clearFragmentsNow()
            fragmentManager.beginTransaction()
                .replace(containerId, fragment, fragment.javaClass.name)
                .commit()
        }
    }

    /**
     * Uses popBackStackImmediate and commitNow, which both run at once. It must therefore run on
     * the main thread with no saved state, which is why callers reach it only through runSafely.
     */
    private fun clearFragmentsNow() {
        if (fragmentManager.backStackEntryCount > 0) {
            val first = fragmentManager.getBackStackEntryAt(0)
            // Popping the bottom entry inclusive removes every entry. Example: with entries [B, C,
            // D], entry 0 is B, and popping its id inclusive empties the stack and brings back the
            // root screen.
            fragmentManager.popBackStackImmediate(first.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        val transaction = fragmentManager.beginTransaction()
        // After the pop, the root screen (never on the stack) is still attached. Removing every
        // BaseFragment empties the container, and fragments of other types stay.
        fragmentManager.fragments.filter { it is BaseFragment }.forEach { transaction.remove(it) }
        // commitNow lets the replace that callers make next start from an empty manager. A
        // commitNow transaction cannot be added to the back stack, so back cannot undo these
        // removals.
        transaction.commitNow()
    }

    /**
     * The deferred entry to clearFragmentsNow. clearStack and clearScreens are further names for
     * the same call.
     */
    fun clearFragments() {
        runSafely { clearFragmentsNow() }
    }

    fun clearStack() = clearFragments()

    fun clearScreens() = clearFragments()

    /**
     * Unlike clearFragments, this only pops, and asynchronously, so the root screen stays and
     * shows again. With an empty stack it does nothing.
     */
    fun clearBackStack() {
        runSafely {
            if (fragmentManager.backStackEntryCount > 0) {
                fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).id,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    fun resetBackStack() = clearBackStack()

    // ---- going back ----

    /**
     * Pops [count] screens (all of them when [popAll] is set or [count] is negative). [immediate]
     * pops at once instead of on the next frame; [cantLock] lets the pop run while locked.
     */
    fun popBackStack(
        count: Int,
        popAll: Boolean,
        immediate: Boolean,
        cantLock: Boolean,
        dismissKeyboard: Boolean,
        animate: Boolean
    ) {
        // The keyboard is hidden at call time, before any deferral, even when the pop is put off
        // or finds nothing to pop.
        if (dismissKeyboard) UiHelper.hideKeyboard(activity)
        runSafely {
            // Read inside the action, so the count reflects the stack when the pop runs rather
            // than when it was asked for.
            val entries = fragmentManager.backStackEntryCount
            // No entries means only the root screen is showing, and it is never popped.
            if (entries == 0) return@runSafely
            // popAll, a negative count, or a count of at least the stack size all pop down to the
            // root. Example: 2 entries with count 5 pops both and shows the root.
            if (popAll || count < 0 || count >= entries) {
                val first = fragmentManager.getBackStackEntryAt(0).id
                // The immediate form pops synchronously. The other form is queued and runs when
                // the manager next executes its pending operations.
                if (immediate) fragmentManager.popBackStackImmediate(first, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                else fragmentManager.popBackStack(first, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            } else {
                // Popping entry (entries − count) inclusive removes exactly count entries from the
                // top. Example: with [B, C, D] and count 1, index 2 (D) is popped and C shows;
                // with count 2, index 1 (C) and above go and B shows.
                val target = fragmentManager.getBackStackEntryAt(entries - count).id
                if (immediate) fragmentManager.popBackStackImmediate(target, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                else fragmentManager.popBackStack(target, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    /**
     * goBack and the popBackStackInternal forms below all end in popBackStack and share its
     * behaviour exactly.
     */
    fun goBack(count: Int, popAll: Boolean, immediate: Boolean, cantLock: Boolean,
               dismissKeyboard: Boolean, animate: Boolean) =
        popBackStack(count, popAll, immediate, cantLock, dismissKeyboard, animate)

    /**
     * Shortcut with every flag off: a queued, non-immediate pop of count screens that leaves the
     * keyboard alone and is not held while locked.
     */
    fun popBackStack(count: Int) = popBackStack(count, false, false, false, false, false)

    fun goBack(count: Int) = popBackStack(count)

    /**
     * Pops one screen. On an empty stack nothing happens, so back on the root screen leaves it
     * showing.
     */
    fun back() = popBackStack(1)

    fun popBackStackInternal(count: Int) = popBackStack(count)

    fun popBackStackInternal(count: Int, popAll: Boolean) = popBackStack(count, popAll, false, false, false, false)

    /**
     * Shortcut to the lock-aware form with every flag off, so while the app is locked the pop
     * waits for runPendingActions.
     */
    fun popBackStackDeferred(count: Int) = popBackStackDeferred(count, false, false, false, false, false)

    fun popBackStackDeferred(count: Int, dismissKeyboard: Boolean) =
        popBackStackDeferred(count, false, false, false, dismissKeyboard, false)

    fun popBackStackInternal(count: Int, popAll: Boolean, immediate: Boolean, cantLock: Boolean,
                             dismissKeyboard: Boolean, animate: Boolean) =
        popBackStack(count, popAll, immediate, cantLock, dismissKeyboard, animate)

    /** As popBackStack, and while the app is locked the pop waits for runPendingActions. */
    fun popBackStackDeferred(count: Int, popAll: Boolean, immediate: Boolean, cantLock: Boolean,
                             dismissKeyboard: Boolean, animate: Boolean) {
        // The closure captures its arguments now. A pop queued while locked keeps this count but
        // works on the stack size at the time it finally runs.
        runWhenUnlocked(cantLock) { popBackStack(count, popAll, immediate, cantLock, dismissKeyboard, animate) }
    }

    /**
     * Kotlin-default form of popBackStackDeferred. Called with no arguments it pops one screen
     * once the app is unlocked.
     */
    fun popBackStackDeferredLocked(count: Int = 1, popAll: Boolean = false, immediate: Boolean = false, cantLock: Boolean = false,
                                   dismissKeyboard: Boolean = false, animate: Boolean = false) =
        popBackStackDeferred(count, popAll, immediate, cantLock, dismissKeyboard, animate)

    // ---- root screens ----

    /** Clears every screen and shows the splash screen, which routes to the next one. */
    fun showRootScreen(clear: Boolean = true, animate: Boolean = false, immediate: Boolean = false) {
        // SplashFragment is made directly rather than by class name. showAsRoot then clears the
        // stack and every screen before putting it in the container.
        showAsRoot(SplashFragment())
    }

    fun showRoot(clear: Boolean = true, animate: Boolean = false, immediate: Boolean = false) =
        showRootScreen(clear, animate, immediate)

    fun navigateToRoot(clear: Boolean, animate: Boolean, immediate: Boolean) =
        showRootScreen(clear, animate, immediate)

    /**
     * Only the fragments are replaced; the activity and the process keep running.
     */
    fun restartApp() = showRootScreen()

    /**
     * The main screen: the side menu with the content of [section] (the vault list when the
     * section is unknown).
     */
    fun showRootScreen(section: DashboardSection?) {
        // Everything runs in one deferred action, so the clear, the main fragment and its content
        // happen together on the main thread.
        runSafely {
            // Made directly so that its childFragmentManager can take the content transaction
            // below.
            val main = ContentWithMenuFragment()
            clearFragmentsNow()
            // commitNow attaches the main fragment at once. Its child fragment manager can only
            // take transactions once the host fragment is attached.
            fragmentManager.beginTransaction()
                .replace(containerId, main, main.javaClass.name)
                .commitNow()
            // Only SECURITY_DASHBOARD picks OBTA_DOR_ROOT. VAULT, null and any other section get
            // VAULT_ITEMS_LIST.
            val content = when (section) {
                DashboardSection.SECURITY_DASHBOARD -> OBTA_DOR_ROOT
                else -> VAULT_ITEMS_LIST
            }
            // The content goes into the child container with no back stack entry, so it is the
            // child's root. It is built with this router's FragmentFactory, not the child
            // manager's.
            main.childFragmentManager.beginTransaction()
                .replace(R.id.childFragmentContainerView, newFragment(content), content)
                .commit()
        }
    }

    /**
     * Looks in the activity's manager whichever manager this router wraps, so a child router
     * reaches the same main screen. Without a main screen it does nothing.
     */
    fun toggleMenu() {
        (findMainFragment() ?: return).toggleMenu()
    }

    /**
     * Same lookup as toggleMenu; when no main screen is attached this returns quietly.
     */
    fun hideContentMenu() {
        (findMainFragment() ?: return).hideMenu()
    }

    /**
     * firstOrNull gives null when no main screen is attached. Otherwise the cast always succeeds,
     * because the predicate already checked the type.
     */
    private fun findMainFragment(): ContentWithMenuFragment? =
        activity.supportFragmentManager.fragments.firstOrNull { it is ContentWithMenuFragment } as? ContentWithMenuFragment

    /** Opens [tab] of the main screen's section list (0 the vault, 1 the security dashboard). */
    fun openTab(tab: Int, resetStack: Boolean = false) {
        // clearBackStack queues a pop, and then showRootScreen clears every screen itself, so the
        // main screen ends up as the only one either way.
        if (resetStack) clearBackStack()
        // Only 1 maps to the security dashboard; 0 and every other value open the vault list.
        showRootScreen(if (tab == 1) DashboardSection.SECURITY_DASHBOARD else DashboardSection.VAULT)
    }

    // ---- sign-in, lock and session screens ----

    /** The e-mail SDK's sign-in activity; its result comes back to BaseActivity.emaResult. */
    fun openLoginScreen(clear: Boolean, guestLoginAvailable: Boolean, logout: Boolean) {
        // The guest option always goes to the builder. setNeedToLogOut is only called when logout
        // is true, which leaves the builder's own default otherwise.
        val builder = EmaIntentBuilder().setGuestLoginAvailable(guestLoginAvailable)
        if (logout) builder.setNeedToLogOut()
        // Starts through the activity's resultLauncher, so the result goes to whatever callback
        // that launcher was registered with.
        builder.startEma(activity, activity.resultLauncher)
    }

    /**
     * The same sign-in flow with logout off.
     */
    fun openAutofillLoginScreen(clear: Boolean, guestLoginAvailable: Boolean) {
        openLoginScreen(clear, guestLoginAvailable, false)
    }

    /** The last lock screen shown: while it is up, or on its way, another lock keeps it. */
    private var lockScreen: Fragment? = null

    /**
     * Returns early while the remembered screen is still attached to a manager and not being
     * removed, or when MainActivity's shouldShowLockScreen reports true, or when RALSA_LIA is the
     * top screen. The first guard reads the fragment's own deprecated fragmentManager, which is
     * set while the fragment is added.
     */
    fun showTelneVo(asRoot: Boolean = false, autofillUnlock: Boolean = false, lockFromOnPause: Boolean = false) {
        // One lock screen: the launch, the lock itself and a relock of a locked app all ask for one
        if (lockScreen?.run { @Suppress("DEPRECATION") fragmentManager != null && !isRemoving } == true) return
        // The recovery screen unlocks with its key: a master-recovery link opens it in the lock
        // screen's place (MainActivity's recovery check), and a relock keeps it
        if ((activity as? MainActivity)?.shouldShowLockScreen() == true || currentBaseFragment?.javaClass?.name == RALSA_LIA) return
        // Both flags are always written, so the screen reads an explicit value. runPendingActions
        // reads BUNDLE_AUTOFILL_UNLOCK back from these arguments to choose what follows the
        // unlock.
        val args = Bundle()
        args.putBoolean("BUNDLE_AUTOFILL_UNLOCK", autofillUnlock)
        args.putBoolean("BUNDLE_LOCK_FROM_ON_PAUSE", lockFromOnPause)
        val fragment = newFragment(TELNE_VO, args)
        // Stored before the transaction runs, so the guard above checks this instance on later
        // calls.
        lockScreen = fragment
        // With asRoot it replaces every screen and adds no entry. Otherwise it is pushed under the
        // entry name TELNE_VO, which runPendingActions searches for.
        if (asRoot) showAsRoot(fragment) else show(fragment)
    }

    fun openLockScreen(asRoot: Boolean, autofillUnlock: Boolean, lockFromOnPause: Boolean) =
        showTelneVo(asRoot, autofillUnlock, lockFromOnPause)

    fun showLockScreen(asRoot: Boolean, autofillUnlock: Boolean, lockFromOnPause: Boolean) =
        showTelneVo(asRoot, autofillUnlock, lockFromOnPause)

    /**
     * recoveryKey may be null; putString stores the null under BUNDLE_RECOVERY_KEY.
     */
    fun openFingerprintScreen(setupFingerprintLock: Boolean, afterMasterPasswordCreated: Boolean,
                              recoveryKey: String?) {
        val args = Bundle()
        args.putBoolean("BUNDLE_SETUP_FINGERPRINT_LOCK", setupFingerprintLock)
        args.putBoolean("BUNDLE_AFTER_MASTER_PASSWORD_CREATED", afterMasterPasswordCreated)
        args.putString("BUNDLE_RECOVERY_KEY", recoveryKey)
        // Pushed onto the back stack, or shown as root when the container is empty.
        show(FINGERPRINT, args)
    }

    /**
     * The Kotlin defaults turn setup on, with no master-password creation and no key.
     */
    fun openFingerprintSettings(setupFingerprintLock: Boolean = true, afterMasterPasswordCreated: Boolean = false,
                                recoveryKey: String? = null) =
        openFingerprintScreen(setupFingerprintLock, afterMasterPasswordCreated, recoveryKey)

    /**
     * Opens the same FINGERPRINT screen with the same arguments as openFingerprintScreen.
     */
    fun openEnterMasterPassword(setupFingerprintLock: Boolean, afterMasterPasswordCreated: Boolean,
                                recoveryKey: String?) =
        openFingerprintScreen(setupFingerprintLock, afterMasterPasswordCreated, recoveryKey)

    /**
     * The passcode screen gets the setup flag and an optional recovery key, and it is pushed like
     * other screens.
     */
    fun openPasscodeScreen(setupPasscodeLock: Boolean, recoveryKey: String?) {
        val args = Bundle()
        args.putBoolean("BUNDLE_SETUP_PASSCODE_LOCK", setupPasscodeLock)
        args.putString("BUNDLE_RECOVERY_KEY", recoveryKey)
        show(PASSCODE, args)
    }

    /**
     * The same PASSCODE screen, with the values passed on unchanged.
     */
    fun openPasscodeSettings(setupPasscodeLock: Boolean, recoveryKey: String?) =
        openPasscodeScreen(setupPasscodeLock, recoveryKey)

    /**
     * Shown as root, so back cannot return to any screen before it.
     */
    fun showCreateMasterPassword() {
        showAsRoot(newFragment(CREATE_MASTER_PASSWORD))
    }

    fun showChangeMasterPassword() = show(CHANGE_MASTER_PASSWORD)

    /**
     * All five values are written, nulls included, so the screen finds every key.
     */
    fun showRecoveryKey(keyChainUuid: String?, masterPassword: String? = null, afterMasterPasswordCreated: Boolean = false,
                        afterMasterPasswordChanged: Boolean = false, afterDuressPasswordCreated: Boolean = false) {
        val args = Bundle()
        args.putString("BUNDLE_KEY_CHAIN_UUID", keyChainUuid)
        args.putString("BUNDLE_MASTER_PASSWORD", masterPassword)
        args.putBoolean("BUNDLE_AFTER_MASTER_PASSWORD_CREATED", afterMasterPasswordCreated)
        args.putBoolean("BUNDLE_AFTER_MASTER_PASSWORD_CHANGED", afterMasterPasswordChanged)
        args.putBoolean("BUNDLE_AFTER_DURESS_PASSWORD_CREATED", afterDuressPasswordCreated)
        val fragment = newFragment(RECOVERY_KEY, args)
        // Only afterMasterPasswordCreated makes it root, which clears the screens before it. The
        // changed and duress cases push it over the current screen.
        if (afterMasterPasswordCreated) showAsRoot(fragment) else show(fragment)
    }

    fun openRecoveryKit(keyChainUuid: String?, masterPassword: String?, afterMasterPasswordCreated: Boolean,
                        afterMasterPasswordChanged: Boolean, afterDuressPasswordCreated: Boolean) =
        showRecoveryKey(keyChainUuid, masterPassword, afterMasterPasswordCreated, afterMasterPasswordChanged, afterDuressPasswordCreated)

    /**
     * Passes all five values unchanged to showRecoveryKey.
     */
    fun onPasswordChangeSuccess(keyChainUuid: String?, masterPassword: String?, afterMasterPasswordCreated: Boolean,
                                afterMasterPasswordChanged: Boolean, afterDuressPasswordCreated: Boolean) =
        showRecoveryKey(keyChainUuid, masterPassword, afterMasterPasswordCreated, afterMasterPasswordChanged, afterDuressPasswordCreated)

    /** The lock screen's "use recovery kit": the recovery key sets a new master password. */
    fun openRecoveryKeyScreen(keyChainUuid: String?, recoveryKey: String?) =
        showRalsaLia(keyChainUuid, recoveryKey)

    /** Master password recovery from a recovery link. */
    fun showRalsaLia(keyChainUuid: String?, recoveryKey: String?) {
        // Both values may be null and are stored as given.
        val args = Bundle()
        args.putString("BUNDLE_KEY_CHAIN_UUID", keyChainUuid)
        args.putString("BUNDLE_RECOVERY_KEY", recoveryKey)
        // Shown as root. While it is on top, showTelneVo returns at once, so a relock does not
        // cover it.
        showAsRoot(newFragment(RALSA_LIA, args))
    }

    /**
     * Shown as root, with no back stack left beneath it.
     */
    fun showDevicesLimit() {
        showAsRoot(newFragment(DEVICES_LIMIT))
    }

    /** The welcome trial screen. */
    fun showBrivaVia() {
        // Shown as root, like DEVICES_LIMIT.
        showAsRoot(newFragment(BRIVA_VIA))
    }

    fun showNotificationInfo(notificationId: Long, asRoot: Boolean) {
        val args = Bundle()
        args.putLong("BUNDLE_NOTIFICATION_ID", notificationId)
        // BUNDLE_AS_ROOT records the same choice that decides between showAsRoot and show below.
        args.putBoolean("BUNDLE_AS_ROOT", asRoot)
        val fragment = newFragment(NOTIFICATION_INFO, args)
        if (asRoot) showAsRoot(fragment) else show(fragment)
    }

    /**
     * Opens the same NOTIFICATION_INFO screen with the same id and root choice.
     */
    fun showTeamInvite(notificationId: Long, asRoot: Boolean) = showNotificationInfo(notificationId, asRoot)

    fun showTeamInvitesError() {
        // No screen change: the activity shows an error with a fixed string resource.
        activity.showError(R.string.VPNU_ERROR_UNKNOWN)
    }

    fun showOnboarding(startFromSettings: Boolean) {
        val args = Bundle()
        args.putBoolean("BUNDLE_START_FROM_SETTINGS", startFromSettings)
        // Pushed with the flag for whether onboarding started from settings.
        show(ONBOARDING, args)
    }

    /**
     * Does not open ONBOARDING: like showRootScreen, it clears everything and shows the splash
     * screen.
     */
    fun startOnboarding(clear: Boolean = true, animate: Boolean = false, immediate: Boolean = false) =
        showRootScreen(clear, animate, immediate)

    fun showUpgradeSubscription(fromLimitationCheck: Boolean) {
        val args = Bundle()
        args.putBoolean("BUNDLE_FROM_LIMITATION_CHECK", fromLimitationCheck)
        // Pushed with the single limitation-check flag.
        show(UPGRADE_SUBSCRIPTION, args)
    }

    // ---- purchases ----

    fun showPurchasesScreen(isFamily: Boolean = false, purchaseId: String? = null, restartAfterPurchase: Boolean = false) {
        // All three values are written even when they hold defaults, so the screen finds an
        // explicit false or null for each key.
        val args = Bundle()
        args.putBoolean("BUNDLE_OPEN_FAMILY_TAB", isFamily)
        args.putString("BUNDLE_PURCHASE_ID", purchaseId)
        args.putBoolean("BUNDLE_RESTART_AFTER_PURCHASE_SUCCESS", restartAfterPurchase)
        show(PURCHASES, args)
    }

    /**
     * Every purchase-screen name from here to showCancelSubscription opens PURCHASES through
     * showPurchasesScreen.
     */
    fun showPurchaseScreen(purchaseId: String?, isFamily: Boolean, restartAfterPurchase: Boolean,
                           fromLimitationCheck: Boolean) =
        showPurchasesScreen(isFamily, purchaseId, restartAfterPurchase)

    fun openPurchases(purchaseId: String?, fromLimitationCheck: Boolean, isFamily: Boolean,
                      restartAfterPurchase: Boolean) =
        showPurchasesScreen(isFamily, purchaseId, restartAfterPurchase)

    fun openUpgradeScreen(purchaseId: String? = null, fromLimitationCheck: Boolean = false, isFamily: Boolean = false,
                          restartAfterPurchase: Boolean = false) =
        showPurchasesScreen(isFamily, purchaseId, restartAfterPurchase)

    /**
     * With no arguments: the family tab off, no purchase id, no restart.
     */
    fun showUpgradeScreen() = showPurchasesScreen()

    fun showSubscriptionPlans(isFamily: Boolean, restartAfterPurchase: Boolean) =
        showPurchasesScreen(isFamily, null, restartAfterPurchase)

    /**
     * Opens the same PURCHASES screen as the plans list.
     */
    fun showCancelSubscription(purchaseId: String?, isFamily: Boolean, restartAfterPurchase: Boolean,
                               fromLimitationCheck: Boolean) =
        showPurchasesScreen(isFamily, purchaseId, restartAfterPurchase)

    fun openPurchaseConfirmation(purchaseId: String?, mdPurchaseId: String?, restartAfterPurchase: Boolean) {
        val args = Bundle()
        args.putString("BUNDLE_PURCHASE", purchaseId)
        args.putString("BUNDLE_PURCHASE_MD", mdPurchaseId)
        args.putBoolean("BUNDLE_RESTART_AFTER_PURCHASE_SUCCESS", restartAfterPurchase)
        // Both ids go in as given, null included, and UPGRADE_MD_PURCHASES is pushed.
        show(UPGRADE_MD_PURCHASES, args)
    }

    /**
     * After a purchase made without an account, the sign-in screen opens with the purchase so the
     * new account gets it.
     */
    fun showPurchaseResultScreen(launcher: ActivityResultLauncher<Intent>?, email: String?, purchaseData: String?) {
        // Does nothing without purchase data, whether null or empty, or without a launcher.
        if (purchaseData.isNullOrEmpty() || launcher == null) return
        // Also returns when the SDK facade already holds a non-empty access token.
        if (!activity.getSdkApiFacade().accessToken.isNullOrEmpty()) return
        val builder = EmaIntentBuilder().setLastPurchase(purchaseData)
        // The e-mail field is pre-filled only for a non-empty address.
        if (!email.isNullOrEmpty()) builder.setEmailInputValue(email)
        // Uses the given launcher rather than the activity's resultLauncher, so the caller chooses
        // where the result goes.
        builder.startEma(activity, launcher)
    }

    fun showSalesBanner(addToBackStack: Boolean = true, salesBanner: Serializable? = null, fromPush: Boolean = false) {
        val args = Bundle()
        args.putSerializable("BUNDLE_SALES_BANNER", salesBanner)
        args.putBoolean("BUNDLE_FROM_PUSH", fromPush)
        // addToBackStack is passed through. With false the banner replaces the current screen
        // without an entry, so back skips past it.
        show(newFragment(SALES_BANNER, args), addToBackStack)
    }

    fun showZalvaZo() = show(ZALVA_ZO)

    fun showRateUs() = show(RATE_US)

    // ---- main screen sections ----

    fun showNotifications() = show(NOTIFICATIONS)

    /**
     * Each settings screen below is pushed with no arguments; the first screen on an empty
     * container becomes the root.
     */
    fun showSettingsRoot() = show(SETTINGS_ROOT)

    fun showAccountSettings() = show(SETTINGS_ACCOUNT)

    fun showSecuritySettings() = show(SETTINGS_SECURITY)

    fun showDuressSettings() = show(SETTINGS_DURESS)

    fun showInfoSettings() = show(SETTINGS_INFO)

    fun showAboutSettings() = show(SETTINGS_ABOUT)

    fun showImportItems() = show(SETTINGS_IMPORT_ITEMS)

    fun showEvviZoWizard() = show(EVVI_ZO_WIZARD)

    /**
     * Opens the screen held as CLEAR_CLIPBOARD_PERMISSION, with no arguments.
     */
    fun showOverlayPermission() = show(CLEAR_CLIPBOARD_PERMISSION)

    fun showSettingsChoose(items: ArrayList<TitledItem>?, current: Int, title: String?, requestCode: String?,
                           cantLock: Boolean = false) {
        val args = Bundle()
        // An ArrayList is Serializable, so the list goes into the bundle whole; null is stored as
        // null.
        args.putSerializable("BUNDLE_ITEMS", items)
        args.putInt("BUNDLE_CURRENT", current)
        args.putString("BUNDLE_TITLE", title)
        args.putString("BUNDLE_REQUEST_CODE", requestCode)
        // The flag only reaches the screen; this push itself is not held while the app is locked.
        args.putBoolean("BUNDLE_CANT_LOCK", cantLock)
        show(SETTINGS_CHOOSE, args)
    }

    /**
     * Forwards every value unchanged to showSettingsChoose.
     */
    fun showSingleChoiceDialog(items: ArrayList<TitledItem>?, current: Int, title: String?, requestCode: String?,
                               cantLock: Boolean) = showSettingsChoose(items, current, title, requestCode, cantLock)

    fun showSimpleWebView(url: String?) {
        val args = Bundle()
        args.putString("BUNDLE_URL", url)
        // The URL goes in as given; a null is stored as null.
        show(SIMPLE_WEB_VIEW, args)
    }

    fun showDocumentWebView(url: String?) {
        val args = Bundle()
        args.putString("BUNDLE_URL", url)
        show(DOCUMENT_WEB_VIEW, args)
    }

    fun openUrl(url: String?) {
        // A null or empty URL does nothing. Otherwise the companion's openUrl starts a VIEW intent
        // in a new task.
        if (url.isNullOrEmpty()) return
        Companion.openUrl(activity, Uri.parse(url), true)
    }

    fun openAppInStore(packageName: String) = openMarket(packageName)

    fun openMarket(packageName: String) {
        try {
            // Tries the store app through the market: scheme first.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            // With no handler for market:, it falls back to the store's web page through openUrl,
            // which only prints the stack trace if nothing handles that either.
            Companion.openUrl(activity, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"), true)
        }
    }

    fun handleDeepLink(deepLink: String?) {
        // A null or empty link is ignored.
        if (deepLink.isNullOrEmpty()) return
        val uri = Uri.parse(deepLink)
        // For host internal_sales_banner, the url query parameter opens inside the app in
        // SIMPLE_WEB_VIEW. A missing parameter passes null.
        if (uri.host == "internal_sales_banner") {
            showSimpleWebView(uri.getQueryParameter("url"))
        } else {
            // the app's link wraps the address it opens (NotificationHelper.normalizeUrl)
            showUri(activity, Uri.parse(deepLink.removePrefix("passwarden://")), true)
        }
    }

    // ---- vaults and items ----

    fun showVaultItemView(recordUuid: String?, forcedCategoryId: Int? = null) {
        val args = Bundle()
        args.putString("BUNDLE_VAULT_ITEM_ID", recordUuid)
        // Written only when given, so without a category the key is absent rather than 0.
        if (forcedCategoryId != null) args.putInt("BUNDLE_FORCE_SEC_DASH_CATEGORY", forcedCategoryId)
        show(VAULT_ITEM_VIEW, args)
    }

    fun showVaultItemDetails(recordUuid: String?) = showVaultItemView(recordUuid)

    /**
     * Forwards the category as given, null included.
     */
    fun openRecordDetails(recordUuid: String?, forcedCategoryId: Int?) = showVaultItemView(recordUuid, forcedCategoryId)

    /**
     * Opens VAULT_ITEM_EDIT with only BUNDLE_VAULT_ITEM_ID set.
     */
    fun showEditRecord(recordUuid: String?, fromGaldeNor: Boolean = false) {
        val args = Bundle()
        args.putString("BUNDLE_VAULT_ITEM_ID", recordUuid)
        show(VAULT_ITEM_EDIT, args)
    }

    fun showVaultItemEdit(recordUuid: String? = null, recordTypeId: Int? = null, recordForm: Int? = null,
                          autofillPackageName: String? = null, focusOnPasswordField: Boolean = false) {
        val args = Bundle()
        args.putString("BUNDLE_VAULT_ITEM_ID", recordUuid)
        // Type and category are written only when non-null; the id, package name and focus flag
        // are always written.
        if (recordTypeId != null) args.putInt("BUNDLE_VAULT_ITEM_TYPE", recordTypeId)
        // recordForm is stored under the CATEGORY key.
        if (recordForm != null) args.putInt("BUNDLE_VAULT_ITEM_CATEGORY", recordForm)
        args.putString("BUNDLE_AUTOFILL_PACKAGE_NAME", autofillPackageName)
        args.putBoolean("BUNDLE_FOCUS_ON_PASSWORD_FIELD", focusOnPasswordField)
        show(VAULT_ITEM_EDIT, args)
    }

    /**
     * categoryId becomes recordForm and typeId becomes recordTypeId, the reverse of the parameter
     * order here.
     */
    fun showRecordType(recordUuid: String?, categoryId: Int, typeId: Int, autofillPackageName: String?,
                       focusOnPasswordField: Boolean, addToBackStack: Boolean) =
        showVaultItemEdit(recordUuid, typeId, categoryId, autofillPackageName, focusOnPasswordField)

    fun showAddVaultItem() = show(ADD_VAULT_ITEM)

    /**
     * Pushes ADD_VAULT_ITEM, honouring addToBackStack.
     */
    fun showFragmentWithBackStack(asRoot: Boolean, addToBackStack: Boolean, animate: Boolean) =
        show(newFragment(ADD_VAULT_ITEM), addToBackStack)

    /** The autofill screens: the list of matching items, or saving a new item. */
    fun showFragment(type: Int, slot: Int = 0, packageName: String? = null, addToBackStack: Boolean = false) {
        // Type 2 opens the item editor with the package name and no item id. Every other type
        // opens AUTOFILL_RESPONSE_LIST.
        if (type == 2) showVaultItemEdit(autofillPackageName = packageName) else showAutofillResponseList()
    }

    fun showAutofillResponseList() = show(AUTOFILL_RESPONSE_LIST)

    fun showAutofillSave(asRoot: Boolean) {
        val fragment = newFragment(AUTOFILL_SAVE)
        // With asRoot it replaces every screen; otherwise it is pushed.
        if (asRoot) showAsRoot(fragment) else show(fragment)
    }

    fun showMainScreen(asRoot: Boolean, animate: Boolean) {
        val fragment = newFragment(AUTOFILL_SPLASH)
        // Opens AUTOFILL_SPLASH, either as the only screen or pushed. runPendingActions uses the
        // root form after an autofill unlock.
        if (asRoot) showAsRoot(fragment) else show(fragment)
    }

    fun showFolderItems(popAll: Boolean = false, folderUuid: String?, addToBackStack: Boolean = true) {
        val args = Bundle()
        // The list reads the folder as its category id (the trash is the only folder it opens so)
        if (folderUuid == AppConstants.trashFolder.uuid) args.putInt("BUNDLE_CATEGORY", AppConstants.trashFolder.id)
        // The bundle is never null here, so the screen always gets arguments, even empty ones.
        show(newFragment(VAULT_ITEMS_LIST, args), addToBackStack)
    }

    fun showVaultItemFieldSelector(vaultItemType: VaultItemType?, field: String?, value: String?, isFullWidth: Boolean) {
        val args = Bundle()
        // The type is stored as its id; a null type leaves the key out.
        if (vaultItemType != null) args.putInt("BUNDLE_VAULT_ITEM_TYPE", vaultItemType.id)
        args.putString("BUNDLE_VAULT_ITEM_FIELD", field)
        args.putString("BUNDLE_REQUEST_CODE", value)
        show(VAULT_ITEM_FIELD_SELECTOR, args)
    }

    fun openSelector(vaultItem: Any?, field: String?, value: Any?, isFullWidth: Boolean) {
        val args = Bundle()
        args.putString("BUNDLE_VAULT_ITEM_FIELD", field)
        // field is written under both the field key and the request-code key.
        args.putString("BUNDLE_REQUEST_CODE", field)
        show(VAULT_ITEM_FIELD_SELECTOR, args)
    }

    fun showVaultItemSettingsExpired(expiredInputText: String?, passwordExpiryPicker: PasswordExpiryPicker?,
                                     isFullWidth: Boolean = false) {
        val args = Bundle()
        args.putString("BUNDLE_REQUEST_CODE", expiredInputText)
        // The picker travels as a Serializable; null is stored as null.
        args.putSerializable("BUNDLE_SETTINGS_EXPIRED", passwordExpiryPicker)
        show(VAULT_ITEM_SETTINGS_EXPIRED, args)
    }

    fun showGeneratePassword(requestCode: String?, isFullWidth: Boolean) {
        val args = Bundle()
        args.putString("BUNDLE_REQUEST_CODE", requestCode)
        // Only the request code goes to the screen.
        show(GENERATE_PASSWORD, args)
    }

    fun showRevisionConflict(recordUuid: String?) {
        val args = Bundle()
        args.putString("BUNDLE_VAULT_ITEM_ID", recordUuid)
        // Only the item id goes to the conflict screen.
        show(REVISION_CONFLICT, args)
    }

    fun showCreateVault(vaultUuid: String?, vaultName: String?) {
        val args = Bundle()
        args.putString("BUNDLE_VAULT_UUID", vaultUuid)
        args.putString("BUNDLE_VAULT_NAME", vaultName)
        // Both values may be null and are stored as given.
        show(CREATE_VAULT, args)
    }

    /**
     * Goes through openTab, which always rebuilds the main screen as root through
     * showRootScreen(section).
     */
    fun openDashboard(asRoot: Boolean, tab: Int, resetStack: Boolean) = openTab(tab, resetStack)

    fun showEditVault(vaultUuid: String?) {
        val args = Bundle()
        args.putString("BUNDLE_VAULT_UUID", vaultUuid)
        // Only the vault uuid goes to the edit screen.
        show(EDIT_VAULT, args)
    }

    fun openEditVault(vaultUuid: String?) = showEditVault(vaultUuid)

    fun showManageUser(user: Serializable?) {
        val args = Bundle()
        // user is stored as a Serializable under BUNDLE_USER; the access screen below uses the
        // same key.
        args.putSerializable("BUNDLE_USER", user)
        show(MANAGE_USER, args)
    }

    fun showManageUserAccess(user: Serializable?) {
        val args = Bundle()
        args.putSerializable("BUNDLE_USER", user)
        show(MANAGE_USER_ACCESS, args)
    }

    // ---- security dashboard ----

    fun showObtaDorSummary() = show(OBTA_DOR_SUMMARY)

    fun showObtaDorItems() = show(OBTA_DOR_ITEMS_LIST)

    fun showAllIssuesList() = show(ALL_ISSUES_LIST)

    fun openExcellentPasswords() = show(OBTA_DOR_EXCELLENT_ITEMS)

    fun showReusedPasswords(recordUuid: String?) {
        val args = Bundle()
        args.putString("BUNDLE_VAULT_ITEM_ID", recordUuid)
        // Only the item id goes to the reused-passwords screen.
        show(OBTA_DOR_REUSED_PASSWORDS, args)
    }

    /**
     * Holds what all routers share: the click throttle state, the screen class names, intent
     * helpers, and the mask-based default forms.
     */
    companion object {
        /** Same object as Companion, under the name some Java callers use. */
        @JvmField
        val companion: Companion = this

        /**
         * Minimum gap in milliseconds between two clicks that isClickAllowed accepts.
         */
        private const val CLICK_INTERVAL_MS = 500L
        /**
         * One value for the whole process, shared by every router and caller. Starting at 0 lets
         * the first check pass once elapsedRealtime reaches 500 ms.
         */
        private var lastClickTime = 0L

        /**
         * Package prefix for every screen class name below. newFragment instantiates by the full
         * name, so a class that is renamed or moved must change here too.
         */
        private const val SCREENS = "com.dordezo.passwarden.ui.screens."
        private const val VAULT_ITEMS_LIST = SCREENS + "vaultitemslist.VaultItemsListFragment"
        /**
         * The content that showRootScreen(section) picks for SECURITY_DASHBOARD.
         */
        private const val OBTA_DOR_ROOT = SCREENS + "galdenor.root.ObtaDorRootFragment"
        private const val OBTA_DOR_SUMMARY = SCREENS + "galdenor.summary.ObtaDorSummaryFragment"
        private const val OBTA_DOR_ITEMS_LIST = SCREENS + "galdenor.itemslist.ObtaDorItemsListFragment"
        private const val OBTA_DOR_EXCELLENT_ITEMS = SCREENS + "galdenor.excellent.ObtaDorExcellentItemsListFragment"
        private const val OBTA_DOR_REUSED_PASSWORDS = SCREENS + "galdenor.reusedpasswords.ObtaDorReusedPasswordItemsFragment"
        private const val ALL_ISSUES_LIST = SCREENS + "galdenor.allissueslist.AllIssuesListFragment"
        /**
         * Also the back stack entry name that runPendingActions searches for, since show names
         * entries by class.
         */
        private const val TELNE_VO = SCREENS + "lockscreen.root.TelneVoFragment"
        private const val FINGERPRINT = SCREENS + "lockscreen.fingerprint.FingerprintFragment"
        private const val PASSCODE = SCREENS + "lockscreen.passcode.PasscodeFragment"
        private const val CREATE_MASTER_PASSWORD = SCREENS + "createmasterpassword.CreateMasterPasswordFragment"
        private const val CHANGE_MASTER_PASSWORD = SCREENS + "changemasterpassword.ChangeMasterPasswordFragment"
        private const val RECOVERY_KEY = SCREENS + "recoverykit.RecoveryKeyFragment"
        /**
         * Compared against the top screen's class name in showTelneVo.
         */
        private const val RALSA_LIA = SCREENS + "masterrecovery.RalsaLiaFragment"
        private const val DEVICES_LIMIT = SCREENS + "deviceslimit.DevicesLimitFragment"
        private const val BRIVA_VIA = SCREENS + "brivavia.BrivaViaFragment"
        private const val NOTIFICATION_INFO = SCREENS + "notifcationinfo.NotificationInfoFragment"
        private const val NOTIFICATIONS = SCREENS + "notifications.NotificationsFragment"
        private const val ONBOARDING = SCREENS + "onboarding.root.OnboardingFragment"
        private const val UPGRADE_SUBSCRIPTION = SCREENS + "upgradesubscription.UpgradeSubscriptionFragment"
        private const val PURCHASES = SCREENS + "purchases.plans.PurchasesFragment"
        private const val UPGRADE_MD_PURCHASES = SCREENS + "purchases.upgrademd.UpgradeMDPurchasesFragment"
        private const val SALES_BANNER = SCREENS + "salesbanner.SalesBannerFragment"
        private const val ZALVA_ZO = SCREENS + "zalvazo.ZalvaZoFragment"
        private const val RATE_US = SCREENS + "rateus.RateUsFragment"
        private const val SETTINGS_ROOT = SCREENS + "settings.root.SettingsRootFragment"
        private const val SETTINGS_ACCOUNT = SCREENS + "settings.account.SettingsAccountFragment"
        private const val SETTINGS_SECURITY = SCREENS + "settings.security.SettingsSecurityFragment"
        private const val SETTINGS_DURESS = SCREENS + "settings.duress.SettingsDuressFragment"
        private const val SETTINGS_INFO = SCREENS + "settings.info.SettingsInfoFragment"
        private const val SETTINGS_ABOUT = SCREENS + "settings.about.SettingsAboutFragment"
        private const val SETTINGS_IMPORT_ITEMS = SCREENS + "settings.importitems.SettingsImportItemsFragment"
        private const val SETTINGS_CHOOSE = SCREENS + "settings.choose.SettingsChooseFragment"
        private const val CLEAR_CLIPBOARD_PERMISSION = SCREENS + "settings.security.clearclipboard.ClearClipboardPermissionFragment"
        private const val EVVI_ZO_WIZARD = SCREENS + "paranoidmodewizard.EvviZoWizardFragment"
        private const val SIMPLE_WEB_VIEW = SCREENS + "simplewebview.SimpleWebViewFragment"
        private const val DOCUMENT_WEB_VIEW = SCREENS + "documentwebview.DocumentWebViewFragment"
        private const val VAULT_ITEM_VIEW = SCREENS + "vaultitem.view.VaultItemViewFragment"
        private const val VAULT_ITEM_EDIT = SCREENS + "vaultitem.edit.VaultItemEditFragment"
        private const val VAULT_ITEM_FIELD_SELECTOR = SCREENS + "vaultitem.vaultitemfieldselector.VaultItemFieldSelectorFragment"
        private const val VAULT_ITEM_SETTINGS_EXPIRED = SCREENS + "vaultitem.vaultitemsettingsexpired.VaultItemSettingsExpiredFragment"
        private const val GENERATE_PASSWORD = SCREENS + "generatepassword.GeneratePasswordFragment"
        private const val REVISION_CONFLICT = SCREENS + "revisionconflict.RevisionConflictResolveFragment"
        private const val ADD_VAULT_ITEM = SCREENS + "additem.AddVaultItemFragment"
        private const val CREATE_VAULT = SCREENS + "vault.create.CreateVaultFragment"
        private const val EDIT_VAULT = SCREENS + "vault.edit.EditVaultFragment"
        private const val MANAGE_USER = SCREENS + "vault.manageuser.ManageUserFragment"
        private const val MANAGE_USER_ACCESS = SCREENS + "vault.manageuseraccess.ManageUserAccessFragment"
        private const val AUTOFILL_RESPONSE_LIST = SCREENS + "autofill.autofillresponse.AutofillResponseListFragment"
        private const val AUTOFILL_SAVE = SCREENS + "autofill.autofillsave.AutofillSaveFragment"
        /**
         * The screen showMainScreen opens, and the one runPendingActions restores after an
         * autofill unlock.
         */
        private const val AUTOFILL_SPLASH = SCREENS + "autofill.autofillsplash.AutofillSplashFragment"

        /**
         * Returns the router's own array rather than a copy, so writing into it changes that
         * router's animations.
         */
        @JvmStatic
        fun getAnimations(router: Router): Array<Int> = router.animations

        /** False for a second click within half a second of the last allowed one. */
        @JvmStatic
        fun isClickAllowed(): Boolean {
            // elapsedRealtime keeps counting through changes to the wall clock. Example: allowed
            // at 10000; at 10300 the gap of 300 is under 500, so false; at 10500 true, and 10500
            // becomes the new mark.
            val now = SystemClock.elapsedRealtime()
            // A refused click leaves the mark where it was, so only accepted clicks restart the
            // interval.
            if (now - lastClickTime < CLICK_INTERVAL_MS) return false
            lastClickTime = now
            return true
        }

        /**
         * Shares the same throttle, so a click check and this check within 500 ms block each
         * other.
         */
        fun isActionAllowed(): Boolean = isClickAllowed()

        /**
         * Uses the same throttle and the same mark as isClickAllowed.
         */
        @JvmStatic
        fun operateNotImmediatelyWithFragments(): Boolean = isClickAllowed()

        /** Whether signing out may offer to clear the local data; this build always offers it. */
        fun isDataClearEnabled(): Boolean = true

        @JvmStatic
        fun openUrl(context: Context?, uri: Uri?, newTask: Boolean) {
            // A null context or uri does nothing.
            if (context == null || uri == null) return
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            // newTask adds the flag for activities as well.
            if (newTask || context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                // When no app handles the uri, the exception's stack trace is printed and nothing
                // else happens.
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }

        /**
         * Same as openUrl under another name.
         */
        @JvmStatic
        fun openLink(context: Context?, uri: Uri?, newTask: Boolean) = openUrl(context, uri, newTask)

        fun showUri(activity: Activity?, uri: Uri?, newTask: Boolean) = openUrl(activity, uri, newTask)

        fun showUri(companion: Companion, activity: Activity?, uri: Uri?, newTask: Boolean, mask: Int, marker: Any?) =
            `showUri$default`(companion, activity, uri, newTask, mask, marker)

        /**
         * Bit 4 of mask switches newTask to its default, false.
         */
        fun `showUri$default`(companion: Companion, activity: Activity?, uri: Uri?, newTask: Boolean, mask: Int, marker: Any?) =
            companion.showUri(activity, uri, if (mask and 4 != 0) false else newTask)

        fun shareText(activity: Activity?, subject: String?, text: String?) {
            if (activity == null) return
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            // A null subject leaves the extra out and passes a null chooser title.
            if (subject != null) intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            // The text goes in as given, null included.
            intent.putExtra(Intent.EXTRA_TEXT, text)
            activity.startActivity(Intent.createChooser(intent, subject))
        }

        /**
         * Bit 2 switches subject to its default, null.
         */
        fun `shareText$default`(companion: Companion, activity: Activity?, subject: String?, text: String?, mask: Int, marker: Any?) =
            companion.shareText(activity, if (mask and 2 != 0) null else subject, text)

        /** Shares the file at [path] (under the app's files) through the app's FileProvider. */
        fun shareFile(activity: Activity?, path: String, fileName: String) {
            if (activity == null) return
            val file = File(path, fileName)
            // The authority is packageName + ".fileprovider". A file outside the provider's
            // configured paths makes getUriForFile throw IllegalArgumentException.
            val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
            val intent = Intent(Intent.ACTION_SEND)
            // FileProvider works out the type from the file extension; an unknown one falls back
            // to image/png.
            intent.type = activity.contentResolver.getType(uri) ?: "image/png"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.putExtra(Intent.EXTRA_TITLE, fileName)
            // Grants the receiving app read access to the uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(intent, fileName))
        }

        fun openAppSettings(activity: Activity?) {
            if (activity == null) return
            // Opens the system details screen for this package.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            activity.startActivity(intent)
        }

        /** A support e-mail with the app and device versions in it. */
        fun openSupport(context: Context?, deviceInfo: DeviceInfo, analyticsLogger: AnalyticsLogger) {
            if (context == null) return
            // The click is logged before it is known whether any mail app exists.
            analyticsLogger.logEvent("clicked_support", null)
            // SENDTO with a bare mailto: uri offers only apps that handle mailto and sets no
            // recipient.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + deviceInfo.appVersion)
            intent.putExtra(Intent.EXTRA_TEXT, deviceInfo.deviceName + ", Android " + deviceInfo.osVersion)
            // A non-Activity context needs the new-task flag; the failure case is handled as in
            // openUrl.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }

        /** The e-mail SDK's support request, sent as a broadcast. */
        fun handleBroadcast(context: Context?, deviceInfo: DeviceInfo, analyticsLogger: AnalyticsLogger) =
            openSupport(context, deviceInfo, analyticsLogger)

        // ---- Java callers' default-argument forms: a set bit in mask means "use the default" ----

        private fun flag(mask: Int, bit: Int, value: Boolean, default: Boolean) = if (mask and bit != 0) default else value

        /**
         * Bit 1 switches count to 1, and bits 2, 4, 8, 16 and 32 switch popAll, immediate,
         * cantLock, dismissKeyboard and animate to false. Example: mask 1 with count 7 pops one
         * screen, and mask 0 keeps every value passed.
         */
        @JvmStatic
        fun `popBackStack$default`(router: Router, count: Int, popAll: Boolean, immediate: Boolean, cantLock: Boolean,
                                   dismissKeyboard: Boolean, animate: Boolean, mask: Int, marker: Any?) =
            router.popBackStack(if (mask and 1 != 0) 1 else count, flag(mask, 2, popAll, false), flag(mask, 4, immediate, false),
                flag(mask, 8, cantLock, false), flag(mask, 16, dismissKeyboard, false), flag(mask, 32, animate, false))

        /**
         * This forwarder and every one below down to openMainScreen$default pop with the mask
         * rules of popBackStack$default.
         */
        @JvmStatic
        fun popBackStack(router: Router, count: Int, popAll: Boolean, immediate: Boolean, cantLock: Boolean,
                         dismissKeyboard: Boolean, animate: Boolean, mask: Int, marker: Any?) =
            `popBackStack$default`(router, count, popAll, immediate, cantLock, dismissKeyboard, animate, mask, marker)

        @JvmStatic
        fun popBackStackDefault(router: Router, count: Int, popAll: Boolean, immediate: Boolean, cantLock: Boolean,
                                dismissKeyboard: Boolean, animate: Boolean, mask: Int, marker: Any?) =
            `popBackStack$default`(router, count, popAll, immediate, cantLock, dismissKeyboard, animate, mask, marker)

        @JvmStatic
        fun `goBack$default`(router: Router, count: Int, popAll: Boolean, immediate: Boolean, cantLock: Boolean,
                             dismissKeyboard: Boolean, animate: Boolean, mask: Int, marker: Any?) =
            `popBackStack$default`(router, count, popAll, immediate, cantLock, dismissKeyboard, animate, mask, marker)

        @JvmStatic
        fun goBackDefault(router: Router, count: Int, popAll: Boolean, immediate: Boolean, cantLock: Boolean,
                          dismissKeyboard: Boolean, animate: Boolean, mask: Int, marker: Any?) =
            `popBackStack$default`(router, count, popAll, immediate, cantLock, dismissKeyboard, animate, mask, marker)

        @JvmStatic
        fun closeScreen(router: Router, count: Int, popAll: Boolean, immediate: Boolean, cantLock: Boolean,
                        dismissKeyboard: Boolean, animate: Boolean, mask: Int, marker: Any?) =
            `popBackStack$default`(router, count, popAll, immediate, cantLock, dismissKeyboard, animate, mask, marker)

        /**
         * Pops screens; it opens nothing.
         */
        @JvmStatic
        fun `navigate$default`(router: Router, count: Int, popAll: Boolean, immediate: Boolean, cantLock: Boolean,
                               dismissKeyboard: Boolean, animate: Boolean, mask: Int, marker: Any?) =
            `popBackStack$default`(router, count, popAll, immediate, cantLock, dismissKeyboard, animate, mask, marker)

        /**
         * Pops screens; it shows nothing.
         */
        @JvmStatic
        fun `showScreen$default`(router: Router, count: Int, popAll: Boolean, immediate: Boolean, cantLock: Boolean,
                                 dismissKeyboard: Boolean, animate: Boolean, mask: Int, marker: Any?) =
            `popBackStack$default`(router, count, popAll, immediate, cantLock, dismissKeyboard, animate, mask, marker)

        @JvmStatic
        fun `popBackStackInternal$default`(router: Router, count: Int, popAll: Boolean, immediate: Boolean, cantLock: Boolean,
                                           dismissKeyboard: Boolean, animate: Boolean, mask: Int, marker: Any?) =
            `popBackStack$default`(router, count, popAll, immediate, cantLock, dismissKeyboard, animate, mask, marker)

        /**
         * Pops count screens under the mask rules, unlike the instance clearBackStack, which pops
         * down to the root.
         */
        @JvmStatic
        fun clearBackStack(router: Router, count: Int, popAll: Boolean, immediate: Boolean, cantLock: Boolean,
                           dismissKeyboard: Boolean, animate: Boolean, mask: Int, marker: Any?) =
            `popBackStack$default`(router, count, popAll, immediate, cantLock, dismissKeyboard, animate, mask, marker)

        @JvmStatic
        fun popAllFragments(router: Router, count: Int, popAll: Boolean, immediate: Boolean, cantLock: Boolean,
                            dismissKeyboard: Boolean, animate: Boolean, mask: Int, marker: Any?) =
            `popBackStack$default`(router, count, popAll, immediate, cantLock, dismissKeyboard, animate, mask, marker)

        /**
         * This overload takes the pop parameters and pops. The one with clear, animate and
         * immediate shows the root screen.
         */
        @JvmStatic
        fun `openMainScreen$default`(router: Router, count: Int, popAll: Boolean, immediate: Boolean, cantLock: Boolean,
                                     dismissKeyboard: Boolean, animate: Boolean, mask: Int, marker: Any?) =
            `popBackStack$default`(router, count, popAll, immediate, cantLock, dismissKeyboard, animate, mask, marker)

        /**
         * The same mask bits as popBackStack$default, then popBackStackDeferred holds the pop
         * while the app is locked unless cantLock ends up true.
         */
        @JvmStatic
        fun `popBackStackDeferred$default`(router: Router, count: Int, popAll: Boolean, immediate: Boolean, cantLock: Boolean,
                                           dismissKeyboard: Boolean, animate: Boolean, mask: Int, marker: Any?) =
            router.popBackStackDeferred(if (mask and 1 != 0) 1 else count, flag(mask, 2, popAll, false), flag(mask, 4, immediate, false),
                flag(mask, 8, cantLock, false), flag(mask, 16, dismissKeyboard, false), flag(mask, 32, animate, false))

        /**
         * Forwards to the lock-aware default form.
         */
        @JvmStatic
        fun popBackStackDeferredLocked(router: Router, count: Int, popAll: Boolean, immediate: Boolean, cantLock: Boolean,
                                       dismissKeyboard: Boolean, animate: Boolean, mask: Int, marker: Any?) =
            `popBackStackDeferred$default`(router, count, popAll, immediate, cantLock, dismissKeyboard, animate, mask, marker)

        /**
         * Pops one screen, whatever the mask and flags are.
         */
        @JvmStatic
        fun `navigateBack$default`(router: Router, clear: Boolean, animate: Boolean, immediate: Boolean, mask: Int, marker: Any?) =
            router.popBackStack(1)

        // The root screen (the splash screen, which routes on), under each name Java callers use.

        @JvmStatic
        fun showRootScreen(router: Router, clear: Boolean, animate: Boolean, immediate: Boolean, mask: Int, marker: Any?) =
            router.showRootScreen(flag(mask, 1, clear, true), flag(mask, 2, animate, false), flag(mask, 4, immediate, false))

        /**
         * Every root-screen name from here to clearFragments$default ends in the splash screen
         * through showRootScreen; bit 1 switches clear to true.
         */
        @JvmStatic
        fun `navigateToRoot$default`(router: Router, clear: Boolean, animate: Boolean, immediate: Boolean, mask: Int, marker: Any?) =
            showRootScreen(router, clear, animate, immediate, mask, marker)

        @JvmStatic
        fun `navigateToMainScreen$default`(router: Router, clear: Boolean, animate: Boolean, immediate: Boolean, mask: Int, marker: Any?) =
            showRootScreen(router, clear, animate, immediate, mask, marker)

        @JvmStatic
        fun `openMainScreen$default`(router: Router, clear: Boolean, animate: Boolean, immediate: Boolean, mask: Int, marker: Any?) =
            showRootScreen(router, clear, animate, immediate, mask, marker)

        @JvmStatic
        fun `popToRoot$default`(router: Router, clear: Boolean, animate: Boolean, immediate: Boolean, mask: Int, marker: Any?) =
            showRootScreen(router, clear, animate, immediate, mask, marker)

        /**
         * Calls the private runWhenUnlocked, which the companion can reach because it is declared
         * inside Router. cantLock is false, so while the app is locked the root waits for
         * runPendingActions.
         */
        @JvmStatic
        fun popToRootDeferredDefault(router: Router, clear: Boolean, animate: Boolean, immediate: Boolean, mask: Int, marker: Any?) =
            router.runWhenUnlocked(false) { showRootScreen(router, clear, animate, immediate, mask, marker) }

        @JvmStatic
        fun openStartScreen(router: Router, clear: Boolean, animate: Boolean, immediate: Boolean, mask: Int, marker: Any?) =
            showRootScreen(router, clear, animate, immediate, mask, marker)

        @JvmStatic
        fun popAllBackStack(router: Router, clear: Boolean, animate: Boolean, immediate: Boolean, mask: Int, marker: Any?) =
            showRootScreen(router, clear, animate, immediate, mask, marker)

        @JvmStatic
        fun restartDefault(router: Router, clear: Boolean, animate: Boolean, immediate: Boolean, mask: Int, marker: Any?) =
            showRootScreen(router, clear, animate, immediate, mask, marker)

        @JvmStatic
        fun startOnboarding(router: Router, clear: Boolean, animate: Boolean, immediate: Boolean, mask: Int, marker: Any?) =
            showRootScreen(router, clear, animate, immediate, mask, marker)

        /**
         * Shows the root splash screen rather than only clearing fragments.
         */
        @JvmStatic
        fun `clearFragments$default`(router: Router, clear: Boolean, animate: Boolean, immediate: Boolean, mask: Int, marker: Any?) =
            showRootScreen(router, clear, animate, immediate, mask, marker)

        /**
         * Bit 1 switches asRoot to true and bit 2 switches animate to false.
         */
        @JvmStatic
        fun `showMainScreen$default`(router: Router, asRoot: Boolean, animate: Boolean, mask: Int, marker: Any?) =
            router.showMainScreen(flag(mask, 1, asRoot, true), flag(mask, 2, animate, false))

        /**
         * Here all three flags fall back to false. openLockScreen$default falls back to asRoot
         * true, and showLockScreen$default to both asRoot and autofillUnlock true, so the same
         * mask acts differently under each name.
         */
        @JvmStatic
        fun showTelneVo(router: Router, asRoot: Boolean, autofillUnlock: Boolean, lockFromOnPause: Boolean, mask: Int, marker: Any?) =
            router.showTelneVo(flag(mask, 1, asRoot, false), flag(mask, 2, autofillUnlock, false), flag(mask, 4, lockFromOnPause, false))

        @JvmStatic
        fun `openLockScreen$default`(router: Router, asRoot: Boolean, autofillUnlock: Boolean, lockFromOnPause: Boolean, mask: Int, marker: Any?) =
            router.openLockScreen(flag(mask, 1, asRoot, true), flag(mask, 2, autofillUnlock, false), flag(mask, 4, lockFromOnPause, false))

        /**
         * Bit 2 switches autofillUnlock to true, so runPendingActions later picks the autofill
         * start screen.
         */
        @JvmStatic
        fun `showLockScreen$default`(router: Router, asRoot: Boolean, autofillUnlock: Boolean, lockFromOnPause: Boolean, mask: Int, marker: Any?) =
            router.showLockScreen(flag(mask, 1, asRoot, true), flag(mask, 2, autofillUnlock, true), flag(mask, 4, lockFromOnPause, false))

        /**
         * Bits 1, 2 and 4 switch clear to true, guest login to false and logout to false.
         */
        @JvmStatic
        fun `openLoginScreen$default`(router: Router, clear: Boolean, guestLoginAvailable: Boolean, logout: Boolean, mask: Int, marker: Any?) =
            router.openLoginScreen(flag(mask, 1, clear, true), flag(mask, 2, guestLoginAvailable, false), flag(mask, 4, logout, false))

        @JvmStatic
        fun `openAutofillLoginScreen$default`(router: Router, clear: Boolean, guestLoginAvailable: Boolean, mask: Int, marker: Any?) =
            router.openAutofillLoginScreen(flag(mask, 1, clear, true), flag(mask, 2, guestLoginAvailable, false))

        /**
         * Bit 4 switches recoveryKey to null.
         */
        @JvmStatic
        fun `openFingerprintScreen$default`(router: Router, setupFingerprintLock: Boolean, afterMasterPasswordCreated: Boolean,
                                            recoveryKey: String?, mask: Int, marker: Any?) =
            router.openFingerprintScreen(flag(mask, 1, setupFingerprintLock, false), flag(mask, 2, afterMasterPasswordCreated, false),
                if (mask and 4 != 0) null else recoveryKey)

        /**
         * Here bit 1 switches setupFingerprintLock to true, the opposite of
         * openFingerprintScreen$default.
         */
        @JvmStatic
        fun openFingerprintSettings(router: Router, setupFingerprintLock: Boolean, afterMasterPasswordCreated: Boolean,
                                    recoveryKey: String?, mask: Int, marker: Any?) =
            router.openFingerprintSettings(flag(mask, 1, setupFingerprintLock, true), flag(mask, 2, afterMasterPasswordCreated, false),
                if (mask and 4 != 0) null else recoveryKey)

        /**
         * This path always passes a null recovery key; bits 1 and 2 switch the two flags to false.
         */
        @JvmStatic
        fun `openEnterMasterPassword$default`(router: Router, setupFingerprintLock: Boolean, afterMasterPasswordCreated: Boolean,
                                              cantLock: Boolean, mask: Int, marker: Any?) =
            router.openEnterMasterPassword(flag(mask, 1, setupFingerprintLock, false), flag(mask, 2, afterMasterPasswordCreated, false), null)

        /**
         * Bit 2 switches recoveryKey to null.
         */
        @JvmStatic
        fun `openPasscodeScreen$default`(router: Router, setupPasscodeLock: Boolean, recoveryKey: String?, mask: Int, marker: Any?) =
            router.openPasscodeScreen(flag(mask, 1, setupPasscodeLock, false), if (mask and 2 != 0) null else recoveryKey)

        /**
         * Bits 1 and 2 switch both values to null. The second value arrives in
         * openRecoveryKeyScreen as its recovery key.
         */
        @JvmStatic
        fun `openRecoveryKeyScreen$default`(router: Router, keyChainUuid: String?, masterPassword: String?, mask: Int, marker: Any?) =
            router.openRecoveryKeyScreen(if (mask and 1 != 0) null else keyChainUuid, if (mask and 2 != 0) null else masterPassword)

        /**
         * Bit 1 is not read, so launcher always passes through. Bits 2 and 4 null the e-mail and
         * purchase data, and null purchase data makes showPurchaseResultScreen return at once.
         */
        @JvmStatic
        fun `showPurchaseResultScreen$default`(router: Router, launcher: ActivityResultLauncher<Intent>?, email: String?,
                                               purchaseData: String?, mask: Int, marker: Any?) =
            router.showPurchaseResultScreen(launcher, if (mask and 2 != 0) null else email, if (mask and 4 != 0) null else purchaseData)

        /**
         * Bit 1 nulls purchaseId; bits 2, 4 and 8 switch the three flags to false.
         */
        @JvmStatic
        fun `showPurchaseScreen$default`(router: Router, purchaseId: String?, isFamily: Boolean, restartAfterPurchase: Boolean,
                                         fromLimitationCheck: Boolean, mask: Int, marker: Any?) =
            router.showPurchaseScreen(if (mask and 1 != 0) null else purchaseId, flag(mask, 2, isFamily, false),
                flag(mask, 4, restartAfterPurchase, false), flag(mask, 8, fromLimitationCheck, false))

        @JvmStatic
        fun showPurchaseScreen(router: Router, purchaseId: String?, isFamily: Boolean, restartAfterPurchase: Boolean,
                               fromLimitationCheck: Boolean, mask: Int, marker: Any?) =
            `showPurchaseScreen$default`(router, purchaseId, isFamily, restartAfterPurchase, fromLimitationCheck, mask, marker)

        /**
         * The flag order differs from showPurchaseScreen$default: bit 2 is fromLimitationCheck and
         * bit 4 is isFamily.
         */
        @JvmStatic
        fun `openPurchases$default`(router: Router, purchaseId: String?, fromLimitationCheck: Boolean, isFamily: Boolean,
                                    restartAfterPurchase: Boolean, mask: Int, marker: Any?) =
            router.openPurchases(if (mask and 1 != 0) null else purchaseId, flag(mask, 2, fromLimitationCheck, false),
                flag(mask, 4, isFamily, false), flag(mask, 8, restartAfterPurchase, false))

        @JvmStatic
        fun openUpgradeScreen(router: Router, purchaseId: String?, fromLimitationCheck: Boolean, isFamily: Boolean,
                              restartAfterPurchase: Boolean, mask: Int, marker: Any?) =
            `openPurchases$default`(router, purchaseId, fromLimitationCheck, isFamily, restartAfterPurchase, mask, marker)

        /**
         * Uses the bit order of showPurchaseScreen$default.
         */
        @JvmStatic
        fun `showCancelSubscription$default`(router: Router, purchaseId: String?, isFamily: Boolean, restartAfterPurchase: Boolean,
                                             fromLimitationCheck: Boolean, mask: Int, marker: Any?) =
            `showPurchaseScreen$default`(router, purchaseId, isFamily, restartAfterPurchase, fromLimitationCheck, mask, marker)

        @JvmStatic
        fun `showSubscriptionPlans$default`(router: Router, isFamily: Boolean, restartAfterPurchase: Boolean, mask: Int, marker: Any?) =
            router.showSubscriptionPlans(flag(mask, 1, isFamily, false), flag(mask, 2, restartAfterPurchase, false))

        /**
         * Bit 2 switches tab to 0, the vault list.
         */
        @JvmStatic
        fun `openDashboard$default`(router: Router, asRoot: Boolean, tab: Int, resetStack: Boolean, mask: Int, marker: Any?) =
            router.openDashboard(flag(mask, 1, asRoot, false), if (mask and 2 != 0) 0 else tab, flag(mask, 4, resetStack, false))

        @JvmStatic
        fun `showCreateVault$default`(router: Router, vaultUuid: String?, vaultName: String?, mask: Int, marker: Any?) =
            router.showCreateVault(if (mask and 1 != 0) null else vaultUuid, if (mask and 2 != 0) null else vaultName)

        /**
         * Bits 2 and 4 are not read, so categoryId and typeId always come from the caller. Bit 32
         * switches addToBackStack to true.
         */
        @JvmStatic
        fun `showRecordType$default`(router: Router, recordUuid: String?, categoryId: Int, typeId: Int, autofillPackageName: String?,
                                     focusOnPasswordField: Boolean, addToBackStack: Boolean, mask: Int, marker: Any?) =
            router.showRecordType(if (mask and 1 != 0) null else recordUuid, categoryId, typeId,
                if (mask and 8 != 0) null else autofillPackageName, flag(mask, 16, focusOnPasswordField, false),
                flag(mask, 32, addToBackStack, true))

        /**
         * Bit 2 switches addToBackStack to true, so the default pushes ADD_VAULT_ITEM onto the
         * stack.
         */
        @JvmStatic
        fun `showFragmentWithBackStack$default`(router: Router, asRoot: Boolean, addToBackStack: Boolean, animate: Boolean,
                                                mask: Int, marker: Any?) =
            router.showFragmentWithBackStack(flag(mask, 1, asRoot, false), flag(mask, 2, addToBackStack, true), flag(mask, 4, animate, false))

        /**
         * Only bit 8, for isFullWidth, is read.
         */
        @JvmStatic
        fun `openSelector$default`(router: Router, vaultItem: Any?, field: String?, value: Any?, isFullWidth: Boolean,
                                   mask: Int, marker: Any?) =
            router.openSelector(vaultItem, field, value, flag(mask, 8, isFullWidth, false))

        /**
         * Only bit 16, cantLock, is read.
         */
        @JvmStatic
        fun `showSingleChoiceDialog$default`(router: Router, items: ArrayList<TitledItem>?, current: Int, title: String?,
                                             requestCode: String?, cantLock: Boolean, mask: Int, marker: Any?) =
            router.showSingleChoiceDialog(items, current, title, requestCode, flag(mask, 16, cantLock, false))

        /**
         * Bit 2 is not read, so folderUuid always passes through; bit 4 switches addToBackStack to
         * true.
         */
        @JvmStatic
        fun showFolderItems(router: Router, popAll: Boolean, folderUuid: String?, addToBackStack: Boolean, mask: Int, marker: Any?) =
            router.showFolderItems(flag(mask, 1, popAll, false), folderUuid, flag(mask, 4, addToBackStack, true))
    }
}
