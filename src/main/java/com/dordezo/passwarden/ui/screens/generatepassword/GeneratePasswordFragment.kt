/*
 * Generates random passwords from a length seek bar and three character-set switches, and returns
 * the chosen one to the caller. Each control change calls emitOptions, which pushes the current
 * set list into optionsSubject. A debounced subscription, created in onViewCreated and disposed in
 * onDestroyView, turns each list into a password and saves the settings. The password is written
 * to passwordTV, whose text watcher refreshes the strength bars. fillPassword sends that text back
 * through baseActivity under the request code and goes back one screen.
 */
package com.dordezo.passwarden.ui.screens.generatepassword

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import com.google.android.material.switchmaterial.SwitchMaterial
import com.dordezo.passwarden.R
import com.dordezo.passwarden.app.PWApplication
import app.keychain.model.GeneratedCharacters
import app.ui.inject.passwordstrength.PasswordStrengthChecker
import app.util.ErrorMessages
import app.util.PasswordGenerator
import app.util.RxSchedulers
import app.util.TextWatcherCompat
import com.dordezo.passwarden.ui.base.BaseFragment
import com.dordezo.passwarden.ui.customview.passwordstrength.PWPasswordStrengthView
import java.util.concurrent.TimeUnit
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

class GeneratePasswordFragment : BaseFragment() {

    /**
     * A PublishSubject keeps no past values, so lists pushed while no subscription exists are
     * dropped.
     */
    private val optionsSubject = PublishSubject.create<ArrayList<PasswordGenerator.CharacterSet>>()
    private var passwordSubscription: Disposable? = null

    /**
     * Being lateinit, this must be assigned before passwordTV text first changes, since
     * updateStrengthIndicator reads it.
     */
    lateinit var passwordStrengthMeter: PasswordStrengthChecker

    // The seek bar starts at a password length of 8
    private fun generatePassword(options: ArrayList<PasswordGenerator.CharacterSet>): String {
        // For example, progress 12 gives a 20-character password; with max 56 the length runs from
        // 8 to 64.
        val length =
            requireView().findViewById<AppCompatSeekBar>(R.id.seekBar).progress + 8
        val characters = options.toTypedArray()
        val newOptions = GeneratedCharacters(length, characters)
        // The settings are saved on every generation, so the next visit restores the last length
        // and switches.
        preferencesManager.savePasswordGenerationSettings(newOptions)
        return PasswordGenerator.instance.generatePassword(newOptions.length, newOptions.characters)
    }

    /**
     * The switch handlers ignore their arguments and re-read all three switches through
     * emitOptions.
     */
    private fun onDigitsChecked(button: CompoundButton, checked: Boolean) {
        emitOptions()
    }

    private fun onCapitalsChecked(button: CompoundButton, checked: Boolean) {
        emitOptions()
    }

    private fun onSymbolsChecked(button: CompoundButton, checked: Boolean) {
        emitOptions()
    }

    private fun onPasswordGenerated(password: String) {
        updatePasswordField(password)
    }

    /**
     * The error is wrapped in a new Exception before logging; this runs from doOnError and from
     * the subscriber's error callback.
     */
    private fun onGenerateError(error: Throwable) {
        ErrorMessages.logError(
            PWApplication.requireInstance().applicationContext,
            Exception(error),
            LOG_TAG
        )
    }

    private fun onRefreshClick(v: View) {
        emitOptions()
    }

    private fun onFillPasswordClick(v: View) {
        fillPassword()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_generate_password
    }

    override fun getFirebaseAnalyticsName(): String {
        return "screen_open_generate_password"
    }

    /**
     * Sends the text currently shown, not a fresh password, under the request code, which is empty
     * if none was given.
     */
    fun fillPassword() {
        baseActivity.sendResult(
            getRequestCode(),
            null,
            requireView().findViewById<TextView>(R.id.passwordTV).text.toString()
        )
        baseRouter.goBack(1)
    }

    /**
     * Uses the same +8 offset as generatePassword, so the label matches the generated length.
     */
    fun updateLengthLabel(progress: Int) {
        requireView().findViewById<TextView>(R.id.lengthTV).text = (progress + 8).toString()
    }

    fun updatePasswordField(password: String) {
        requireView().findViewById<TextView>(R.id.passwordTV).text = password
    }

