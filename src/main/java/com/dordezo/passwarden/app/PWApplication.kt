/*
 * Acts as the app's Dagger-injected Application, with a static handle to the running instance. The
 * constructor builds the component, so applicationInjector can inject this object once
 * DaggerApplication's startup asks for it. onCreate then sets up global Rx error handling and
 * Zendesk support. Last, it gives Zendesk an identity built from the saved account status.
 */
package com.dordezo.passwarden.app

import android.annotation.SuppressLint
import android.app.Service
import app.common.cache.store.ItemStore
import app.common.cache.store.ObjectCache
import app.billing.PreferencesManager
import app.di.AppComponent
import app.di.PWApplicationComponent
import com.dordezo.passwarden.R
import dagger.android.AndroidInjector
import dagger.android.support.DaggerApplication
import io.reactivex.plugins.RxJavaPlugins
import javax.inject.Inject
import zendesk.core.AnonymousIdentity
import zendesk.core.Zendesk
import zendesk.support.Support

class PWApplication: DaggerApplication() {
    private val logTag: String = PWApplication::class.java.simpleName

    companion object {
        @JvmStatic
        var instance: PWApplication? = null
            private set

        /**
         * The cast throws if this is called before the constructor has stored the instance.
         */
        fun requireInstance(): PWApplication {
            return instance as PWApplication
        }
    }

    private val appComponent: PWApplicationComponent

    /**
     * The component must exist before DaggerApplication calls applicationInjector during onCreate.
     */
    init {
        instance = this
        val builder = AppComponent.builder()
        builder.setApplication(this)
        appComponent = builder.build()
    }
    
    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        appComponent.inject(this)
        return appComponent
    }

    fun serviceInjector(): AndroidInjector<Service> {
        return appComponent.serviceComponent().serviceInjector()
    }
    
    @SuppressLint("CheckResult")
    override fun onCreate() {
        super.onCreate()
        // The values are thrown away; only the access to these holders at startup matters.
        ObjectCache.entries.size
        ItemStore.items.size

        // Swallow otherwise unhandled Rx errors so they don't crash the app.
        RxJavaPlugins.setErrorHandler { }

        Zendesk.INSTANCE.init(this, getString(R.string.zendesk_url),
            getString(R.string.zendesk_app_id), getString(R.string.zendesk_client_id)
        )
        Support.INSTANCE.init(Zendesk.INSTANCE)

        // This needs super.onCreate to have run first, since that is what injects
        // preferencesManager. A null status leaves the identity without an email.
        val pwAccountStatus = preferencesManager.loadAccountStatus()
        setZendeskIdentity(pwAccountStatus?.username)
    }

    /**
     * With a null or empty email, the identity stays fully anonymous.
     */
    fun setZendeskIdentity(email: String? = null) {
        val identityBuilder = AnonymousIdentity.Builder()
        if (!email.isNullOrEmpty()) {
            identityBuilder.withEmailIdentifier(email)
        }
        Zendesk.INSTANCE.setIdentity(identityBuilder.build())
    }
    
    /**
     * Filled in by appComponent.inject in applicationInjector.
     */
    @Inject
    lateinit var preferencesManager: PreferencesManager
}
