package app.auth;

import app.dispatch.FunctionSwitch;

/**
 * Holder of the shared Json instance used to decode and encode network payloads.
 */
public abstract class BulletList {
    /** Json configured by [FunctionSwitch] (3). */
    public static final f6.n_2 json = f3.x_2.E(new FunctionSwitch(3));
}
