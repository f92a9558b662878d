/*
 * Typed lookups by id into the fragment's view, repeated on every read. All but one go through
 * requireView() and so throw IllegalStateException when the fragment has no view.
 */
package kotlinx.android.synthetic.main.fragment_vault_item_edit

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dordezo.passwarden.R

val Fragment.contentSV: ScrollView get() = requireView().findViewById(R.id.contentSV)
/**
 * This is the one exception: it reads the nullable view, so it returns null instead of throwing
 * when the fragment has no view or the layout has no view with this id.
 */
val Fragment.fieldsLL: LinearLayout? get() = view?.findViewById(R.id.fieldsLL)
val Fragment.fieldsRootLL: LinearLayout get() = requireView().findViewById(R.id.fieldsRootLL)
val Fragment.rootLL: LinearLayout get() = requireView().findViewById(R.id.rootLL)
val Fragment.saveIV: ImageView get() = requireView().findViewById(R.id.saveIV)
val Fragment.tagFieldSpace: View get() = requireView().findViewById(R.id.tagFieldSpace)
val Fragment.tagPopupFL: FrameLayout get() = requireView().findViewById(R.id.tagPopupFL)
val Fragment.tagPopupRV: RecyclerView get() = requireView().findViewById(R.id.tagPopupRV)
val Fragment.titleTV: TextView get() = requireView().findViewById(R.id.titleTV)
