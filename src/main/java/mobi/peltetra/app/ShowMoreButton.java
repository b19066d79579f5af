/*
 * Button that translates its text and turns labels starting with the show-more prefix, in either
 * language, into a styled pill whose count appears as a rounded badge.
 */
package mobi.peltetra.app;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

public final class ShowMoreButton extends Button {
    /**
     * Guards applyStyle so the background, sizes and padding are set at most once.
     */
    public boolean styleApplied;
    /**
     * Set when a show-more label is assigned; onAttachedToWindow then applies the style if it was
     * not applied yet.
     */
    public boolean pendingStyle;

    public ShowMoreButton(Context context) {
        super(context);
    }

    public final void applyStyle() {
        if (this.styleApplied) {
            return;
        }
        this.styleApplied = true;

        float density = getResources().getDisplayMetrics().density;

        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{-14316292, -15572260}
        );
        drawable.setCornerRadius(density * 26.0f);
        // The stroke is at least 1 px, even where density rounds to 0.
        drawable.setStroke(Math.max(1, Math.round(density)), -9983745);

        setBackground(drawable);
        setAllCaps(false);
        setTextSize(14.0f);
        setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        setTextColor(-1);
        setGravity(Gravity.CENTER);
        setMinimumHeight(Math.round(density * 56.0f));
        setElevation(density * 3.0f);

        int padding = Math.round(density * 14.0f);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.pendingStyle) {
            applyStyle();
        }
    }

    @Override
    public final void setText(CharSequence text, BufferType type) {
        CharSequence translatedText = UiStringTranslator.translate(text);

        String textStr;
        if (translatedText == null) {
            textStr = "";
        } else {
            textStr = translatedText.toString();
        }

        if (!textStr.startsWith("Показать ещё · ") && !textStr.startsWith("Show more · ")) {
            super.setText(translatedText, type);
            return;
        }

        // The part after the separator is drawn as a badge next to the label
        int separatorIndex = textStr.indexOf(" · ");
        String prefixPart = textStr.substring(0, separatorIndex);
        // Example: "Show more · 24" gives prefix "Show more" and suffix "24", producing "Show more
        // 24"; the badge spans index 13 to the end and covers just "24".
        String suffixPart = textStr.substring(separatorIndex + 3).trim();
        String spacedText = prefixPart + "    " + suffixPart;

        SpannableString styledText = new SpannableString(spacedText);
        styledText.setSpan(
                new RoundedBadgeSpan(getContext()),
                prefixPart.length() + 4,
                styledText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        this.pendingStyle = true;
        super.setText(styledText, BufferType.SPANNABLE);
        // When already attached the style is applied at once; otherwise pendingStyle defers it to
        // onAttachedToWindow.
        if (isAttachedToWindow()) {
            applyStyle();
        }
    }
}
