/*
 * Replaces a span of text with a badge: the text is drawn bold at 94% of the paint's size on a
 * filled rounded rectangle padded 11dp on each side. getSize and draw apply the same size and
 * typeface, so the width reported for layout matches what is drawn.
 */
package mobi.peltetra.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

public final class RoundedBadgeSpan extends ReplacementSpan {
    public final float density;

    public RoundedBadgeSpan(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        float textSize = paint.getTextSize();
        Typeface typeface = paint.getTypeface();
        Paint.Style style = paint.getStyle();
        // The paint is shared with the surrounding text, so every property changed here is
        // restored at the end.
        paint.setTextSize(textSize * 0.94F);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        float width = paint.measureText(text, start, end);
        float centerY = (top + bottom) / 2f;
        // The badge height is the line height minus 2dp, capped at 32dp, and centered on the line.
        float height = Math.min(32f * density, (bottom - top) - 2f * density);
        paint.setColor(-15249997);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(x, centerY - height / 2f, x + (22f * density + width), centerY + height / 2f, 10f * density, 10f * density, paint);
        paint.setColor(-1);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Subtracting the average of ascent and descent puts the glyphs' vertical middle on
        // centerY.
        canvas.drawText(text, start, end, x + 11f * density, centerY - (metrics.ascent + metrics.descent) / 2f, paint);
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);
        paint.setStyle(style);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float textSize = paint.getTextSize();
        Typeface typeface = paint.getTypeface();
        paint.setTextSize(textSize * 0.94F);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        float width = paint.measureText(text, start, end);
        // fm is left unchanged, so the badge never alters the line height.
        int out = Math.round(width + 22f * density);
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);
        return out;
    }
}
