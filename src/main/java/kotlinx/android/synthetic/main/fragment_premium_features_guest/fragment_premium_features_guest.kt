/*
 * Extension properties that give any Fragment typed access to views of its layout, each looking
 * the view up by id on every read, with nothing cached. requireView() throws IllegalStateException
 * while the fragment has no view, so read them only while the view exists.
 */
package kotlinx.android.synthetic.main.fragment_premium_features_guest

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dordezo.passwarden.R

val Fragment.backIV: ImageView get() = requireView().findViewById(R.id.backIV)
val Fragment.featuresLL: LinearLayout get() = requireView().findViewById(R.id.featuresLL)
val Fragment.signUpTV: TextView get() = requireView().findViewById(R.id.signUpTV)
val Fragment.purchasesTV: TextView get() = requireView().findViewById(R.id.purchasesTV)
val Fragment.backBottomTV: TextView get() = requireView().findViewById(R.id.backBottomTV)
val Fragment.titleTV: TextView get() = requireView().findViewById(R.id.titleTV)
