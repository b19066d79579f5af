/*
 * TextView that passes every setText call through UiStringTranslator.translate before storing the
 * text.
 */
package mobi.peltetra.app;

import android.content.Context;
import android.widget.TextView;

public final class CleanTextView extends TextView {
    public CleanTextView(Context context) {
        super(context);
    }

    @Override
    public final void setText(CharSequence text, BufferType type) {
        super.setText(UiStringTranslator.translate(text), type);
    }
}
