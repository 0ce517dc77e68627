package app.auth;

import app.core.AuthRepository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation of [AuthRepository.fetchUserWithRetry]. */
public final class StoreContinuation extends ContinuationImpl {
    /** The adapter kept across the suspension. */
    public AuthRepository result;
    /** The value handed back to the suspended coroutine. */
    public Object value;
    /** Low int bits for `getLabel`/`setLabel`: the current phase. */
    public int resultFlags;

    public final AuthRepository store;

    public StoreContinuation(AuthRepository store, ContinuationImpl completion) {
        super(completion);
        this.store = store;
    }

    /** Stores the result and re-enters the suspend function. */
    @Override
    public final Object invokeSuspend(Object result) {
        // The resumed value goes into `value`; the field named `result` holds the adapter, not
        // this.
        this.value = result;
        this.resultFlags |= Integer.MIN_VALUE;

        // No original argument is kept here, so re-entry passes null for it.
        return this.store.fetchUserWithRetry(null, this);
    }
}
