package app.util;

import l.a.Completable;
import l.a.CompletableSource;
import l.a.CompletableTransformer;
import l.a.Flowable;
import l.a.FlowableTransformer;
import l.a.Observable;
import l.a.ObservableSource;
import l.a.ObservableTransformer;
import l.a.Single;
import l.a.SingleSource;
import l.a.SingleTransformer;
import l.a.b0.b.AndroidSchedulers;
import l.a.k0.Schedulers;

import o.t.c.Intrinsics;

import s.d.Publisher;

/**
 * Transformers for compose(): upstream work is subscribed on the io scheduler and results are
 * delivered on the Android main thread.
 */
public final class RxSchedulers {
    public static final RxSchedulers INSTANCE = new RxSchedulers();

    public static final CompletableSource completableSchedulers(Completable completable) {
        Intrinsics.checkNotNullParameter(completable, "it");
        // observeOn comes last, so operators chained after compose run on the main thread.
        return completable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each call returns a new stateless lambda, so one instance can be shared.
     */
    public final CompletableTransformer completableTransformer() {
        return completable -> completableSchedulers(completable);
    }

    public static final Publisher flowableSchedulers(Flowable flowable) {
        Intrinsics.checkNotNullParameter(flowable, "it");
        return flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public final <T> FlowableTransformer<T, T> flowableTransformer() {
        return flowable -> flowableSchedulers(flowable);
    }

    public static final ObservableSource observableSchedulers(Observable observable) {
        Intrinsics.checkNotNullParameter(observable, "it");
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public final <T> ObservableTransformer<T, T> observableTransformer() {
        return observable -> observableSchedulers(observable);
    }

    public static final SingleSource singleSchedulers(Single single) {
        Intrinsics.checkNotNullParameter(single, "it");
        return single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public final <T> SingleTransformer<T, T> singleTransformer() {
        return single -> singleSchedulers(single);
    }
}
