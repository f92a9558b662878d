package com.dordezo.sdk.emaui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.dordezo.sdk.emaui.R;
import com.dordezo.sdk.emaui.base.BaseActivity;
import com.dordezo.sdk.emaui.base.BaseFragment;

import ema.util.EmaPreferences;

/**
 * The sign-in activity EmaIntentBuilder.startEma opens. Its screens live in one navigation graph:
 * the onboarding pages first when the intent brings them and they were not shown yet, else the
 * auth screen (auth_nav). The intent's extras become the screens' arguments; the screens end the
 * activity with an EMAResult under "ema_auth_result".
 */
public final class EmaAuthActivity extends BaseActivity {

    /**
     * While set, EmaAuthFragment opens in its sign-up state, once, and clears it.
     */
    public boolean keyboardShown;

    /**
     * From the intent's need_to_logout; cleared once a screen has logged out.
     */
    public boolean needToLogout;

    public boolean getKeyboardShown() {
        return keyboardShown;
    }

    public void setKeyboardShown(boolean keyboardShown) {
        this.keyboardShown = keyboardShown;
    }

    public void clearNeedToLogout() {
        needToLogout = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        needToLogout = getIntent().getBooleanExtra("need_to_logout", false);
        setContentView(R.layout.ema_activity_auth);
        // A recreated activity gives the graph again; the NavController then restores its screens.
        setupNavGraph();
    }

    /**
     * Starts the graph over from its first screen, with the intent's arguments.
     */
    public void setupNavGraph() {
        NavHostFragment navHost = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.emaNavHostFragment);
        NavController navController = navHost.getNavController();
        NavGraph graph = navController.getNavInflater().inflate(R.xml.ema_auth_graph);

        Bundle args = new Bundle();
        putStateArgs(args);
        Intent intent = getIntent();
        if (intent.hasExtra("onboarding_pages") && !EmaPreferences.isOnboardingShowed()) {
            args.putSerializable("onboarding_pages", intent.getSerializableExtra("onboarding_pages"));
            graph.setStartDestination(R.id.emaOnboardingFragment);
        } else {
            graph.setStartDestination(R.id.auth_nav);
        }
        navController.setGraph(graph, args);
    }

    /**
     * Puts every argument of the sign-in screens, from the intent or with its default.
     */
    public void putStateArgs(@NonNull Bundle bundle) {
        Intent intent = getIntent();
        String affiliateClickId = intent.getStringExtra("affiliate_click_id");
        bundle.putString("affiliate_click_id", affiliateClickId != null ? affiliateClickId : "");
        bundle.putBoolean("ema_guest_login_available", intent.getBooleanExtra("ema_guest_login_available", false));
        bundle.putBoolean("need_to_logout", needToLogout);
        bundle.putString("purchase_data_to_login", intent.getStringExtra("purchase_data_to_login"));
        bundle.putString("ksid_migration_login", intent.getStringExtra("ksid_migration_login"));
        bundle.putString("ksid_migration_password", intent.getStringExtra("ksid_migration_password"));
        bundle.putString("email_input_value", intent.getStringExtra("email_input_value"));
        bundle.putInt("ksid_migration_authtype", intent.getIntExtra("ksid_migration_authtype", -1));
    }

    /**
     * The shown screen may take Back for itself (a sign-in state going back to the main one).
     */
    @Override
    public void onBackPressed() {
        NavHostFragment navHost = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.emaNavHostFragment);
        Fragment shown = navHost != null ? navHost.getChildFragmentManager().getPrimaryNavigationFragment() : null;
        if (shown instanceof BaseFragment && ((BaseFragment<?>) shown).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
