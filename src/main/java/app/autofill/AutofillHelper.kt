/*
 * Reads Android autofill view structures into lists of AutofillFieldInfo and manages whether this
 * app is the selected autofill service. Fill and save requests are first reduced to one context
 * per activity component. Contexts from ignored packages are dropped, and each remaining structure
 * is walked window by window, recursing through every view node. Both walks share one list, so
 * only the first node with a given joined hint string is kept. Service checks go through
 * AutofillManager, and mergeFields combines app lists by package name.
 */
package app.autofill

import android.app.assist.AssistStructure
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.service.autofill.FillContext
import android.service.autofill.FillRequest
import android.service.autofill.SaveRequest
import android.text.InputType
import android.view.View
import android.view.autofill.AutofillManager
import androidx.annotation.RequiresApi
import app.keychain.model.PWAutofillAndroidAppInfo
import app.util.ExtensionsKt.arrayToArrayList
import com.dordezo.passwarden.repository.autofill.AutofillFieldInfo
import com.dordezo.passwarden.ui.base.BaseActivity
import java.util.Locale

object AutofillHelper {

    val TAG = AutofillHelper::class.java.simpleName

    /**
     * Contexts whose activity belongs to one of these packages (the app's own package and a
     * launcher) are skipped in fill and save requests.
     */
    val ignoredPackages = arrayOf(
        "com.dordezo.passwarden",
        "net.oneplus.launcher"
    )

    /**
     * A node is recorded only if at least one of its hints, whether explicit or guessed, appears
     * in this list.
     */
    @RequiresApi(26)
    val autofillHints = arrayOf(
        View.AUTOFILL_HINT_EMAIL_ADDRESS,
        View.AUTOFILL_HINT_USERNAME,
        View.AUTOFILL_HINT_PHONE,
        View.AUTOFILL_HINT_PASSWORD,
        View.AUTOFILL_HINT_CREDIT_CARD_NUMBER,
        View.AUTOFILL_HINT_CREDIT_CARD_EXPIRATION_DATE,
        View.AUTOFILL_HINT_CREDIT_CARD_EXPIRATION_MONTH,
        View.AUTOFILL_HINT_CREDIT_CARD_EXPIRATION_YEAR,
        View.AUTOFILL_HINT_CREDIT_CARD_SECURITY_CODE,
    )

    @RequiresApi(26)
    fun disableAutofillServices(context: Context) {
        val autofillManager = context.getSystemService(AutofillManager::class.java)
        autofillManager?.disableAutofillServices()
    }

