/*
 * Hosts the edit screen for a vault item. The presenter supplies field views through addViews, and
 * the fragment wires each view by its field name. It then forwards user actions such as save, type
 * or card number changes, and selector or date requests to the presenter or the router. Fields are
 * found in fieldsLL by view tag, so the tag-based getters, setters and focus do nothing or return
 * null or false when no view carries that tag. The header title mirrors the title field, and a tag
 * suggestion popup follows the focus of the tag input. The window uses resize mode while the view
 * exists and pan mode after it is destroyed.
 */
package com.dordezo.passwarden.ui.screens.vaultitem.edit

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import i.h.c.h.h9.field.DateGranularity
import i.h.c.h.h9.field.ExpiryDirection
import app.device.di.Router
import app.ui.recycler.OnItemClickListener
import app.vault.field.VaultItemFieldBaseView
import app.vault.field.VaultItemFieldBaseView.ValueChangeListener
import app.vault.field.VaultItemFieldBaseView.VaultItemFieldBaseViewInterface
import app.ui.vaultitem.edit.TagPopupAdapter
import app.ui.vaultitem.edit.VaultItemEditPresenterContract
import app.ui.vaultitem.edit.VaultItemEditViewContract
import app.util.UiHelper
import app.util.calendarWithGmt
import app.util.scrollViewToView
import app.util.truncateToDay
import ema.util.hide
import ema.util.show
import com.dordezo.passwarden.R
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment
import com.dordezo.passwarden.ui.customview.vaultitemfield.VaultItemFieldTags
import com.dordezo.passwarden.ui.screens.contentwithmenu.ContentWithMenuFragment
import kotlinx.android.synthetic.main.fragment_vault_item_edit.*
import java.util.Calendar

