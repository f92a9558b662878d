/*
 * Typed lookups of the onboarding layout's views by id, made afresh on each read; requireView
 * throws when the fragment's view does not exist.
 */
package kotlinx.android.synthetic.main.fragment_onboarding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dordezo.passwarden.R

val Fragment.skipTV: TextView get() = requireView().findViewById(R.id.skipTV)
val Fragment.viewPager: ViewPager2 get() = requireView().findViewById(R.id.viewPager)
val Fragment.dotsLL: LinearLayout get() = requireView().findViewById(R.id.dotsLL)
