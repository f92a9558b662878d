package ema.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A sign-in screen's presenter, as BaseMvpFragment drives it: attached in onCreate, told when the
 * view is ready, detached in onDestroy.
 */
public interface BasePresenter<V extends BaseView> {
    void attachView(@NonNull V view);

    void detachView();

    /**
     * savedInstanceState is null on first creation.
     */
    void restoreState(@Nullable Bundle savedInstanceState);

    void saveState(@NonNull Bundle outState);

    void onViewReady();
}
