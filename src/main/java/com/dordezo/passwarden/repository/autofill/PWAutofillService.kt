/*
 * An autofill service that never fills fields itself. A fill request gets a response locked behind
 * PWAutofillAuthActivity, plus save info for the same field ids. A save request parses the
 * submitted fields into vault records and appends them to the stored encrypted list. It then flags
 * a resync and either hands off to the auth activity or shows a toast. Both paths rely on
 * preferencesManager, which is injected in onCreate.
 */
package com.dordezo.passwarden.repository.autofill

import android.os.Build
import android.os.CancellationSignal
import android.service.autofill.AutofillService
import android.service.autofill.CustomDescription
import android.service.autofill.FillCallback
import android.service.autofill.FillRequest
import android.service.autofill.FillResponse
import android.service.autofill.SaveCallback
import android.service.autofill.SaveInfo
import android.service.autofill.SaveRequest
import android.view.autofill.AutofillId
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.dordezo.passwarden.R
import com.dordezo.passwarden.app.PWApplication
import com.dordezo.passwarden.ui.screens.autofill.autofillauthactivity.PWAutofillAuthActivity

import app.autofill.AutofillHelper
import app.autofill.RemoteViewsFactory
import app.autofill.SaveRequestParser
import app.billing.PreferencesManager
import app.util.AppThreads
import app.util.ResourceStrings
import app.util.toArrayList as listToArrayList

import javax.inject.Inject

@RequiresApi(Build.VERSION_CODES.O)
class PWAutofillService : AutofillService() {

    private val logTag = PWAutofillService::class.java.simpleName

    @Inject lateinit var preferencesManager: PreferencesManager
    @Inject lateinit var autofillSaveRequestParser: SaveRequestParser

    /**
     * Injection runs before super.onCreate so preferencesManager and the parser are set before any
     * fill or save callback reads them.
     */
    override fun onCreate() {
        (applicationContext as PWApplication).serviceInjector().inject(this)
        super.onCreate()
    }

    override fun onConnected() {
    }

    override fun onDisconnected() {
    }

    override fun onFillRequest(request: FillRequest, cancellationSignal: CancellationSignal, callback: FillCallback) {
        // Without a stored account status there is nothing to unlock, so the request fails with an
        // empty message.
        if (preferencesManager.loadAccountStatus() == null) {
            callback.onFailure("")
            return
        }
        val fields = AutofillHelper.getFillRequestFields(request)

        val fillable = fields.isNotEmpty()
        if (!fillable) {
            callback.onFailure("")
            return
        }

        val pendingIntent = PWAutofillAuthActivity.Companion.getActivityIntentSender(this)
        val authPresentationRemoteView = RemoteViewsFactory.instance.createAuthView("com.dordezo.passwarden", getString(R.string.AUTOFILL_UNLOCK_REQUEST))
        // Flattens the grouped fields into one id array that feeds both the save info and the
        // authentication, so both cover the same fields.
        val fillIds = mutableListOf<AutofillId?>()
        fields.forEach { group ->
            group.forEach { field ->
                fillIds.add(field.autofillId)
            }
        }
        val saveInfoBuilder = SaveInfo.Builder(SaveInfo.SAVE_DATA_TYPE_GENERIC, fillIds.toTypedArray())
        // On API 28 and above the save prompt carries a custom view telling the user an unlock is
        // needed. Below that, the default save UI is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val saveRequestPresentationRemoteView = RemoteViewsFactory.instance.createSaveRequestHintView("com.dordezo.passwarden", getString(R.string.AUTOFILL_SAVE_NEED_UNLOCK))
            val saveRequestDescription = CustomDescription.Builder(saveRequestPresentationRemoteView).build()
            saveInfoBuilder.setCustomDescription(saveRequestDescription)
        }

        val fillResponseBuilder = FillResponse.Builder()
        fillResponseBuilder.setSaveInfo(saveInfoBuilder.build())
        // The framework shows the auth view on these fields and launches the intent sender when it
        // is tapped. No datasets are attached here.
        fillResponseBuilder.setAuthentication(fillIds.toTypedArray(), pendingIntent, authPresentationRemoteView)

        val fillResponse = fillResponseBuilder.build()
        callback.onSuccess(fillResponse)
    }

    override fun onSaveRequest(request: SaveRequest, callback: SaveCallback) {
        if (AutofillHelper.getSaveRequestFields(request).isEmpty()) {
            callback.onFailure("")
            return
        }

        val accountStatus = preferencesManager.loadAccountStatus()
        // The existing records are loaded even without an account status, and addAll below relies
        // on this list being mutable.
        val vaultRecords = preferencesManager.loadEncryptedVaultRecords()

        // With no account status nothing is parsed, but records already stored still decide the
        // branches below.
        if (accountStatus != null) {
            val rawListOfVaultRecord = AutofillHelper.getSaveRequestFields(request).map {
                autofillSaveRequestParser.parseVaultRecord(request, it)
            }
            // Fields the parser cannot turn into a record yield null and are dropped.
            val listOfVaultRecord = rawListOfVaultRecord.filterNotNull()
            vaultRecords.addAll(listOfVaultRecord.listToArrayList())
            preferencesManager.saveEncryptedVaultRecords(vaultRecords)
        }

        // The flag is set whenever the stored list is non-empty, not only when this request added
        // records. For example, with 2 stored records and 0 parsed, the resync flag is still set
        // and the save reports success.
        if (vaultRecords.isNotEmpty()) {
            preferencesManager.saveBooleanPreference("PREF_NEED_RESYNC", true)
        }

        if (vaultRecords.isNotEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // SaveCallback.onSuccess with an IntentSender exists only from API 28, so older
                // versions take the plain onSuccess branch.
                callback.onSuccess(PWAutofillAuthActivity.Companion.getSaveRequestIntentSender(this, request))
            } else {
                // The toast is passed to AppThreads.runOnMainLooper because a Toast needs a looper
                // thread.
                AppThreads.INSTANCE.runOnMainLooper(this) {
                    showSaveSupportToast(this)
                }
                callback.onSuccess()
            }
        } else {
            // The error toast appears only when there is no account status and no stored records
            // at all. Other failures return silently.
            if (accountStatus == null) {
                AppThreads.INSTANCE.runOnMainLooper(this) {
                    showCriticalDataErrorToast(this)
                }
            }

            callback.onFailure("")
        }
    }

    private fun showSaveSupportToast(service: PWAutofillService) {
        val text = ResourceStrings.getStringById(R.string.AUTOFILL_SAVE_SUPPORT_API_26_27)
        val toast = Toast.makeText(service, text, Toast.LENGTH_LONG)
        toast.show()
    }

    private fun showCriticalDataErrorToast(service: PWAutofillService) {
        val text = ResourceStrings.getStringById(R.string.AUTOFILL_CRITYCAL_DATA_ERROR)
        val toast = Toast.makeText(service, text, Toast.LENGTH_LONG)
        toast.show()
    }

}
