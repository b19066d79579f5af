package mobi.peltetra.app;

import android.view.View;

public final class MainClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public MainClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        // Cases 0 and 1 both open the player, and 3 and any other value both show track history.
        switch (mode) {
            case 0:
                String[] genreNamesRu = MainActivity.genreNamesRu;
                this.activity.openPlayer();
                 break;
            case 1:
                String[] genreNamesRu2 = MainActivity.genreNamesRu;
                this.activity.openPlayer();
                 break;
            case 2:
                String[] genreNamesRu3 = MainActivity.genreNamesRu;
                this.activity.playOrRestore("similar");
                 break;
            case 3:
                String[] genreNamesRu4 = MainActivity.genreNamesRu;
                this.activity.history();
                 break;
            default:
                String[] genreNamesRu5 = MainActivity.genreNamesRu;
                this.activity.history();
                 break;
        }
    }
}
