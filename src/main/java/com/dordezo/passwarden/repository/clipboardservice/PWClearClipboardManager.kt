/*
 * Wipes the clipboard some time after text is copied. scheduleClear sets an exact wake-up alarm 90
 * seconds ahead whose broadcast returns to this receiver with the text hash. onReceive then starts
 * the clear activity by class name and passes the hash on. clearIfHashMatches and clearClipboard
 * do the wiping. Both scheduling and receiving check PREF_CLEAR_CLIPBOARD, so turning it off also
 * stops alarms that are already pending.
 */
package com.dordezo.passwarden.repository.clipboardservice

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings

import com.dordezo.passwarden.app.PWApplication

import app.billing.PreferencesManager
import app.util.sha256 as sha2562

import dagger.android.AndroidInjection

import javax.inject.Inject

class PWClearClipboardManager : BroadcastReceiver() {

    companion object {
        private val logTag = PWClearClipboardManager::class.java.simpleName

        /**
         * 90,000 ms is 90 seconds after scheduling.
         */
        private const val clearDelayMillis = 90_000L

        fun scheduleClear(textHash: String) {
            val application =
                PWApplication.requireInstance()
            if (!application.preferencesManager.getBooleanPreference("PREF_CLEAR_CLIPBOARD")) return

            val alarmMgr: AlarmManager = application.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val time = System.currentTimeMillis() + clearDelayMillis

            // From API 31, exact alarms need the user's permission. Without it the user is sent to
            // the system settings screen and this copy is not scheduled for clearing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (!alarmMgr.canScheduleExactAlarms()) {
                    val intent = Intent().apply {
                        action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
                        // Started from the application context, so a new task is required
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    application.startActivity(intent)
                    return
                }
                alarmMgr.setExact(AlarmManager.RTC_WAKEUP, time, getClearPendingIntent(textHash))
            } else {
                alarmMgr.setExact(AlarmManager.RTC_WAKEUP, time, getClearPendingIntent(textHash))
            }
        }

        /**
         * A null or empty hash clears the clipboard unconditionally.
         */
        fun clearIfHashMatches(hash: String?) {
            if (hash.isNullOrEmpty()) {
                clearClipboard()
                return
            }

            val clipboard = PWApplication.requireInstance().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return

            if (!clipboard.hasPrimaryClip()) return

            val clip = clipboard.primaryClip ?: return
            // The first item whose text hashes to the given value causes the whole primary clip to
            // be cleared. If nothing matches, the clipboard is left alone, for example when the
            // user has copied something else since.
            for (i in 0 until clip.itemCount) {
                val item = clip.getItemAt(i)

                if (hash == item.text.toString().sha2562()) {
                    clearClipboard()
                    return
                }
            }
        }

        fun clearClipboard() {
            val clipboard =
                PWApplication.requireInstance().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
            // clearPrimaryClip exists only from API 28. Earlier versions overwrite the clip with
            // an empty plain-text clip instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                clipboard.clearPrimaryClip()
            } else {
                val dummy = ClipData.newPlainText("", "")
                clipboard.setPrimaryClip(dummy)
            }
        }

        /**
         * The intent targets the same component with request code 0, so every call returns the
         * same PendingIntent. FLAG_UPDATE_CURRENT swaps in the new hash, and setting an alarm with
         * that PendingIntent replaces any earlier alarm, so only the latest copy is tracked.
         */
        fun getClearPendingIntent(textHash: String?): PendingIntent {
            val application =
                PWApplication.requireInstance()
            val intent = Intent(application, PWClearClipboardManager::class.java)
            intent.putExtra("INTENT_TEXT_HASH", textHash)

            // On API 23 and above this becomes IMMUTABLE with UPDATE_CURRENT. Below that, both
            // operands are UPDATE_CURRENT.
            val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE
            else PendingIntent.FLAG_UPDATE_CURRENT
            return PendingIntent.getBroadcast(application, 0, intent, flag or PendingIntent.FLAG_UPDATE_CURRENT)
        }

    }


    /**
     * Filled by AndroidInjection at the start of onReceive and read immediately after.
     */
    @Inject
    lateinit var preferencesManager: PreferencesManager

    override fun onReceive(context: Context, intent: Intent) {
        AndroidInjection.inject(this, context)

        if (!preferencesManager.getBooleanPreference("PREF_CLEAR_CLIPBOARD")) return

        val textHash = intent.getStringExtra("INTENT_TEXT_HASH")

        // The receiver context is not an activity, so the activity needs a new task. CLEAR_TOP
        // reuses an existing instance of it.
        val clearClipboardIntent = Intent().setClassName(context, "com.dordezo.passwarden.ui.screens.clearclipboard.PWClearClipboardActivity").apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("INTENT_TEXT_HASH", textHash)
        }
        context.startActivity(clearClipboardIntent)
    }

}
