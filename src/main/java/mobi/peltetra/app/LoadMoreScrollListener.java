/*
 * Scroll listener that grows a page size and triggers a load when the user scrolls down near the
 * end of the content. Only element 0 of each array is read. The new page size is written back into
 * pageSizes[0], so the creator sees it through the same array.
 */
package mobi.peltetra.app;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public final class LoadMoreScrollListener implements android.view.View.OnScrollChangeListener {
    public final MainActivity activity;

    public final ScrollView[] scrollViews;

    public final LinearLayout[] contents;

    public final int[] pageSizes;

    public final Runnable[] loadMoreActions;

    public LoadMoreScrollListener(MainActivity activity, ScrollView[] scrollViews, LinearLayout[] contents, int[] pageSizes, Runnable[] loadMoreActions) {
        this.activity = activity;
        this.scrollViews = scrollViews;
        this.contents = contents;
        this.pageSizes = pageSizes;
        this.loadMoreActions = loadMoreActions;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        MainActivity activity = this.activity;
        ScrollView[] scrollViews = this.scrollViews;
        LinearLayout[] contents = this.contents;
        int[] pageSizes = this.pageSizes;
        Runnable[] loadMoreActions = this.loadMoreActions;
        // Fires only on a downward scroll whose bottom edge is within 50dp of the content height,
        // and only if adding 32 (capped at 300) changes the size. For example, 288 becomes 300 and
        // loads, then 300 stays 300 and stops further loads.
        if (scrollY > oldScrollY && scrollY + scrollViews[0].getHeight() + activity.dp(50.0F) >= contents[0].getHeight() && pageSizes[0] != (pageSizes[0] = Math.min(300, pageSizes[0] + 32))) {
            loadMoreActions[0].run();
        }
    }
}
