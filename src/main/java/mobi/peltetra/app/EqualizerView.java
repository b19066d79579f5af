/*
 * Draws four vertical bars with rounded caps, 7 dp apart and centred in the view. It animates them
 * by redrawing every 210 ms while animating is true and the view is shown. Each redraw advances
 * phase by 0.35, which shifts a sine offset of up to ±3 dp added to each bar's base height.
 */
package mobi.peltetra.app;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public final class EqualizerView extends View {
    public final Paint paint;
    public boolean animating = false;
    public float phase = 0.0f;

    public EqualizerView(MainActivity activity) {
        super(activity);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(Color.rgb(35, 117, 234));
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        setContentDescription(Translator.enabled ? "Radio is on air" : "Радио в эфире");
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float centerY = getHeight() / 2.0f;
        // The bars start 1.5 spacings left of centre so that they sit evenly around it; with
        // density 2 they fall at centre −21, −7, +7 and +21 px.
        float startX = (getWidth() / 2.0f) - ((7.0f * density) * 1.5f);
        this.paint.setStrokeWidth(3.0f * density);
        float[] baseHeights = {9.0f, 18.0f, 25.0f, 12.0f};
        for (int i = 0; i < 4; i++) {
            float barHeight = (((this.animating ? (float) Math.sin((i * 1.14f) + this.phase) : 0.0f) * 3.0f) + baseHeights[i]) * density;
            float x = startX + ((7.0f * density) * i);
            float halfBar = barHeight / 2.0f;
            canvas.drawLine(x, centerY - halfBar, x, centerY + halfBar, this.paint);
        }
        if (!this.animating || !isShown()) {
            return;
        }
        this.phase += 0.35f;
        postInvalidateDelayed(210L);
    }
}
