/*
 * Supplies RxJava transformers, applied with compose(), that subscribe to upstream Single or
 * Completable work on the io scheduler and deliver results on the Android main thread.
 */
package ema.util.rx;

import io.reactivex.CompletableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.SingleTransformer;

public final class RxSchedulers {

    public static final RxSchedulers INSTANCE = new RxSchedulers();

    public static final <T> SingleTransformer<T, T> observableTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static final CompletableTransformer completableTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
