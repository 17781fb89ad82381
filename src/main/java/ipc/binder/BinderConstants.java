/*
 * Holds a single shared integer constant for transaction code limits.
 */
package ipc.binder;

public abstract class BinderConstants {
    public static final int transactionCodeLimit = 0x04000000;
}
