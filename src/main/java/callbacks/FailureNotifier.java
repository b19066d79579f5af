package callbacks;

import mobi.peltetra.app.JsonResultCallback;
import mobi.peltetra.app.Translator;

/**
 * Posted to the main thread when a request cannot even be sent (fetchById with a blank id): the
 * callback gets no data and an error text.
 */
public final class FailureNotifier implements Runnable {
    public final int kind;
    public final JsonResultCallback callback;

    public FailureNotifier(int kind, JsonResultCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.onResult(null, Translator.translate("Нет данных станции"));
    }
}
