/*
 * Runs one menu or navigation action on the activity, chosen by the kind fixed at construction.
 * Several kinds share an action: 0 and 3 both open the world countries list, and 1 and 2 both show
 * genres. Kind 4 depends on PelteTraApi.country, and kind 6 builds the main menu dialog whose taps
 * go to DialogClickListener2.
 */
package mobi.peltetra.app;

public final class MenuActionRunnable implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public MenuActionRunnable(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MainActivity activity = this.activity;
                String u = PelteTraApi.buildUrl(4);
                activity.loadStations(u, "Страны мира", true);
                return;
            }
            case 1: {
                this.activity.showGenres();
                return;
            }
            case 2: {
                this.activity.showGenres();
                return;
            }
            case 3: {
                MainActivity activity = this.activity;
                String u = PelteTraApi.buildUrl(4);
                activity.loadStations(u, "Страны мира", true);
                return;
            }
            case 4: {
                MainActivity activity = this.activity;
                // With an empty PelteTraApi.country the search screen opens instead of the popular
                // list, which is built without any country argument.
                if (PelteTraApi.country.isEmpty()) {
                    activity.openSearch();
                    return;
                } else {
                    String u = PelteTraApi.buildUrl(0, "list", "popular");
                    activity.loadStations(u, "Популярные радиостанции", true);
                    return;
                }
            }
            case 5: {
                this.activity.navigateBack();
                return;
            }
            case 6: {
                MainActivity activity = this.activity;
                LocalizedDialogBuilder localizedDialogBuilder = new LocalizedDialogBuilder(activity);
                localizedDialogBuilder.setLocalizedTitle("PelteTra");
                // The five labels are handed to DialogClickListener2 with kind 0 together with the
                // activity, so adding or reordering items changes what each tap reaches.
                localizedDialogBuilder.setLocalizedItems(new String[]{"Обновить экран", "Каталог", "История треков", "Таймер сна", "Настройки"}, new DialogClickListener2(activity, 0));
                localizedDialogBuilder.show();
                return;
            }
            case 7: {
                this.activity.refreshPlayer();
                return;
            }
            case 8: {
                this.activity.showDiscover();
                return;
            }
            // Every kind not matched above, including negatives and values over 8, opens the sleep
            // timer dialog.
            default: {
                this.activity.showSleepTimerDialog();
                return;
            }
        }
    }
}
