/*
 * Extension properties that give any Fragment typed access to its list screen's views: the header,
 * the search and filter bars with their dropdown lists, the empty-state groups, the bottom bar
 * with its floating button, the overlay and the sharing popup. Each read runs a fresh findViewById
 * on requireView(), so nothing is cached. A read throws IllegalStateException before the view is
 * created or after it is destroyed. Code that reads the same view many times in a row can hold it
 * in a local.
 */
package kotlinx.android.synthetic.main.fragment_vault_items

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.chip.ChipGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dordezo.passwarden.R

val Fragment.backIV: ImageView get() = requireView().findViewById(R.id.backIV)
/**
 * Other layout packages in this set declare a property with this same name and id. Importing two
 * of them into one file makes the name ambiguous, and either one searches R.id.titleTV in whatever
 * view the fragment holds.
 */
val Fragment.titleTV: TextView get() = requireView().findViewById(R.id.titleTV)
val Fragment.vaultShareIV: ImageView get() = requireView().findViewById(R.id.vaultShareIV)
val Fragment.vaultSettingsIV: ImageView get() = requireView().findViewById(R.id.vaultSettingsIV)
val Fragment.onboardingFL: FrameLayout get() = requireView().findViewById(R.id.onboardingFL)
val Fragment.searchView: LinearLayout get() = requireView().findViewById(R.id.searchView)
val Fragment.searchET: EditText get() = requireView().findViewById(R.id.searchET)
/**
 * A Space is an invisible view that only takes up room, so this and the other Space properties are
 * read for sizing or layout, not for content.
 */
val Fragment.filterStartSpace: Space get() = requireView().findViewById(R.id.filterStartSpace)
val Fragment.typeFilterButtonLL: LinearLayout get() = requireView().findViewById(R.id.typeFilterButtonLL)
val Fragment.typeFilterTV: TextView get() = requireView().findViewById(R.id.typeFilterTV)
val Fragment.tagFilterButtonLL: LinearLayout get() = requireView().findViewById(R.id.tagFilterButtonLL)
val Fragment.tagFilterTV: TextView get() = requireView().findViewById(R.id.tagFilterTV)
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.noItemsTV: TextView get() = requireView().findViewById(R.id.noItemsTV)
/**
 * A ConstraintLayout Group draws nothing itself. Setting its visibility applies to every view it
 * references, which lets one call show or hide a whole empty-state block.
 */
val Fragment.noItemsGroup: Group get() = requireView().findViewById(R.id.noItemsGroup)
val Fragment.noItemsAddNewHintGroup: Group get() = requireView().findViewById(R.id.noItemsAddNewHintGroup)
val Fragment.loadingPB: ProgressBar get() = requireView().findViewById(R.id.loadingPB)
val Fragment.bottomAppBar: BottomAppBar get() = requireView().findViewById(R.id.bottomAppBar)
val Fragment.fab: FloatingActionButton get() = requireView().findViewById(R.id.fab)
val Fragment.redDotView: View get() = requireView().findViewById(R.id.redDotView)
val Fragment.PWActionbar: LinearLayout get() = requireView().findViewById(R.id.PWActionbar)
val Fragment.PWTrashActionbar: LinearLayout get() = requireView().findViewById(R.id.PWTrashActionbar)
val Fragment.overlayCL: ConstraintLayout get() = requireView().findViewById(R.id.overlayCL)
val Fragment.overlayDimView: View get() = requireView().findViewById(R.id.overlayDimView)
val Fragment.typeFilterButtonSpace: Space get() = requireView().findViewById(R.id.typeFilterButtonSpace)
val Fragment.typeFilterListArrowIV: ImageView get() = requireView().findViewById(R.id.typeFilterListArrowIV)
val Fragment.typeFilterRV: RecyclerView get() = requireView().findViewById(R.id.typeFilterRV)
val Fragment.tagFilterButtonSpace: Space get() = requireView().findViewById(R.id.tagFilterButtonSpace)
val Fragment.tagFilterListArrowIV: ImageView get() = requireView().findViewById(R.id.tagFilterListArrowIV)
val Fragment.tagFilterRV: RecyclerView get() = requireView().findViewById(R.id.tagFilterRV)
val Fragment.addItemRV: RecyclerView get() = requireView().findViewById(R.id.addItemRV)
val Fragment.shareVaultPopupLL: LinearLayout get() = requireView().findViewById(R.id.shareVaultPopupLL)
val Fragment.shareVaultInviteEmailsLL: LinearLayout get() = requireView().findViewById(R.id.shareVaultInviteEmailsLL)
/**
 * Chips added to a Material ChipGroup become its child views, so the chips currently shown are
 * read from this group's children.
 */
val Fragment.shareVaultEmailsChipGroup: ChipGroup get() = requireView().findViewById(R.id.shareVaultEmailsChipGroup)
val Fragment.shareVaultAddFromContactIV: ImageView get() = requireView().findViewById(R.id.shareVaultAddFromContactIV)
val Fragment.shareVaultInviteTV: TextView get() = requireView().findViewById(R.id.shareVaultInviteTV)
