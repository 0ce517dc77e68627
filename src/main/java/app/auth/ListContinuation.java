package app.auth;

import app.core.DelegateAdapter;

/** Continuation of [DelegateAdapter.fetchCurrentUser]. */
public final class ListContinuation extends x5.c_2 {
    /** The value handed back to the suspended coroutine. */
    public Object value;
    /** Low int bits for `getLabel`/`setLabel`: the current phase. */
    public int resultFlags;

    public final DelegateAdapter store;

    public ListContinuation(DelegateAdapter store, x5.c_2 completion) {
        super(completion);
        this.store = store;
    }

    /** Stores the result and re-enters the suspend function. */
    @Override
    public final Object m(Object source) {
        this.value = source;
        // Sets only the sign bit, so the low-bit phase survives.
        this.resultFlags |= Integer.MIN_VALUE;

        // fetchCurrentUser takes no other arguments, so nothing else needs storing.
        return this.store.fetchCurrentUser(this);
    }
}
