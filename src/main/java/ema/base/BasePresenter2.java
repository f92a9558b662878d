package ema.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Keeps the attached view and the presenter's running requests. Detaching drops the view and
 * disposes of the requests, so no result reaches a destroyed screen.
 */
public abstract class BasePresenter2<V extends BaseView> implements BasePresenter<V> {

    private V view;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Null while no view is attached.
     */
    @Nullable
    public V getView() {
        return view;
    }

    /**
     * The same as getView, for Kotlin callers.
     */
    @Nullable
    public V view() {
        return view;
    }

    @NonNull
    public CompositeDisposable getDisposables() {
        return disposables;
    }

    /**
     * Disposes of the running requests; the container stays usable.
     */
    public void clearDisposables() {
        disposables.clear();
    }

    @Override
    public void attachView(@NonNull V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        clearDisposables();
        view = null;
    }

    @Override
    public void restoreState(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void saveState(@NonNull Bundle outState) {
    }

    @Override
    public void onViewReady() {
    }

    public void onResume() {
    }
}
