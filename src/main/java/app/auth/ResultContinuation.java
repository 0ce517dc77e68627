package app.auth;

import app.core.AuthRepository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation of [AuthRepository.changePassword].
 */
public final class ResultContinuation extends ContinuationImpl {
    /** The value handed back to the suspended coroutine. */
    public Object value;
    /** The current phase, in the low bits; the sign bit is set on resumption. */
    public int label;

    public final AuthRepository store;

    public ResultContinuation(AuthRepository store, ContinuationImpl completion) {
        super(completion);
        this.store = store;
    }

    /** Stores the result and re-enters the suspend function. */
    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // Sets only the sign bit, keeping the phase in the low bits.
        this.label |= Integer.MIN_VALUE;

        // Neither original argument is kept here, so both are passed as null.
        return this.store.changePassword(null, null, this);
    }
}
