/*
 * Button handler for an update dialog. It opens the update page with a VIEW intent, and shows a
 * toast if launching fails, in English or Russian depending on Translator.enabled. The dialog is
 * then dismissed unless keepDialog is set.
 */
package mobi.peltetra.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class UpdateDialogClickListener implements View.OnClickListener {
  public final MainActivity activity;
  public final boolean keepDialog;
  public final AlertDialog dialog;

  public UpdateDialogClickListener(MainActivity activity, boolean keepDialog, AlertDialog dialog) {
    this.activity = activity;
    this.keepDialog = keepDialog;
    this.dialog = dialog;
  }

  public final void onClick(View view) {
    MainActivity activity = this.activity;
    boolean keepDialog = this.keepDialog;
    AlertDialog dialog = this.dialog;

    // startActivity throws when no app handles the intent; catching it turns that into a toast
    // instead of a crash.
    try {
      activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://player.example/app")));
    } catch (Exception e) {
      activity.showToast(Translator.enabled ? "Cannot open update page" : "Не удалось открыть страницу обновления");
    }

    if (!keepDialog) {
      dialog.dismiss();
    }
  }
}
