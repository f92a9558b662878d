/*
 * Turns an on-screen keypad into passcode input for a presenter and shows the presenter's state
 * back to the user. Clicks on the ten digit labels, delete, next and ok become enterDigit,
 * onBackspace, clearPasscode and unlock calls on the presenter. The presenter answers through the
 * PasscodeView methods, which redraw the dot row, set the title and show or hide the two buttons.
 * Every lookup goes through requireView, so those callbacks need the view to exist, between
 * onViewCreated and onDestroyView. The vault field interface is satisfied by forwarding each
 * member to its shared default.
 */
package com.dordezo.passwarden.ui.screens.lockscreen.passcode

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.dordezo.passwarden.R
import app.passcode.inject.PasscodePresenterContract
import app.passcode.inject.PasscodeView
import app.vault.field.VaultItemFieldBaseView.VaultItemFieldBaseViewInterface
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment
import i.h.c.h.h9.field.DateGranularity
import i.h.c.h.h9.field.ExpiryDirection
import java.util.Calendar

class PasscodeFragment : BaseMvpFragment<PasscodeView, PasscodePresenterContract>(), PasscodeView, VaultItemFieldBaseViewInterface {
	override fun getLayoutId(): Int = R.layout.fragment_passcode

	override fun isLogScreenView(): Boolean {
		return false
	}

	/**
	 * Throws IllegalAccessException instead of returning a name; isLogScreenView returning false
	 * is the paired signal that this screen has no analytics name.
	 */
	override fun getFirebaseAnalyticsName(): String {
		throw IllegalAccessException("Analytics disabled for this screen")
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// One shared listener serves all ten digit labels; onNumberClick tells them apart by
		// reading the clicked label's text.
		val onClickListener = View.OnClickListener { onNumberClick(it) }
		requireView().findViewById<TextView>(R.id.passcodeNumber0).setOnClickListener(onClickListener)
		requireView().findViewById<TextView>(R.id.passcodeNumber1).setOnClickListener(onClickListener)
		requireView().findViewById<TextView>(R.id.passcodeNumber2).setOnClickListener(onClickListener)
		requireView().findViewById<TextView>(R.id.passcodeNumber3).setOnClickListener(onClickListener)
		requireView().findViewById<TextView>(R.id.passcodeNumber4).setOnClickListener(onClickListener)
		requireView().findViewById<TextView>(R.id.passcodeNumber5).setOnClickListener(onClickListener)
		requireView().findViewById<TextView>(R.id.passcodeNumber6).setOnClickListener(onClickListener)
		requireView().findViewById<TextView>(R.id.passcodeNumber7).setOnClickListener(onClickListener)
		requireView().findViewById<TextView>(R.id.passcodeNumber8).setOnClickListener(onClickListener)
		requireView().findViewById<TextView>(R.id.passcodeNumber9).setOnClickListener(onClickListener)
		requireView().findViewById<AppCompatImageView>(R.id.passcodeNumberDelete).setOnClickListener { onDeleteClick(it) }
		requireView().findViewById<TextView>(R.id.nextTV).setOnClickListener { onNextClick(it) }
		requireView().findViewById<TextView>(R.id.okTV).setOnClickListener { onOkClick(it) }
	}

	private fun onNumberClick(textView: View) {
		// Parses the label itself, so each digit label must hold exactly its digit; for example,
		// the label "7" sends 7. A non-numeric label would throw NumberFormatException here.
		val passcode = (textView as TextView).text.toString().toInt()
		presenter.enterDigit(passcode)
	}

	private fun onDeleteClick(imageView: View) {
		presenter.onBackspace()
	}

	/**
	 * The next button does not advance anything; it asks the presenter to clear the passcode.
	 */
	private fun onNextClick(textView: View) {
		presenter.clearPasscode()
	}

	private fun onOkClick(textView: View) {
		presenter.unlock()
	}

	/**
	 * GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
	 */
	override fun showHideOkButton(visible: Boolean) {
		requireView().findViewById<TextView>(R.id.okTV).visibility = if (visible) View.VISIBLE else View.GONE
	}

	/**
	 * Despite the save name, this toggles the next button, nextTV.
	 */
	override fun showHideSaveButton(visible: Boolean) {
		requireView().findViewById<TextView>(R.id.nextTV).visibility = if (visible) View.VISIBLE else View.GONE
	}