    /**
     * Strength is computed from the text shown and spread over three indicator views.
     */
    fun updateStrengthIndicator() {
        val indicators = PWPasswordStrengthView.Companion
        val newStrength = passwordStrengthMeter.checkStrength(requireView().findViewById<TextView>(R.id.passwordTV).text.toString())
        indicators.updateIndicators(
            newStrength,
            requireView().findViewById<View>(R.id.passwordStrengthIndicator1View),
            requireView().findViewById<View>(R.id.passwordStrengthIndicator2View),
            requireView().findViewById<View>(R.id.passwordStrengthIndicator3View)
        )
    }

    /**
     * The list is built in digits, upper, symbols order; no switch here controls any other
     * character set.
     */
    fun emitOptions() {
        val options = ArrayList<PasswordGenerator.CharacterSet>()
        if (requireView().findViewById<SwitchMaterial>(R.id.digitsSwitch).isChecked) {
            options.add(PasswordGenerator.CharacterSet.DIGITS)
        }
        if (requireView().findViewById<SwitchMaterial>(R.id.capitalsSwitch).isChecked) {
            options.add(PasswordGenerator.CharacterSet.UPPER)
        }
        if (requireView().findViewById<SwitchMaterial>(R.id.symbolsSwitch).isChecked) {
            options.add(PasswordGenerator.CharacterSet.SYMBOLS)
        }
        optionsSubject.onNext(options)
    }

    fun getRequestCode(): String {
        // Falls back to an empty string when there are no arguments or the key is absent.
        return arguments?.getString("BUNDLE_REQUEST_CODE") ?: ""
    }


    override fun onDestroyView() {
        // Disposing before super stops a pending debounced value from reaching generatePassword
        // and its view lookups once the view is torn down.
        passwordSubscription?.dispose()
        passwordSubscription = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Debouncing for 100 ms collapses a burst of seek-bar moves into one generation; retry
        // resubscribes after a failure, so one bad generation does not end the stream.
        passwordSubscription = optionsSubject
            .debounce(100L, TimeUnit.MILLISECONDS)
            .compose(RxSchedulers.observableTransformer())
            .map { options -> generatePassword(options) }
            .doOnError { onGenerateError(it) }
            .retry()
            .subscribe({ onPasswordGenerated(it) }, { onGenerateError(it) })

        // The saved settings are applied to the controls before their listeners are attached, so
        // restoring them emits nothing.
        val options = preferencesManager.loadPasswordGenerationSettings()
        requireView().findViewById<AppCompatSeekBar>(R.id.seekBar).progress = options.length - 8
        // A max of 56 with the +8 offset gives lengths from 8 to 64.
        requireView().findViewById<AppCompatSeekBar>(R.id.seekBar).max =
            56
        requireView().findViewById<AppCompatSeekBar>(R.id.seekBar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Runs for user and programmatic changes alike, updating the label and
                // regenerating.
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    updateLengthLabel(progress)
                    emitOptions()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
        requireView().findViewById<AppCompatImageView>(R.id.genPasswordIV).setOnClickListener { onRefreshClick(it) }
        requireView().findViewById<TextView>(R.id.fillPasswordTV).setOnClickListener { onFillPasswordClick(it) }
        requireView().findViewById<TextView>(R.id.passwordTV).addTextChangedListener(object : TextWatcherCompat {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateStrengthIndicator()
            }
        })
        // Each switch is set from the saved character sets before its listener is added, for the
        // same reason as the seek bar.
        requireView().findViewById<SwitchMaterial>(R.id.digitsSwitch).isChecked = options.characters.contains(PasswordGenerator.CharacterSet.DIGITS)

        requireView().findViewById<SwitchMaterial>(R.id.digitsSwitch).setOnCheckedChangeListener { button, checked ->
            onDigitsChecked(
                button,
                checked
            )
        }
        requireView().findViewById<SwitchMaterial>(R.id.capitalsSwitch).isChecked =
            options.characters.contains(PasswordGenerator.CharacterSet.UPPER)
        requireView().findViewById<SwitchMaterial>(R.id.capitalsSwitch)
            .setOnCheckedChangeListener { button, checked -> onCapitalsChecked(button, checked) }
        requireView().findViewById<SwitchMaterial>(R.id.symbolsSwitch).isChecked =
            options.characters.contains(PasswordGenerator.CharacterSet.SYMBOLS)
        requireView().findViewById<SwitchMaterial>(R.id.symbolsSwitch).setOnCheckedChangeListener { button, checked -> onSymbolsChecked(button, checked) }

        // After all state is restored, the label is set once and a single emission produces the
        // first password.
        updateLengthLabel(requireView().findViewById<AppCompatSeekBar>(R.id.seekBar).progress)
        emitOptions()
    }
}
