package app.auth;

import app.ui.ContextHolder;

/**
 * Continuation of a suspend call in [ContextHolder].
 */
public final class OwnerContinuation extends x5.c_2 {
    /** The holder kept across the suspension. */
    public ContextHolder owner;
    /** The value handed back to the suspended coroutine. */
    public Object result;
    /** Low int bits for `getLabel`/`setLabel`: the current phase. */
    public int resultFlags;

    public final ContextHolder host;

    public OwnerContinuation(ContextHolder host, x5.c_2 completion) {
        super(completion);
        this.host = host;
    }

    /** Stores the result and re-enters the suspend function. */
    @Override
    public final Object m(Object source) {
        this.result = source;
        // Sets only the sign bit, so the phase kept in the low bits of resultFlags survives
        // re-entry.
        this.resultFlags |= Integer.MIN_VALUE;

        // Re-entry goes through the static resumeWith with the stored host.
        return ContextHolder.resumeWith(this.host, this);
    }
}
