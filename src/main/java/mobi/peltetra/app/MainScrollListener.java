/*
 * Calls MainActivity.revealVisibleItems on every scroll change, ignoring the offsets passed in.
 */
package mobi.peltetra.app;

import android.view.View;

public final class MainScrollListener implements View.OnScrollChangeListener {
    public final MainActivity activity;
    public MainScrollListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        this.activity.revealVisibleItems();
    }
}
