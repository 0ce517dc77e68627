package app.auth;

import app.core.AuthRepository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation of [AuthRepository.fetchCurrentUser]. */
public final class ListContinuation extends ContinuationImpl {
    /** The value handed back to the suspended coroutine. */
    public Object value;
    /** The current phase, in the low bits; the sign bit is set on resumption. */
    public int label;

    public final AuthRepository store;

    public ListContinuation(AuthRepository store, ContinuationImpl completion) {
        super(completion);
        this.store = store;
    }

    /** Stores the result and re-enters the suspend function. */
    @Override
    public final Object invokeSuspend(Object source) {
        this.value = source;
        // Sets only the sign bit, so the low-bit phase survives.
        this.label |= Integer.MIN_VALUE;

        // fetchCurrentUser takes no other arguments, so nothing else needs storing.
        return this.store.fetchCurrentUser(this);
    }
}
