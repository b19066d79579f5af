/*
 * On Android 11 (API 30) and later, pads the activity's header layout by the system bar insets;
 * older versions leave its padding unchanged. The padding goes on headerLayout, not on the view
 * passed in. The insets are returned unchanged.
 */
package mobi.peltetra.app;

import android.graphics.Insets;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public final class WindowInsetsPaddingListener implements View.OnApplyWindowInsetsListener {
  public final MainActivity activity;

  public WindowInsetsPaddingListener(MainActivity activity) {
    this.activity = activity;
  }

  public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      Insets barInsets = insets.getInsets(WindowInsets.Type.systemBars());
      this.activity.headerLayout.setPadding(barInsets.left, barInsets.top, barInsets.right, barInsets.bottom);
    }

    return insets;
  }
}
