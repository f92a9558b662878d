/*
 * Dagger module whose companion object supplies application-wide dependencies: the keyguard system
 * service, two fingerprint-related objects that exist only on API 23 and above, the Room database
 * with its migrations, and the SDK facade after it has been initialised. The provider functions
 * carry no scope annotation, so the module itself does not make any of these shared instances.
 */
package app.di

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import androidx.room.Room
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.KSStringProviderManager
import com.dordezo.passwarden.R
import com.dordezo.passwarden.app.PWApplication
import com.dordezo.passwarden.repository.db.PWDatabase
import app.billing.CryptoFacade
import app.billing.PreferencesManager
import SettingsStore.FingerprintHelper
import PreferencesStore.AppStringProvider
import app.device.di.DeviceInfo
import app.db.migration.DropPushNotificationMigration
import app.db.migration.VaultRecordConflictMigration
import app.db.migration.ObtaDorMigration
import dagger.Module
import dagger.Provides

@Module
abstract class AppModule {

    @Module
    companion object Providers {

        @Provides
        fun provideKeyguardManager(
            context: Context
        ): KeyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

        @Provides
        fun provideBiometricCallback(
            preferencesManager: PreferencesManager
        ): CryptoFacade.FingerprintCipher? {
            // Below API 23 this returns null, so every consumer has to accept a nullable cipher.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) CryptoFacade.FingerprintCipher(
                preferencesManager
            ) else null
        }

        @Provides
        fun provideDatabase(): PWDatabase {
            // Room picks the registered migrations by their version ranges, not by the order of
            // these calls. With no destructive fallback set, a schema upgrade that has no matching
            // migration makes opening the database fail.
            return Room.databaseBuilder(
                PWApplication.requireInstance(),
                PWDatabase::class.java,
                "passwardenDatabase.db"
            )
                .addMigrations(DropPushNotificationMigration())
                .addMigrations(VaultRecordConflictMigration())
                .addMigrations(ObtaDorMigration())
                .build()
        }

        @Provides
        fun provideKeyStoreHelper(): FingerprintHelper? {
            // This has the same API 23 gate as the cipher provider, so below that level both are
            // null together.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) FingerprintHelper() else null
        }

        // Registers the string provider and prepares the SDK before handing out its facade.
        @Provides
        fun provideKSFacade(
            context: Context,
            applicationInfoProvider: DeviceInfo,
            ksSdkStringProvider: AppStringProvider
        ): KSFacade {
            KSStringProviderManager.getInstance().init(ksSdkStringProvider)

            // The SDK is prepared with the application id, the secret from resources and the app
            // version. The singleton is then returned, already prepared.
            KSFacade.getInstance().prepare(
                context,
                context.getString(R.string.vpnu_sdk_application_id),
                context.getString(R.string.vpnu_sdk_application_secret),
                applicationInfoProvider.getAppVersion()
            )

            return KSFacade.getInstance()
        }
    }
}
