/*
 * An AlertDialog builder that passes every title, message, button label and item list through
 * UiStringTranslator before handing it to the platform builder. The standard setters are
 * overridden to go through the localized ones, so code using the plain builder calls gets
 * translation as well. setView and setContentLayout pass views through unchanged.
 */
package mobi.peltetra.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

public final class LocalizedDialogBuilder extends AlertDialog.Builder {
    /**
     * Calls super.setItems directly; calling this.setItems would loop back here through the
     * override. The other localized setters follow the same rule.
     */
    public final void setLocalizedItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        super.setItems(translateItems(items), listener);
    }

    private CharSequence[] translateItems(CharSequence[] items) {
        // Item arrays are translated only when Translator.enabled is set; a null array or a
        // disabled translator returns the caller's array as is.
        if(items == null || !Translator.enabled) {
            return items;
        }

        // Results go into a new array, so the caller's items stay unchanged.
        CharSequence[] translated = new CharSequence[items.length];

        for(int i = 0; i < items.length; ++i) {
            translated[i] = UiStringTranslator.translate(items[i]);
        }

        return translated;
    }

    public final void setLocalizedMessage(CharSequence message) {
        super.setMessage(UiStringTranslator.translate(message));
    }

    public final void setLocalizedNegativeButton(CharSequence negativeText, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(UiStringTranslator.translate(negativeText), listener);
    }

    public final void setLocalizedPositiveButton(CharSequence positiveText, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(UiStringTranslator.translate(positiveText), listener);
    }

    public final void setLocalizedSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        super.setSingleChoiceItems(translateItems(items), checkedItem, listener);
    }

    public final void setLocalizedTitle(CharSequence title) {
        super.setTitle(UiStringTranslator.translate(title));
    }

    /**
     * Passes the layout through untranslated; the text inside it is left as the caller set it.
     */
    public final void setContentLayout(LinearLayout layout) {
        super.setView(layout);
    }

    public LocalizedDialogBuilder(Context context) {
        super(context);
    }

    /**
     * Each override returns this, so chained calls stay on this builder and keep translating.
     */
    @Override
    public final AlertDialog.Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        this.setLocalizedItems(items, listener);
        return this;
    }

    @Override
    public final AlertDialog.Builder setMessage(CharSequence message) {
        this.setLocalizedMessage(message);
        return this;
    }

    @Override
    public final AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.setLocalizedNegativeButton(text, listener);
        return this;
    }

    @Override
    public final AlertDialog.Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // Neutral buttons have no localized helper, so the translation is done here.
        super.setNeutralButton(UiStringTranslator.translate(text), listener);
        return this;
    }

    @Override
    public final AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.setLocalizedPositiveButton(text, listener);
        return this;
    }

    @Override
    public final AlertDialog.Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        this.setLocalizedSingleChoiceItems(items, checkedItem, listener);
        return this;
    }

    @Override
    public final AlertDialog.Builder setTitle(CharSequence title) {
        this.setLocalizedTitle(title);
        return this;
    }

    @Override
    public final AlertDialog.Builder setView(View view) {
        super.setView(view);
        return this;
    }
}
