package mobi.peltetra.app;

public final class PeriodicTask implements Runnable {
    public final int mode;

    public final MainActivity activity;

    public PeriodicTask(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // updateCheckRunning is set before the background work starts, so the next tick will not
                // launch a second refresh while this one is pending.
                if (!(this.activity.updateCheckRunning || this.activity.isFinishing() || this.activity.isDestroyed())) {
                    this.activity.updateCheckRunning = true;
                    A.d0_2 refreshTask = new A.d0_2(6, this.activity);
                    G.j_2 backgroundTask = new G.j_2(1, refreshTask);
                    PelteTraApi.executor.execute(backgroundTask);
                }
                // Repeat every 30 minutes
                this.activity.mainHandler.postDelayed(this, 1800000);
                return;
            default:
                this.activity.updatePlayerUi();
                // Mode 1 refreshes the player UI every second.
                this.activity.mainHandler.postDelayed(this, 1000);
                return;
        }
    }
}
