package ema.util.rx;

import io.reactivex.CompletableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import l.a.a0;

public final class RxSchedulers {

    public static final RxSchedulers INSTANCE = new RxSchedulers();

    /**
     * Both transformers deliver results on the Android main thread, so downstream code may touch
     * views.
     */
    public final <T> a0<T, T> observableTransformer() {
        return upstream -> upstream.y(Schedulers.c()).p(AndroidSchedulers.mainThread());
    }

    public final CompletableTransformer completableTransformer() {
        return upstream -> upstream.o(Schedulers.c()).k(AndroidSchedulers.mainThread());
    }
}
