/*
 * A dialog click listener whose onClick does nothing, for buttons needing no action.
 */
package mobi.peltetra.app;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
  public NoOpDialogClickListener() {
  }

  public final void onClick(DialogInterface dialog, int which) {
  }
}
