package app.chat.tasks;

/**
 * Empty listener that does no action. [INSTANCE] is its shared instance.
 */
public final class NoOpCompletionListener implements n.d.b.b.a.w.c {
    /**
     * Stateless, so this single shared instance serves every caller.
     */
    public static final NoOpCompletionListener INSTANCE = new NoOpCompletionListener();
    /**
     * The error is ignored on purpose; there is nothing to do on completion.
     */
    @Override public final void a(n.d.b.b.a.w.b error) { }
}
