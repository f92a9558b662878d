package app.galdenor.summary;

import app.model.enums.PasswordRiskType;
import app.presenter.base.Presenter;

import java.util.HashMap;

/**
 * Summary dashboard presenter contract. The view side is ObtaDorSummaryUpdates. The excellent
 * count has its own presence check.
 */
public interface ObtaDorSummaryView extends Presenter<ObtaDorSummaryUpdates> {

    boolean isPasswordsHealthy();

    void setFilter(PasswordRiskType filter);

    boolean isLoading();

    boolean isEmpty();

    int getTotalCount();

    boolean hasExcellentCount();

    int getExcellentCount();

    void hideSummary();

    void showSummary();

    void showError();

    HashMap<Integer, Integer> getStrengthCounts();
}
