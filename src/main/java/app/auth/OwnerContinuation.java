package app.auth;

import storage.CookieStore;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation of a suspend call in [CookieStore].
 */
public final class OwnerContinuation extends ContinuationImpl {
    /** The holder kept across the suspension. */
    public CookieStore owner;
    /** The value handed back to the suspended coroutine. */
    public Object result;
    /** The current phase, in the low bits; the sign bit is set on resumption. */
    public int label;

    public final CookieStore host;

    public OwnerContinuation(CookieStore host, ContinuationImpl completion) {
        super(completion);
        this.host = host;
    }

    /** Stores the result and re-enters the suspend function. */
    @Override
    public final Object invokeSuspend(Object source) {
        this.result = source;
        // Sets only the sign bit, so the phase kept in the low bits of the label survives
        // re-entry.
        this.label |= Integer.MIN_VALUE;

        // Re-entry goes through the stored host.
        return this.host.loadCookies(this);
    }
}
