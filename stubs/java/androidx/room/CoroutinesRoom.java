// Stand-in for androidx.room:room-ktx, which no registry serves here: only the members the app
// calls. The callable runs on the database's query executor (its transaction executor for writes)
// and the suspended caller resumes with the callable's result or exception.
package androidx.room;

import android.os.CancellationSignal;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.ExecutorsKt;

public final class CoroutinesRoom {

    private CoroutinesRoom() {
    }

    public static <R> Object execute(RoomDatabase db, boolean inTransaction, Callable<R> callable,
            Continuation<? super R> continuation) {
        // Already inside a transaction on this thread: run here, as moving threads would leave it.
        if (db.isOpenInternal() && db.inTransaction()) {
            try {
                return callable.call();
            } catch (Exception e) {
                throw CoroutinesRoom.<RuntimeException>rethrow(e);
            }
        }
        Executor executor = inTransaction ? db.getTransactionExecutor() : db.getQueryExecutor();
        return BuildersKt.withContext(ExecutorsKt.from(executor), (scope, cont) -> {
            try {
                return callable.call();
            } catch (Exception e) {
                throw CoroutinesRoom.<RuntimeException>rethrow(e);
            }
        }, continuation);
    }

    // The signal is not wired to the coroutine's cancellation here; the query runs to its end.
    public static <R> Object execute(RoomDatabase db, boolean inTransaction,
            CancellationSignal cancellationSignal, Callable<R> callable,
            Continuation<? super R> continuation) {
        return execute(db, inTransaction, callable, continuation);
    }

    // Throws e unchanged (checked or not), as the Kotlin original would.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E rethrow(Throwable e) throws E {
        throw (E) e;
    }
}
