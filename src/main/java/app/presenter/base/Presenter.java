/*
 * Lifecycle contract that a view host drives on a presenter: create, start, resume, pause, stop
 * and destroy, plus view attach and detach and bundle-based state saving and restoring.
 */
package app.presenter.base;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Presenter<V extends PresenterView> {

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onViewDestroy();

    void attachView(V contractView);

    void onViewAttach();

    void onViewDetach();

    void detachView();

    void saveState(@NotNull Bundle outState);

    void restoreState(@Nullable Bundle savedInstanceState);

}
