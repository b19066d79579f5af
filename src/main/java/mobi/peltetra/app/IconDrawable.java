/*
 * Draws one named vector icon with a single anti-aliased Paint in a fixed color. draw maps a
 * 24-unit grid onto the bounds, picks the shape by iconName and renders it from lines, arcs, paths
 * or text. The paint persists between draws, so draw resets the stroke settings before a case
 * changes style or width. Alpha and color filter changes go to that same paint and request a
 * redraw. The intrinsic width and height both equal the size given at construction.
 */
package mobi.peltetra.app;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public final class IconDrawable extends Drawable {
    /**
     * The one paint used for every shape; its color is set in the constructor, and setAlpha and
     * setColorFilter change it in place.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    /**
     * Only reported as intrinsic width and height; drawing follows the bounds, not this value.
     */
    public final int size;
    /**
     * Fixed at construction, so an instance draws the same icon every time; a name no case matches
     * draws nothing.
     */
    public final String iconName;

    public IconDrawable(int color, int size, String iconName) {
        this.iconName = iconName;
        this.size = size;
        this.paint.setColor(color);
    }


    /**
     * Joins x,y pairs in grid units with straight segments into one path. The array needs an even
     * length of at least two, and an odd length throws when the last pair is read. Under FILL the
     * enclosed area is filled, which the play and youtube triangles rely on.
     */
    public final void drawPolyline(Canvas canvas, float... points) {
        Path path = new Path();
        path.moveTo(points[0], points[1]);
        // Starts at index 2 because the first pair went to moveTo; for example, 8 values give one
        // moveTo and three lineTo calls.
        for(int i = 2; i < points.length; i += 2) {
            path.lineTo(points[i], points[i + 1]);
        }

        canvas.drawPath(path, this.paint);
    }

    // Icons are drawn on a 24x24 grid that is scaled to the bounds.
    @Override
    public final void draw(Canvas canvas) {
        // The save here and the restore at the end keep the translate, the scale and the
        // thumb_down rotation off the caller's canvas.
        canvas.save();
        canvas.translate(this.getBounds().left, this.getBounds().top);
        // Each axis is scaled on its own, so non-square bounds stretch the icon. With 48x48 bounds
        // the factor is 2, and the 1.8 stroke below is drawn 3.6 pixels wide.
        canvas.scale((float)this.getBounds().width() / 24.0F, (float)this.getBounds().height() / 24.0F);
        // Reset on every draw because several cases switch the kept paint to FILL or a wider
        // stroke, and the next draw would otherwise start from that.
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(1.8F);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        switch (this.iconName) {
            case "thumb_down":
            case "thumb_up":
                // thumb_down reuses the thumb_up outline, turned 180 degrees about the grid center
                // (12, 12).
                if (this.iconName.equals("thumb_down")) {
                    canvas.rotate(180.0F, 12.0F, 12.0F);
                }

                this.drawPolyline(canvas, 4.0F, 10.0F, 8.0F, 10.0F, 11.0F, 4.0F, 13.0F, 4.0F, 13.0F, 10.0F, 20.0F, 10.0F, 21.0F, 12.0F, 19.0F, 21.0F, 10.0F, 21.0F, 8.0F, 19.0F, 4.0F, 19.0F, 4.0F, 10.0F);
                canvas.drawLine(8.0F, 10.0F, 8.0F, 19.0F, this.paint);
                break;
            case "telegram":
                this.drawPolyline(canvas, 3.0F, 11.0F, 21.0F, 3.0F, 16.0F, 21.0F, 11.0F, 15.0F, 8.0F, 18.0F, 8.0F, 13.0F, 21.0F, 3.0F);
                break;
            case "youtube":
                canvas.drawRoundRect(2.5F, 5.0F, 21.5F, 19.0F, 4.0F, 4.0F, this.paint);
                // The frame is stroked first; switching to FILL only afterwards makes just the
                // triangle solid.
                this.paint.setStyle(Paint.Style.FILL);
                this.drawPolyline(canvas, 10.0F, 9.0F, 16.0F, 12.0F, 10.0F, 15.0F, 10.0F, 9.0F);
                break;
            case "search":
                canvas.drawCircle(10.5F, 10.5F, 6.5F, this.paint);
                canvas.drawLine(16.0F, 16.0F, 22.0F, 22.0F, this.paint);
                break;
            case "volume":
                this.drawPolyline(canvas, 3.0F, 9.0F, 7.0F, 9.0F, 12.0F, 5.0F, 12.0F, 19.0F, 7.0F, 15.0F, 3.0F, 15.0F, 3.0F, 9.0F);
                canvas.drawArc(9.0F, 5.0F, 22.0F, 19.0F, -55.0F, 110.0F, false, this.paint);
                break;
            case "x":
                this.paint.setStyle(Paint.Style.STROKE);
                // A thicker stroke than the default 1.8; each call with two points draws one
                // diagonal.
                this.paint.setStrokeWidth(2.5F);
                this.drawPolyline(canvas, 4.0F, 3.0F, 20.0F, 21.0F);
                this.drawPolyline(canvas, 19.0F, 3.0F, 5.0F, 21.0F);
                break;
            case "ok":
                // The head circle is filled, then the style returns to a 2.8 stroke for the arc
                // and both polylines.
                this.paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(12.0F, 5.0F, 3.1F, this.paint);
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setStrokeWidth(2.8F);
                canvas.drawArc(5.0F, 7.0F, 19.0F, 17.0F, 8.0F, 164.0F, false, this.paint);
                this.drawPolyline(canvas, 7.0F, 17.0F, 12.0F, 14.0F, 17.0F, 17.0F);
                this.drawPolyline(canvas, 12.0F, 14.0F, 12.0F, 21.0F);
                break;
            case "vk":
                this.paint.setStyle(Paint.Style.FILL);
                // Typeface and text size are not reset at the top of draw; only the text icons set
                // them. Size 15 and baseline 17.4 are grid units, so the text scales with the
                // bounds.
                this.paint.setTypeface(Typeface.create("sans-serif-black", Typeface.BOLD));
                this.paint.setTextSize(15.0F);
                canvas.drawText("vk", 2.2F, 17.4F, this.paint);
                break;
            case "pin": {
                // Three cubic curves form a teardrop with its tip at (12, 22). The control points
                // at y -1 pull the top of the middle curve up to about y 1.6, still inside the
                // grid.
                Path path = new Path();
                path.moveTo(12.0F, 22.0F);
                path.cubicTo(8.0F, 16.0F, 4.5F, 13.0F, 4.5F, 9.5F);
                path.cubicTo(4.5F, -1.0F, 19.5F, -1.0F, 19.5F, 9.5F);
                path.cubicTo(19.5F, 13.0F, 16.0F, 16.0F, 12.0F, 22.0F);
                canvas.drawPath(path, this.paint);
                canvas.drawCircle(12.0F, 9.5F, 2.7F, this.paint);
                break;
            }
            case "web":
                canvas.drawCircle(12.0F, 12.0F, 9.0F, this.paint);
                this.drawPolyline(canvas, 3.0F, 12.0F, 21.0F, 12.0F);
                canvas.drawOval(8.0F, 3.0F, 16.0F, 21.0F, this.paint);
                break;
            case "back":
                this.drawPolyline(canvas, 15.0F, 5.0F, 8.0F, 12.0F, 15.0F, 19.0F);
                break;
            case "grid":
                canvas.drawRoundRect(3.0F, 3.0F, 10.0F, 10.0F, 2.0F, 2.0F, this.paint);
                canvas.drawRoundRect(14.0F, 3.0F, 21.0F, 10.0F, 2.0F, 2.0F, this.paint);
                canvas.drawRoundRect(3.0F, 14.0F, 10.0F, 21.0F, 2.0F, 2.0F, this.paint);
                canvas.drawRoundRect(14.0F, 14.0F, 21.0F, 21.0F, 2.0F, 2.0F, this.paint);
                break;
            case "home":
                this.drawPolyline(canvas, 3.0F, 10.0F, 12.0F, 3.0F, 21.0F, 10.0F, 21.0F, 21.0F, 15.0F, 21.0F, 15.0F, 14.0F, 9.0F, 14.0F, 9.0F, 21.0F, 3.0F, 21.0F, 3.0F, 10.0F);
                break;
            case "mail":
                canvas.drawRoundRect(3.0F, 5.0F, 21.0F, 19.0F, 2.0F, 2.0F, this.paint);
                this.drawPolyline(canvas, 3.0F, 7.0F, 12.0F, 13.0F, 21.0F, 7.0F);
                break;
            case "more":
                this.paint.setStyle(Paint.Style.FILL);

                // i takes 5, 12 and 19, giving three vertical dots 7 units apart.
                for(int i = 5; i <= 19; i += 7) {
                    canvas.drawCircle(12.0F, (float)i, 1.8F, this.paint);
                }
                break;
            case "play":
                this.paint.setStyle(Paint.Style.FILL);
                this.drawPolyline(canvas, 7.0F, 4.0F, 20.0F, 12.0F, 7.0F, 20.0F, 7.0F, 4.0F);
                break;
            case "instagram":
                canvas.drawRoundRect(3.0F, 3.0F, 21.0F, 21.0F, 5.0F, 5.0F, this.paint);
                canvas.drawCircle(12.0F, 12.0F, 4.0F, this.paint);
                this.paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(17.4F, 6.7F, 1.2F, this.paint);
                break;
            case "globe":
                canvas.drawCircle(12.0F, 12.0F, 9.0F, this.paint);
                canvas.drawOval(8.0F, 3.0F, 16.0F, 21.0F, this.paint);
                canvas.drawLine(3.0F, 12.0F, 21.0F, 12.0F, this.paint);
                break;
            case "heart":
            case "heart_fill": {
                // heart and heart_fill share one path; only the fill name switches the style.
                if (this.iconName.equals("heart_fill")) {
                    this.paint.setStyle(Paint.Style.FILL);
                }

                Path path = new Path();
                path.moveTo(12.0F, 21.0F);
                path.cubicTo(1.0F, 14.0F, 0.0F, 7.0F, 5.0F, 4.0F);
                path.cubicTo(8.0F, 2.0F, 11.0F, 4.0F, 12.0F, 6.0F);
                path.cubicTo(13.0F, 4.0F, 16.0F, 2.0F, 19.0F, 4.0F);
                path.cubicTo(24.0F, 7.0F, 23.0F, 14.0F, 12.0F, 21.0F);
                canvas.drawPath(path, this.paint);
                break;
            }
            case "music":
                this.drawPolyline(canvas, 9.0F, 17.0F, 9.0F, 5.0F, 20.0F, 3.0F, 20.0F, 15.0F);
                canvas.drawOval(3.0F, 16.0F, 9.0F, 21.0F, this.paint);
                canvas.drawOval(14.0F, 14.0F, 20.0F, 19.0F, this.paint);
                break;
            case "pause":
                this.paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(6.0F, 4.0F, 10.0F, 20.0F, 1.0F, 1.0F, this.paint);
                canvas.drawRoundRect(14.0F, 4.0F, 18.0F, 20.0F, 1.0F, 1.0F, this.paint);
                break;
            case "phone":
                this.drawPolyline(canvas, 6.0F, 3.0F, 3.0F, 5.0F, 5.0F, 12.0F, 12.0F, 19.0F, 19.0F, 21.0F, 21.0F, 17.0F, 17.0F, 14.0F, 14.0F, 16.0F, 8.0F, 10.0F, 10.0F, 7.0F, 6.0F, 3.0F);
                break;
            case "radio":
                // Each ring is two 90-degree arcs, 135 to 225 degrees on the left and -45 to 45 on
                // the right, leaving gaps at the top and bottom.
                canvas.drawArc(2.0F, 2.0F, 22.0F, 22.0F, 135.0F, 90.0F, false, this.paint);
                canvas.drawArc(2.0F, 2.0F, 22.0F, 22.0F, -45.0F, 90.0F, false, this.paint);
                canvas.drawArc(6.0F, 6.0F, 18.0F, 18.0F, 135.0F, 90.0F, false, this.paint);
                canvas.drawArc(6.0F, 6.0F, 18.0F, 18.0F, -45.0F, 90.0F, false, this.paint);
                this.paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(12.0F, 12.0F, 2.0F, this.paint);
                break;
            case "facebook":
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
                this.paint.setTextSize(24.0F);
                canvas.drawText("f", 8.5F, 22.0F, this.paint);
                break;
            case "history":
                // Starts at -95 degrees, just left of 12 o'clock, and sweeps 305 clockwise to 210.
                // This leaves a gap at the upper left where the arrow polyline sits.
                canvas.drawArc(3.0F, 3.0F, 21.0F, 21.0F, -95.0F, 305.0F, false, this.paint);
                canvas.drawLine(12.0F, 7.0F, 12.0F, 12.0F, this.paint);
                canvas.drawLine(12.0F, 12.0F, 16.0F, 14.0F, this.paint);
                this.drawPolyline(canvas, 3.0F, 4.0F, 3.0F, 10.0F, 9.0F, 10.0F);
                break;
            case "settings":
                canvas.drawCircle(12.0F, 12.0F, 8.2F, this.paint);
                canvas.drawCircle(12.0F, 12.0F, 3.2F, this.paint);

                // Eight teeth around the gear.
                for(int i = 0; i < 8; ++i) {
                    // Steps by 45 degrees; for example, i = 0 draws from (20.4, 12) to (22.5, 12),
                    // just outside the 8.2 rim.
                    double angle = (double)i * Math.PI / 4.0D;
                    canvas.drawLine((float)(Math.cos(angle) * 8.4D + 12.0D), (float)(Math.sin(angle) * 8.4D + 12.0D),
                            (float)(Math.cos(angle) * 10.5D + 12.0D), (float)(Math.sin(angle) * 10.5D + 12.0D), this.paint);
                }
                break;
            default:
                // Unknown names draw nothing, and the canvas is still restored below.
                break;
        }

        canvas.restore();
    }

    @Override
    public final void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
        // invalidateSelf asks the host view to redraw so the new alpha shows.
        this.invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        // As with alpha, the filter applies to every shape because they all share this paint.
        this.invalidateSelf();
    }

    @Override
    public final int getOpacity() {
        // Translucent because the icon covers only part of its bounds with anti-aliased strokes.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.size;
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.size;
    }
}
