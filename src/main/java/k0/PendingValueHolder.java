/*
 * Lets main-thread code hand out a future now and settle it later. createPending stores the value
 * with its completer. resolvePending maps that value to another future, links that future to the
 * stored completer and clears the slot. A newer createPending cancels the older future, so only
 * the latest one can be fulfilled.
 */
package k0;

import androidx.arch.core.util.Function;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Pair;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Objects;

/**
 * Holds at most one pending value. Field first of pendingValue is its completer and field second is
 * the stored value.
 */
public class PendingValueHolder {
    public Pair pendingValue;

    public void resolvePending(Function mapper) {
        // Both methods check for the main thread, so the slot is only touched from one thread.
        Threads.checkMainThread();
        Pair pending = this.pendingValue;
        // With nothing pending, the mapper is never called and the call does nothing.
        if (pending != null) {
            ListenableFuture future = (ListenableFuture) mapper.apply(pending.second);
            CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.pendingValue.first;
            Objects.requireNonNull(completer);
            // Completes the stored completer with the mapped future's result or failure once that
            // future finishes.
            Futures.propagate(future, completer);
            this.pendingValue = null;
        }
    }

    public ListenableFuture createPending(Object value) {
        Threads.checkMainThread();
        PendingValueHolder holder = this;
        return CallbackToFutureAdapter.getFuture(completer -> {
            // An earlier pending value is cancelled before the new one is stored.
            Pair pending = holder.pendingValue;
            if (pending != null) {
                CallbackToFutureAdapter.Completer previousCompleter = (CallbackToFutureAdapter.Completer) pending.first;
                Objects.requireNonNull(previousCompleter);
                previousCompleter.setCancelled();
            }
            holder.pendingValue = new Pair(completer, value);
            return "PendingValue " + value;
        });
    }
}
