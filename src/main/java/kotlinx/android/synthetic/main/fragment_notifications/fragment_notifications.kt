/*
 * Typed properties for the notifications layout's views. Each read searches the fragment's view by
 * id again, with no caching. requireView throws when the fragment has no view, for example before
 * onCreateView returns or after onDestroyView.
 */
package kotlinx.android.synthetic.main.fragment_notifications

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dordezo.passwarden.R

val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.salesBannerView: View get() = requireView().findViewById(R.id.salesBannerView)
val Fragment.salesBannerDivider: View get() = requireView().findViewById(R.id.salesBannerDivider)
val Fragment.menuIV: ImageView get() = requireView().findViewById(R.id.menuIV)
val Fragment.swipeRefreshLayout: SwipeRefreshLayout get() = requireView().findViewById(R.id.swipeRefreshLayout)
val Fragment.loadingPB: ProgressBar get() = requireView().findViewById(R.id.loadingPB)
val Fragment.titleTV: TextView get() = requireView().findViewById(R.id.titleTV)
/**
 * A constraint Group, so setting its visibility applies to every view it references.
 */
val Fragment.noItemsGroup: Group get() = requireView().findViewById(R.id.noItemsGroup)
