package app.util

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.dordezo.passwarden.ui.base.BaseActivity

class PermissionHelper {

    /**
     * Request permissions if needed
     * @param baseActivity base activity
     * @param permissions requested permissions
     * @param launcher result launcher
     * @return result if all needed permissions are granted
     */
    fun requestMissingPermissions(
      baseActivity: BaseActivity,
      permissions: Array<String>,
      launcher: ActivityResultLauncher<Array<String>>
    ): Boolean {
        // Only permissions currently denied are requested. An empty input array returns true
        // without launching.
        val unGrantedPermissions = permissions.filter { permission ->
            ContextCompat.checkSelfPermission(
                baseActivity, permission
            ) == PackageManager.PERMISSION_DENIED
        }

        if (unGrantedPermissions.isEmpty()) {
            return true
        }

        // The outcome arrives through the launcher's callback. False means a request is pending,
        // not that it was refused.
        launcher.launch(unGrantedPermissions.toTypedArray(), ActivityOptionsCompat.makeBasic())

        return false
    }
}
