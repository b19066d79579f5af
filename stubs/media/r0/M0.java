// Stand-in for AndroidX Media3 1.5.1's MediaSessionService (keeps the running services for in-process controllers).
package r0;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

public abstract class M0 extends Service {
    static final ArrayList<M0> running = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        running.add(this);
    }

    @Override
    public void onDestroy() {
        running.remove(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract s0_2 onGetSession(q0 controllerInfo);
}
