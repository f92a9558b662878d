package app.galdenor.root;

import app.model.enums.PasswordRiskType;
import app.presenter.base.Presenter;

import java.util.HashMap;

/**
 * Root dashboard presenter contract. The view side is ObtaDorRootUpdates. Each count getter
 * returns a map with Integer keys and Integer values.
 */
public interface ObtaDorRootView extends Presenter<ObtaDorRootUpdates> {

    void showLoading();

    boolean isEmpty();

    void setFilter(PasswordRiskType filter);

    HashMap<Integer, Integer> getBreachCounts();

    HashMap<Integer, Integer> getReusedCounts();

    HashMap<Integer, Integer> getPasswordStrengthCounts();

    int getTotalCount();

    void hideLoading();

    void showContent();

    void showError();
}
