package mobi.peltetra.app;

/**
 * Does no work, for places that need a Runnable but no action.
 */
public final class NoOpRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
