package app.auth;

/** Sync push outcome when nothing failed: no local changes, or the server accepted them. */
public final class NoChanges extends SyncPushResult {
  /**
   * Single shared instance; it carries no data about what was sent.
   */
  public static final NoChanges INSTANCE = new NoChanges();
}
