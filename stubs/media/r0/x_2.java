// Stand-in for AndroidX Media3 1.5.1's MediaControllerHolder (the future of a connecting MediaController).
package r0;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public class x_2 extends session.ControllerFuture implements z0.z {
    public final Handler o;
    private final ArrayList<Runnable> listeners = new ArrayList<>();
    private boolean done;
    private Object value;
    private Throwable failure;

    public x_2(Looper looper) {
        o = new Handler(looper);
    }

    @Override
    public synchronized void a(Runnable listener, Executor executor) {
        Runnable call = () -> executor.execute(listener);
        if (done) call.run(); else listeners.add(call);
    }

    /**
     * Does not wait: before set it returns null, whereas a Guava future's get blocks until done.
     */
    public synchronized Object get() throws ExecutionException {
        if (failure != null) throw new ExecutionException(failure);
        return value;
    }

    synchronized void set(Object value, Throwable failure) {
        this.value = value;
        this.failure = failure;
        done = true;
        for (Runnable call : listeners) call.run();
        listeners.clear();
    }
}
