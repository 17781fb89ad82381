package k0;

import G2.e_2;

import L.n_2;

import f2.c_2;

import java.util.Objects;

import q.a_2;

/**
 * Holds at most one pending value. Field a of pendingValue is its completer and field b is the
 * stored value.
 */
public class PendingValueHolder {
    public e_2 pendingValue;

    /**
     * Does nothing when no value is pending.
     */
    public void resolvePending(a_2 mapper) {
        J.q_2.a();
        e_2 pending = this.pendingValue;
        if (pending != null) {
            Cb.e_2 future = (Cb.e_2) mapper.apply(pending.b);
            c_2.a_2 completer = (c_2.a_2) this.pendingValue.a;
            Objects.requireNonNull(completer);
            n_2.t(future, completer);
            // Cleared so a second call does nothing until createPending stores a new value.
            this.pendingValue = null;
        }
    }

    public Cb.e_2 createPending(Object value) {
        J.q_2.a();
        PendingValueHolder holder = this;
        return c_2.a(completer -> {
            // An earlier pending value is cancelled before the new one is stored.
            e_2 pending = holder.pendingValue;
            if (pending != null) {
                c_2.a_2 previousCompleter = (c_2.a_2) pending.a;
                Objects.requireNonNull(previousCompleter);
                // This runs before the new value replaces the old one, so the older completer is
                // not left dangling.
                previousCompleter.d();
            }
            holder.pendingValue = new e_2(completer, value);
            return "PendingValue " + value;
        });
    }
}