	// Clears the dot row and then fills it with one dot per entered digit.
	override fun updateDots(count: Int) {
		// Because the row is emptied first, every check below sees zero children. A count of 0
		// returns at the next line, and a positive count rebuilds all dots fresh; for example,
		// count 3 gives dotsToCreate 3 and three new dots.
		requireView().findViewById<LinearLayout>(R.id.dotsLL).removeAllViews()
		if (requireView().findViewById<LinearLayout>(R.id.dotsLL).childCount == count) return
		if (requireView().findViewById<LinearLayout>(R.id.dotsLL).childCount >= count) {
			while (requireView().findViewById<LinearLayout>(R.id.dotsLL).childCount > count) {
				requireView().findViewById<LinearLayout>(R.id.dotsLL).removeViewAt(requireView().findViewById<LinearLayout>(R.id.dotsLL).childCount - 1)
			}
			return
		}
		// The dot size is read once per call and used for both width and height, so each dot is
		// square.
		val dotSizePx = resources.getDimensionPixelSize(R.dimen.passcode_dot_size)
		val dotSizeMarginPx = resources.getDimensionPixelSize(R.dimen.passcode_dot_margin)
		val dotsToCreate = count - requireView().findViewById<LinearLayout>(R.id.dotsLL).childCount
		for (i in 0 until dotsToCreate) {
			val view = View(baseActivity)
			val params = LinearLayout.LayoutParams(dotSizePx, dotSizePx)
			params.setMargins(dotSizeMarginPx, dotSizeMarginPx, dotSizeMarginPx, dotSizeMarginPx)
			view.layoutParams = params
			// Every created dot uses the selected drawable, so the row only ever shows entered
			// digits and no empty slots.
			view.setBackgroundResource(R.drawable.passcode_dot_circle_selected)
			requireView().findViewById<LinearLayout>(R.id.dotsLL).addView(view)
		}
	}

	override fun updateTitle(title: String) {
		requireView().findViewById<TextView>(R.id.titleTV).text = title
	}

	/**
	 * Must be assigned before any click reaches a handler; reading it earlier throws
	 * UninitializedPropertyAccessException.
	 */
	override lateinit var presenter: PasscodePresenterContract

	/**
	 * Only calls super; nothing here is released, and later view callbacks would fail in
	 * requireView.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
	}

	// The interface defaults below are not meant to be reached from this screen.
	override fun cardNumberChanged(field: String) = VaultItemFieldBaseViewInterface.InterfaceDefaults.cardNumberChanged(this, field)

	override fun copyToClipBoard(field: String) = VaultItemFieldBaseViewInterface.InterfaceDefaults.copyToClipBoard(this, field)

	override fun generatePasswordRequest(field: String) = VaultItemFieldBaseViewInterface.InterfaceDefaults.generatePasswordRequest(this, field)

	override fun getRecordCreateDate(): Long? = VaultItemFieldBaseViewInterface.InterfaceDefaults.getRecordCreateDate(this)

	override fun getRecordUpdateDate(): Long? = VaultItemFieldBaseViewInterface.InterfaceDefaults.getRecordUpdateDate(this)

	/**
	 * Forwards all four arguments unchanged; nothing from this screen shapes the date request.
	 */
	override fun openSelectDateRequest(field: String, currentFieldDate: Calendar, direction: ExpiryDirection?, pickType: DateGranularity) = VaultItemFieldBaseViewInterface.InterfaceDefaults.openSelectDateRequest(this, field, currentFieldDate, direction, pickType)

	override fun openSelectorRequest(field: String) = VaultItemFieldBaseViewInterface.InterfaceDefaults.openSelectorRequest(this, field)

	override fun openSelectorSettingsExpired() = VaultItemFieldBaseViewInterface.InterfaceDefaults.openSelectorSettingsExpired(this)

	/**
	 * The answer comes from the shared default, not from any passcode state held here.
	 */
	override fun passwordExist(): Boolean = VaultItemFieldBaseViewInterface.InterfaceDefaults.passwordExist(this)

	override fun tagInputChanged(text: String) = VaultItemFieldBaseViewInterface.InterfaceDefaults.tagInputChanged(this, text)

	override fun tagInputFocusChanged(focused: Boolean) = VaultItemFieldBaseViewInterface.InterfaceDefaults.tagInputFocusChanged(this, focused)

	override fun typeChanged(field: String) = VaultItemFieldBaseViewInterface.InterfaceDefaults.typeChanged(this, field)
}
