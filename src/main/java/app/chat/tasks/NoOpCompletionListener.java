package app.chat.tasks;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Empty listener that does no action. [INSTANCE] is its shared instance.
 */
public final class NoOpCompletionListener implements OnInitializationCompleteListener {
    /**
     * Stateless, so this single shared instance serves every caller.
     */
    public static final NoOpCompletionListener INSTANCE = new NoOpCompletionListener();
    /**
     * The error is ignored on purpose; there is nothing to do on completion.
     */
    @Override public final void onInitializationComplete(InitializationStatus error) { }
}
