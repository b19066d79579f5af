/*
 * Draws one filled icon in a single colour: a play triangle, or two rounded pause bars when paused
 * is true. The shape is scaled to the smaller side of its bounds and centred in them. The paused
 * flag and size are fixed at construction, so a different icon needs a new instance. Both
 * intrinsic dimensions report size.
 */
package mobi.peltetra.app;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class PlayPauseDrawable extends Drawable {
  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final boolean paused;
  public final int size;

  public PlayPauseDrawable(int color, int size, boolean paused) {
    this.paused = paused;
    this.size = size;
    this.paint.setColor(color);
    this.paint.setStyle(Paint.Style.FILL);
  }

  public final void draw(Canvas canvas) {
    Rect bounds = this.getBounds();
    int saveCount = canvas.save();
    canvas.translate(bounds.exactCenterX(), bounds.exactCenterY());
    // shapes are drawn in a 24x24 box centred on the origin
    float scale = (float)Math.min(bounds.width(), bounds.height()) / 24.0F;
    // For 48x36 bounds the scale is 36/24 = 1.5, so bars spanning -8 to 8 become 24 pixels tall.
    canvas.scale(scale, scale);
    if (this.paused) {
      // Each bar is 4 units wide and 16 tall, with a 5-unit gap between them around the centre.
      canvas.drawRoundRect(-6.5F, -8.0F, -2.5F, 8.0F, 1.1F, 1.1F, this.paint);
      canvas.drawRoundRect(2.5F, -8.0F, 6.5F, 8.0F, 1.1F, 1.1F, this.paint);
    } else {
      Path path = new Path();
      path.moveTo(-4.7F, -8.2F);
      path.lineTo(8.3F, 0.0F);
      path.lineTo(-4.7F, 8.2F);
      path.close();
      canvas.drawPath(path, this.paint);
    }

    // Restoring undoes the translate and scale, so the caller's canvas state is unchanged after
    // draw.
    canvas.restoreToCount(saveCount);
  }

  public final int getIntrinsicHeight() {
    return this.size;
  }

  public final int getIntrinsicWidth() {
    return this.size;
  }

  public final int getOpacity() {
    // Only the shapes are painted and the rest of the bounds stays transparent.
    return PixelFormat.TRANSLUCENT;
  }

  public final void setAlpha(int alpha) {
    this.paint.setAlpha(alpha);
    this.invalidateSelf();
  }

  public final void setColorFilter(ColorFilter filter) {
    this.paint.setColorFilter(filter);
    this.invalidateSelf();
  }
}
