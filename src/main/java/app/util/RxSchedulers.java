/*
 * Supplies RxJava transformers that run subscription work on the io scheduler and deliver results
 * on the Android main thread, one pair for each stream type. Each pair is a static helper that
 * applies the two scheduler calls and a transformer lambda that delegates to it, meant to be
 * passed to compose.
 */
package app.util;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import org.reactivestreams.Publisher;

public final class RxSchedulers {
    public static final RxSchedulers INSTANCE = new RxSchedulers();

    /**
     * subscribeOn decides where the upstream source runs, and observeOn switches only what comes
     * after this point. Operators chained after compose therefore run on the main thread, while
     * those before it run on io.
     */
    public static final CompletableSource completableSchedulers(Completable completable) {
        Intrinsics.checkNotNullParameter(completable, "it");
        return completable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static final CompletableTransformer completableTransformer() {
        // Returns a new stateless lambda on each call. The flowable, observable and single
        // variants below follow the same pattern, differing only in stream type.
        return completable -> completableSchedulers(completable);
    }

    public static final Publisher flowableSchedulers(Flowable flowable) {
        Intrinsics.checkNotNullParameter(flowable, "it");
        return flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static final <T> FlowableTransformer<T, T> flowableTransformer() {
        return flowable -> flowableSchedulers(flowable);
    }

    public static final ObservableSource observableSchedulers(Observable observable) {
        Intrinsics.checkNotNullParameter(observable, "it");
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static final <T> ObservableTransformer<T, T> observableTransformer() {
        return observable -> observableSchedulers(observable);
    }

    public static final SingleSource singleSchedulers(Single single) {
        Intrinsics.checkNotNullParameter(single, "it");
        return single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static final <T> SingleTransformer<T, T> singleTransformer() {
        return single -> singleSchedulers(single);
    }
}
