/*
 * Each read looks up this layout's title text or list by id, and requireView() makes it throw
 * while the fragment has no view.
 */
package kotlinx.android.synthetic.main.fragment_settings_choose

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dordezo.passwarden.R

val Fragment.titleTV: TextView get() = requireView().findViewById(R.id.titleTV)
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