internal class VaultItemEditFragment :
  BaseMvpFragment<VaultItemEditViewContract, VaultItemEditPresenterContract>(),
  VaultItemEditViewContract, VaultItemFieldBaseViewInterface {

  /**
   * Must be assigned before any callback below runs, since almost every one delegates to it;
   * reading it earlier throws UninitializedPropertyAccessException.
   */
  override lateinit var presenter: VaultItemEditPresenterContract

  /**
   * Set only when addViews meets a field named title; until then updateTitle treats it like an
   * empty value and shows presenter text.
   */
  private var titleField: VaultItemFieldBaseView? = null

  private val tagItemClickListener = object: OnItemClickListener {
    override fun onItemClick(position: Int) {
      // The tags field is looked up at click time rather than held; if no view carries the tags
      // tag, the null result makes the cast throw.
      val tagField = fieldsLL?.findViewWithTag<VaultItemFieldBaseView>("tags")
      (tagField as VaultItemFieldTags).addTag(tagsAdapter.getItem(position))
    }
  }

  /**
   * Declared after the listener, so the listener already exists when passed in; it starts empty
   * until updateTagPopupList fills it.
   */
  private val tagsAdapter: TagPopupAdapter = TagPopupAdapter(ArrayList(), tagItemClickListener)

  override fun getFirebaseAnalyticsName(): String = "screen_open_record"

  override fun getLayoutId(): Int = R.layout.fragment_vault_item_edit

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Resize mode shrinks the layout above the keyboard so fields stay reachable; onDestroyView
    // switches back to pan.
    baseActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

    tagPopupRV.adapter = tagsAdapter

    saveIV.setOnClickListener { onSaveClick(it) }

    rootLL.setOnClickListener { onRootClick(it) }

    // Runs before any fields are added, so the header first shows the presenter's title text and
    // icon.
    updateTitle()
  }

  private fun onTagViewLayoutChanged(padding: Int, view: View, left: Int, top: Int, right: Int, bottom: Int, lO: Int, tO: Int, rO: Int, bO: Int) {
    // Posted so the spacer changes after the current layout pass instead of during it; only the
    // new top and bottom are used.
    tagFieldSpace?.post { updateTagSpaceLayout(top, bottom, padding) }
  }

  // Aligns the spacer with the tags field, inset by the padding on both ends
  private fun updateTagSpaceLayout(top: Int, bottom: Int, padding: Int) {
    tagFieldSpace?.also { spaceView ->
      (spaceView.layoutParams as ViewGroup.MarginLayoutParams).also { layoutParams ->
        layoutParams.topMargin = top + padding
        // For example, top 100, bottom 300 and padding 16 give a topMargin of 116 and a height of
        // 168.
        layoutParams.height = bottom - top - padding - padding
        spaceView.layoutParams = layoutParams
      }
    }

    // While the popup is open, the scroll is queued again so the fields stay in view after the
    // spacer moves.
    tagPopupFL?.takeIf { it.visibility == View.VISIBLE }?.also { postScrollToFields() }
  }

  private fun onRootClick(view: View): Unit {
    hideTagPopupList()
  }

  private fun onSaveClick(view: View): Unit {
    presenter.refreshFields()
  }

  fun postScrollToFields(): Unit {
    // Posted so the scroll measures fieldsRootLL after pending layout has settled.
    contentSV.post {
      scrollViewToView(contentSV, fieldsRootLL)
    }
  }

  override fun getFieldValue(viewTag: String): String? {
    // Null when fieldsLL is gone or no field has this tag.
    return fieldsLL?.findViewWithTag<VaultItemFieldBaseView>(viewTag)?.value;
  }

  override fun setFieldValue(viewTag: String, value: String?) {
    // Does nothing when no field has this tag.
    fieldsLL?.findViewWithTag<VaultItemFieldBaseView>(viewTag)?.value = value;
  }

  override fun onDestroyView() {
    // Set before super so the window leaves the resize mode chosen in onViewCreated.
    baseActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    super.onDestroyView()
  }

  override fun updateTagPopupList(items: ArrayList<String>) {
    // Only replaces the suggestions; whether the popup shows still follows the tag input's focus.
    tagsAdapter.setData(items, false)
  }

  override fun canGoBack(): Boolean {
    // An open popup is closed and false is returned, so back only dismisses it; otherwise the
    // presenter's read-only flag decides.
    val showingPopup: Boolean = tagPopupFL.visibility == View.VISIBLE
    if(showingPopup) {
      hideTagPopupList()
    }
    else return presenter.isReadOnly()
    return false
  }

  override fun tagInputFocusChanged(focused: Boolean) {
    if(!focused) {
      hideTagPopupList()
    } else {
      showTagPopupList()
    }
  }

  override fun addViews(viewItems: List<VaultItemFieldBaseView>) {
    // Clears earlier fields so a repeated call rebuilds the list instead of appending to it.
    fieldsLL?.removeAllViews()

    for (view in viewItems) {
      view.setVaultItemFieldBaseViewInterface(this)
      // Every view gets this fragment as its interface; only fields named title, password or tags
      // also get a value listener.
      when(view.fieldInfo?.fieldName) {
        "title" -> {
          titleField = view
          titleField?.setValueChangeListener(object: ValueChangeListener {
            override fun onValueChanged(field: String, value: String?) {
              updateTitle()
            }
          })
        }
        "password" -> {
          view.setValueChangeListener(object: ValueChangeListener {
            override fun onValueChanged(field: String, value: String?) {
              presenter.onSaveClicked()
            }
          });
        }
        "tags" -> {
          view.setValueChangeListener(object: ValueChangeListener {
            override fun onValueChanged(field: String, value: String?) {
              presenter.onDeleteClicked()
            }
          });
          // This dimension becomes the padding that updateTagSpaceLayout subtracts at both ends of
          // the spacer.
          val maxTagFieldHeight = resources.getDimensionPixelSize(R.dimen.default_padding_top)
          view.addOnLayoutChangeListener { localView, localLeft, localTop, localRight, localBottom, oldLeft, oldTop, oldRight, oldBottom ->
            onTagViewLayoutChanged(maxTagFieldHeight, localView, localLeft, localTop, localRight, localBottom, oldLeft, oldTop, oldRight, oldBottom);
          }
          // Forces a layout pass so the listener fires and sizes the spacer for the first time.
          view.requestLayout()
        }
      }
      fieldsLL?.addView(view)
    }

    // Runs after all views are added so the header reflects the new title field.
    updateTitle()
  }

  override fun passwordExist(): Boolean {
    return presenter.passwordExist();
  }

  override fun generatePasswordRequest(field: String) {
    // The flag is true whenever the parent fragment is not a ContentWithMenuFragment;
    // openSelectorRequest passes the same flag.
    baseRouter.showGeneratePassword(presenter.resolveFieldValue(field), parentBaseFragment !is ContentWithMenuFragment);
  }

  override fun cardNumberChanged(field: String) {
    presenter.cardNumberChanged(field);
  }

  override fun getRecordCreateDate(): Long? {
    return presenter.getRecordCreateDate();
  }

  override fun getRecordUpdateDate(): Long? {
    return presenter.getRecordUpdateDate();
  }

  override fun focusOnField(viewTag: String): Boolean {
    val view = fieldsLL?.findViewWithTag<VaultItemFieldBaseView>(viewTag)
    if(view == null) {
      return false
    }

    // Runs only once the tagged field is found; the scroll is posted so it uses the field's
    // laid-out top.
    view.resetState()
    UiHelper.showKeyboardForFocus(activity)
    contentSV.post { scrollToFieldView(view) }
    return true
  }

  private fun scrollToFieldView(view: VaultItemFieldBaseView): Unit {
    // Scrolls vertically to the field's top coordinate within its parent, leaving horizontal
    // position at zero.
    contentSV?.smoothScrollTo(0, view.top)
  }

  override fun openSelectDateRequest(field: String, currentFieldDate: Calendar, direction: ExpiryDirection?, pickType: DateGranularity) {
    // No picker opens while the router reports that fragments cannot be operated on now.
    if(!Router.operateNotImmediatelyWithFragments()) return
    if(pickType == DateGranularity.DATE) {
      dialogProvider.showDatePicker(baseActivity, currentFieldDate, direction) { _, year, month, day ->
        val calendar = Calendar.getInstance().apply {
          calendarWithGmt()
          truncateToDay()
          set(Calendar.YEAR, year)
          set(Calendar.MONTH, month)
          set(Calendar.DAY_OF_MONTH, day)
        }

        // the picked date is passed on in seconds
        baseActivity.deliverFieldResult(presenter.resolveFieldValue(field), null, (calendar.timeInMillis / 1000).toString())
      }
    }
    else if(pickType == DateGranularity.MONTH) {
      // Month picks are pinned to day 1, so a month is stored as its first day; pick types other
      // than DATE and MONTH open nothing.
      dialogProvider.showMonthYearPicker(baseActivity, currentFieldDate, direction) { year, month ->
        val calendar = Calendar.getInstance().apply {
          calendarWithGmt()
          truncateToDay()
          set(Calendar.YEAR, year)
          set(Calendar.MONTH, month)
          set(Calendar.DAY_OF_MONTH, 1)
        }

        baseActivity.deliverFieldResult(presenter.resolveFieldValue(field), null, (calendar.timeInMillis / 1000).toString())
      }
    }
  }

  override fun openSelectorRequest(field: String) {
    baseRouter.showVaultItemFieldSelector(presenter.getSelectedType() , field, presenter.resolveFieldValue(field), parentBaseFragment !is ContentWithMenuFragment)
  }

  override fun openSelectorSettingsExpired() {
    presenter.openSelectorSettingsExpired()
  }

  override fun typeChanged(field: String) {
    presenter.typeChanged(field)
  }

  override fun tagInputChanged(text: String) {
    presenter.tagInputChanged(text)
  }

  override fun updateTitle(): Unit {
    // A null or empty title value falls back to presenter text, so a new item still shows a
    // heading.
    if(titleField?.value.isNullOrEmpty()) {
      titleTV.text = presenter.getTitleText()
    }
    else {
      titleTV.text = titleField?.value
    }

    // Only a left drawable is set; the zeros clear the top, right and bottom ones.
    titleTV.setCompoundDrawablesWithIntrinsicBounds(presenter.getIcon(), 0, 0, 0)
  }

  override fun showTagPopupList() {
    // With no suggestions the popup stays hidden even while the tag input has focus.
    if(tagsAdapter.itemCount == 0) return;
    tagPopupFL.show()
  }

  override fun hideTagPopupList() {
    tagPopupFL.hide()
  }
}
