// Stand-in for androidx.room:room-rxjava2, which no registry serves here: only the member the app
// calls. The Flowable queries on subscription and again each time one of the tables changes.
package androidx.room;

import androidx.annotation.NonNull;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

public final class RxRoom {

    private static final Object CHANGED = new Object();

    private RxRoom() {
    }

    public static <T> Flowable<T> createFlowable(RoomDatabase database, boolean inTransaction,
            String[] tableNames, Callable<T> callable) {
        Flowable<Object> changes = Flowable.create(emitter -> {
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(@NonNull Set<String> tables) {
                    emitter.onNext(CHANGED);
                }
            };
            // Room's own createFlowable checks that the subscriber has not cancelled before adding
            // the observer and before each emission; this stub checks neither.
            database.getInvalidationTracker().addObserver(observer);
            emitter.setDisposable(Disposables.fromAction(
                    () -> database.getInvalidationTracker().removeObserver(observer)));
            emitter.onNext(CHANGED);
        }, BackpressureStrategy.LATEST);
        Executor executor = inTransaction ? database.getTransactionExecutor() : database.getQueryExecutor();
        // Room also applies unsubscribeOn with the executor's scheduler; this stub omits it, so
        // the observer is removed on whichever thread disposes the subscription.
        return changes.subscribeOn(Schedulers.from(executor))
                .observeOn(Schedulers.from(executor))
                .flatMapMaybe(changed -> Maybe.fromCallable(callable));
    }
}
