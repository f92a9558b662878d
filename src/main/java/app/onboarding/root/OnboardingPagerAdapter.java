/*
 * Supplies the onboarding pager with one page fragment per setup step: the adapter holds the
 * ordered step list, and createFragment maps the step at a position to a fresh page fragment of
 * matching type. Both a null step and a step with no case here end in IllegalArgumentException.
 */
package app.onboarding.root;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.dordezo.passwarden.ui.base.BaseFragment;
import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageAutofillFragment;
import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageAutolockFragment;
import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageFingerprintFragment;
import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageFinishFragment;
import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageImportFragment;
import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageNewItemFragment;
import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageOtherPlatformsFragment;

import java.util.ArrayList;

import app.model.enums.SetupStep;
import app.ui.recycler.FragmentItemAdapter;

public final class OnboardingPagerAdapter extends FragmentItemAdapter<SetupStep> {

  public OnboardingPagerAdapter(ArrayList<SetupStep> items,
      FragmentManager fragmentManager, Lifecycle lifecycle) {
    super(items, fragmentManager, lifecycle);
  }

  @Override
  public Fragment createFragment(int position) {
    SetupStep item = getItem(position);
    // Checked before the switch because switching on a null enum would throw NullPointerException
    // instead of this exception.
    if (item == null) {
      throw new IllegalArgumentException("Unknown or null item");
    }
    // Every call builds a new instance; no page fragment is reused here.
    BaseFragment page = null;
    // Example: with items [AUTOLOCK, FINISH], position 1 yields a new
    // OnboardingPageFinishFragment; a new SetupStep value needs its own case here or it falls to
    // the default.
    switch (item) {
      case AUTOLOCK:
        page = new OnboardingPageAutolockFragment();
        break;
      case IMPORT:
        page = new OnboardingPageImportFragment();
        break;
      case NEW_ITEM:
        page = new OnboardingPageNewItemFragment();
        break;
      case AUTOFILL:
        page = new OnboardingPageAutofillFragment();
        break;
      case FINGERPRINT:
        page = new OnboardingPageFingerprintFragment();
        break;
      case FINISH:
        page = new OnboardingPageFinishFragment();
        break;
      case OTHER_PLATFORMS:
        page = new OnboardingPageOtherPlatformsFragment();
        break;
      default:
        throw new IllegalArgumentException("Unknown or null item");
    }
    BaseFragment fragment = page;
    return fragment;
  }

}
