/*
 * Typed lookups of the premium features layout's views, read afresh from the fragment's view each
 * time.
 */
package kotlinx.android.synthetic.main.fragment_premium_features

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dordezo.passwarden.R

val Fragment.purchasesTV: TextView get() = requireView().findViewById(R.id.purchasesTV)
/**
 * Uses the same name and id as the notifications file's titleTV, so both find the same view.
 */
val Fragment.titleTV: TextView get() = requireView().findViewById(R.id.titleTV)
val Fragment.featuresLL: LinearLayout get() = requireView().findViewById(R.id.featuresLL)
val Fragment.textTV: TextView get() = requireView().findViewById(R.id.textTV)
