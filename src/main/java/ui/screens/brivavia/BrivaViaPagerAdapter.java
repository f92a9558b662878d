/*
 * Serves exactly two pages, each a new BrivaViaPageFragment told its index through the
 * BUNDLE_POSITION argument. The fixed count of two does not depend on the empty list passed to the
 * base adapter.
 */
package ui.screens.brivavia;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.dordezo.passwarden.ui.screens.brivavia.page.BrivaViaPageFragment;

import app.ui.recycler.FragmentItemAdapter;

import java.util.ArrayList;

public final class BrivaViaPagerAdapter extends FragmentItemAdapter<Object> {

    public BrivaViaPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(new ArrayList(), fragmentManager, lifecycle);
    }

    @Override
    public Fragment createFragment(int position) {
        // Only indices 0 and 1 are valid, the same two that the presenter's buy accepts, and
        // anything else throws.
        if (position == 0 || position == 1) {
            final Fragment fragment = new BrivaViaPageFragment();
            final Bundle bundle = new Bundle();
            bundle.putInt("BUNDLE_POSITION", position);
            fragment.setArguments(bundle);

            return fragment;
        } else {
            throw new IllegalArgumentException("Unknown or null item");
        }
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
