/*
 * Draws a fixed waveform of 70 vertical lines with round caps, using no audio data; only the
 * view's width and height change the shape.
 */
package mobi.peltetra.app;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public final class WaveformView extends View {
    public final MainActivity activity;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveformView(MainActivity activity, MainActivity context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int bars = 70;
        float width = (float) getWidth();
        float mid = (float) getHeight() / 2.0f;
        this.paint.setColor(-15299073);
        this.paint.setStrokeWidth((float) this.activity.dp(2.0f));
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        for (int i = 0; i < bars; i++) {
            // The half-height is height/2.4 times (0.85·|sin(0.115i)·sin(0.35i)| + 0.12), a factor
            // between 0.12 and 0.97. Example: i = 0 gives 0.12·height/2.4. Each line sits at the
            // centre of its width/70 slot.
            float halfHeight = (float) getHeight() / 2.4f * (float) (0.85d * Math.abs(Math.sin(((double) i) * 0.115d) * Math.sin(((double) i) * 0.35d)) + 0.12d);
            float x = ((((float) i) + 0.5f) * width) / ((float) bars);
            canvas.drawLine(x, mid - halfHeight, x, halfHeight + mid, this.paint);
        }
    }
}
