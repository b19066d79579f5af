package mobi.peltetra.app;

/**
 * Does no work beyond reading MainActivity.genreNamesRu, for places that need a Runnable but no
 * action.
 */
public final class NoOpRunnable implements Runnable {
    @Override
    public final void run() {
        String[] genres = MainActivity.genreNamesRu;
    }
}