    /**
     * Logs the event and then, if no service is enabled for this app, opens the system screen for
     * choosing an autofill service for this package.
     */
    @RequiresApi(26)
    fun enableAutofillServices(baseActivity: BaseActivity) {
        baseActivity.analyticsHelper.logEvent("screen_open_autofill_settings", null)
        val autofillManager = baseActivity.getSystemService(AutofillManager::class.java)

        val autofillServiceComponentName =
            if (Build.VERSION.SDK_INT >= 28) {
                autofillManager?.autofillServiceComponentName?.packageName
            } else {
                null
            }
        // Below API 28 the selected service cannot be read, so it always disables first. Once
        // disabled, the check below sees no enabled service and the picker opens even when this
        // app was already selected.
        if (autofillServiceComponentName == "com.dordezo.passwarden" || Build.VERSION.SDK_INT < 28) {
            disableAutofillServices(baseActivity)
        }

        // A null manager gives null here, so nothing is opened.
        if (autofillManager?.hasEnabledAutofillServices() == false) {
            val intent =
                Intent(Settings.ACTION_REQUEST_SET_AUTOFILL_SERVICE).apply {
                    data = Uri.parse("package:com.dordezo.passwarden")
                }

            // The picker is started only if an activity resolves the intent, which avoids an
            // ActivityNotFoundException on devices without that screen.
            val resolveInfoList =
                if (Build.VERSION.SDK_INT >= 33) {
                    baseActivity.packageManager.queryIntentActivities(
                        intent,
                        PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()),
                    )
                } else {
                    baseActivity.packageManager.queryIntentActivities(intent, 0)
                }

            if (resolveInfoList.isNotEmpty()) {
                baseActivity.startActivity(intent)
            }
        }
    }

    /**
     * Recurses depth-first through node and its children, appending matches into the shared fields
     * list rather than returning a result.
     */
    @RequiresApi(26)
    fun addAutofillableFields(
        fields: ArrayList<AutofillFieldInfo>,
        node: AssistStructure.ViewNode,
    ) {
        // Copies the hints into a mutable list so guessed hints can be appended.
        val hints = node.autofillHints?.let { arrayToArrayList(it) } ?: ArrayList<String>()

        // Without explicit hints, guess the hint from the input type of a native (non-web) field
        if (hints.isEmpty()) {
            val webDomain = node.webDomain
            // Only nodes without a web domain get a guessed hint; web nodes keep an empty list and
            // are not recorded.
            if (webDomain.isNullOrEmpty()) {
                // The field is treated as email when its input type contains the email, web-email
                // or phone bits and not the web-password bits. Otherwise it is treated as a
                // password when it contains any password variation bits, unless the web-email bits
                // are also present.
                if ((((node.inputType and InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                    || ((node.inputType and InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS) == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS)
                    || ((node.inputType and InputType.TYPE_CLASS_PHONE) == InputType.TYPE_CLASS_PHONE))
                    && (node.inputType and InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) != InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                ) {
                    hints.add(View.AUTOFILL_HINT_EMAIL_ADDRESS)
                } else if (((node.inputType and InputType.TYPE_NUMBER_VARIATION_PASSWORD) == InputType.TYPE_NUMBER_VARIATION_PASSWORD) ||
                    ((node.inputType and InputType.TYPE_TEXT_VARIATION_PASSWORD) == InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
                    ((node.inputType and InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) ||
                    ((node.inputType and InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                ) {
                    if ((node.inputType and InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS) != InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS) {
                        hints.add(View.AUTOFILL_HINT_PASSWORD)
                    }
                }
            }
        }
        // If no hint is in autofillHints, this node is not recorded, but its children are still
        // visited below.
        val commonAutofillHint =
            hints.firstOrNull { it ->
                autofillHints.any { it2 -> it2 == it }
            }

        if (commonAutofillHint != null) {
            // The key is every hint joined with ", " and lowercased. For example, ["emailAddress",
            // "password"] becomes "emailaddress, password". Only the first node found with a given
            // key is added.
            val hint =
                hints.joinToString(", ").lowercase(Locale.getDefault()).also {
                    val autofillId = node.autofillId

                    if (fields.find { autofillFieldInfo -> autofillFieldInfo.autofillHint == it } == null) {
                        fields.add(
                            AutofillFieldInfo(
                                it,
                                autofillType = node.autofillType,
                                autofillId = autofillId,
                                autofillValue = node.autofillValue,
                                autofillOptions = node.autofillOptions?.map { it.toString() }?.toTypedArray(),
                            ),
                        )
                    }

                }
        }

        // When childCount is 0 the range is empty, which ends the recursion.
        for (i in 0..node.childCount - 1) {
            val childNode = node.getChildAt(i)
            addAutofillableFields(fields, childNode)
        }
    }

    /**
     * Collects the autofillable fields of every window node in [structure].
     */
    @RequiresApi(26)
    fun getAutofillableFields(structure: AssistStructure): ArrayList<AutofillFieldInfo> {
        // One list serves all windows, so the duplicate-key check spans the whole structure.
        val fields = ArrayList<AutofillFieldInfo>()

        val windowNodeCount = structure.windowNodeCount
        for (i in 0..windowNodeCount - 1) {
            val windowNode = structure.getWindowNodeAt(i)

            val rootViewNode = windowNode.rootViewNode
            addAutofillableFields(fields, rootViewNode)
        }

        return fields
    }

    /**
     * Returns one field list per distinct activity component. Ignored packages and structures with
     * no autofillable fields are left out, so the result can be empty.
     */
    @RequiresApi(26)
    fun getFillRequestFields(request: FillRequest): ArrayList<ArrayList<AutofillFieldInfo>> {
        val fieldSet = ArrayList<ArrayList<AutofillFieldInfo>>()

        val fillContexts = request.fillContexts
        // add all contexts from the list except duplicates
        val activityComponents = HashSet<String>()
        val filterFillContexts = ArrayList<FillContext>()
        fillContexts.forEach { fillContext ->
            if (activityComponents.add(fillContext.structure.activityComponent.packageName + fillContext.structure.activityComponent.className)) {
                filterFillContexts.add(fillContext)
            }
        }

        for (context in filterFillContexts) {
            val packageName = context.structure.activityComponent.packageName
            if (packageName in ignoredPackages) {
                continue
            }

            val fields = getAutofillableFields(context.structure)

            if (fields.isEmpty()) {
                continue
            }

            fieldSet.add(fields)
        }

        return fieldSet
    }

    /**
     * Works like getFillRequestFields, applied to the contexts of a save request.
     */
    @RequiresApi(26)
    fun getSaveRequestFields(request: SaveRequest): ArrayList<ArrayList<AutofillFieldInfo>> {
        val fieldSet = ArrayList<ArrayList<AutofillFieldInfo>>()

        val fillContexts = request.getFillContexts()
        // add all contexts from the list except duplicates
        val activityComponents = HashSet<String>()
        val filterFillContexts = ArrayList<FillContext>()
        fillContexts.forEach { fillContext ->
            if (activityComponents.add(fillContext.structure.activityComponent.packageName + fillContext.structure.activityComponent.className)) {
                filterFillContexts.add(fillContext)
            }
        }

        for (context in filterFillContexts) {
            val packageName = context.structure.activityComponent.packageName
            if (packageName in ignoredPackages) {
                continue
            }


            val fields = getAutofillableFields(context.structure)

            if (fields.isEmpty()) {
                continue
            }

            fieldSet.add(fields)
        }

        return fieldSet
    }

    /**
     * On API 28 and up, returns true only when the selected service's package is this app's
     * package. On 26 and 27 it falls back to hasEnabledAutofillServices. Below 26, or with no
     * manager, it returns false.
     */
    fun isAutofillServiceEnabled(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= 26) {
            val autofillManager = context.getSystemService(AutofillManager::class.java)
            if (Build.VERSION.SDK_INT >= 28) {
                return (
                    autofillManager?.autofillServiceComponentName?.packageName ==
                        "com.dordezo.passwarden"
                )
            }
            return autofillManager?.hasEnabledAutofillServices() == true
        }
        return false
    }

    /**
     * Returns false below API 26 or when the system has no AutofillManager.
     */
    fun isAutofillSupported(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= 26) {
            val autofillManager = context.getSystemService(AutofillManager::class.java)
            return autofillManager?.isAutofillSupported == true
        }
        return false
    }

    /**
     * Merges the apps of [with] into [to]; returns [to], or [with] when [to] is null.
     */
    fun mergeFields(
        to: ArrayList<PWAutofillAndroidAppInfo>?,
        with: ArrayList<PWAutofillAndroidAppInfo>?,
    ): ArrayList<PWAutofillAndroidAppInfo>? {
        // Changes to in place. Apps are matched by packageName, and unmatched apps from with are
        // appended as the same objects. For a matched app, the name is overwritten and any sign
        // not already present is appended. Example: to [A{s1}] and with [A{s1,s2}, B] give
        // [A{s1,s2}, B].
        if (to != null) {
            if (with == null) {
                return to
            }

            with.forEach {
                val fromApp = it

                val toApp = to.find { it.packageName == fromApp.packageName }

                if (toApp == null) {
                    to.add(it)
                } else {
                    toApp.name = fromApp.name
                    fromApp.signs.forEach { fromSign ->
                        if (!toApp.signs.any { toSign -> fromSign == toSign }) {
                            toApp.signs.add(fromSign)
                        }
                    }
                }
            }
        }

        // If to is null, with is returned unchanged, which may itself be null.
        return to ?: with
    }
}
