/*
 * Selects the tab given at construction, then opens its screen: 0 loads the home station list, 1
 * discover, 2 search, 3 favorites and 4 the player. Any other index only selects the tab.
 */
package mobi.peltetra.app;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int tabIndex;
    
    public TabClickListener(MainActivity activity, int tabIndex) {
        this.activity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void onClick(View view) {
        // selectTab always runs before the screen for the tab is opened.
        activity.selectTab(tabIndex);
        if(tabIndex == 0) {
            activity.loadStations(PelteTraApi.buildUrl(0), "Главная", true);
        }

        if(tabIndex == 1) {
            activity.showDiscover();
        }

        if(tabIndex == 2) {
            activity.openSearch();
        }

        if(tabIndex == 3) {
            activity.showFavorites();
        }

        if(tabIndex == 4) {
            activity.openPlayer();
        }

    }
}
