package app.auth;

import app.core.AuthRepository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation of [AuthRepository.fetchUserWithRetry]. */
public final class StoreContinuation extends ContinuationImpl {
    /** The adapter kept across the suspension. */
    public AuthRepository adapter;
    /** The value handed back to the suspended coroutine. */
    public Object value;
    /** The current phase, in the low bits; the sign bit is set on resumption. */
    public int label;

    public final AuthRepository store;

    public StoreContinuation(AuthRepository store, ContinuationImpl completion) {
        super(completion);
        this.store = store;
    }

    /** Stores the result and re-enters the suspend function. */
    @Override
    public final Object invokeSuspend(Object result) {
        // The resumed value goes into `value`.
        this.value = result;
        this.label |= Integer.MIN_VALUE;

        // No original argument is kept here, so re-entry passes null for it.
        return this.store.fetchUserWithRetry(null, this);
    }
}
