package app.auth;

import app.core.AuthRepository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation of [AuthRepository.requestLogout].
 */
public final class DetailContinuation extends ContinuationImpl {
    /** The value handed back to the suspended coroutine. */
    public Object value;
    /** The current phase, in the low bits; the sign bit is set on resumption. */
    public int label;

    public final AuthRepository store;

    public DetailContinuation(AuthRepository store, ContinuationImpl completion) {
        super(completion);
        this.store = store;
    }

    /** Stores the result and re-enters the suspend function. */
    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // Only the sign bit changes; the phase in the low bits is kept.
        this.label |= Integer.MIN_VALUE;

        // requestLogout takes only the continuation, so no other state is stored here.
        return this.store.requestLogout(this);
    }
}
