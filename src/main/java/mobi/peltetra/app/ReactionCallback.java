/*
 * Applies a reaction response for a station's post to its views. Mode 1, from the first
 * constructor, loads the current reaction state: it shows the up and down button row and attaches
 * a ReactionClickListener to each button when voting is allowed, and otherwise hides the row. Mode
 * 0, from the second constructor, handles the reply after a reaction is sent: it refreshes the
 * reaction views, re-enables the buttons or hides the row, and shows any server message. Both
 * modes act only while the activity's generation still equals the captured value, the activity is
 * not finishing, and the current station's id still equals key.
 */
package mobi.peltetra.app;

import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONObject;

public final class ReactionCallback implements JsonResultCallback {
    public final int mode;
    public final MainActivity activity;
    public final String key;
    public final int expectedState;
    public final LinearLayout container;
    public final LinearLayout extraContainer;
    public final JSONObject post;
    public final LinearLayout buttonRow;
    public final ShowMoreButton upButton;
    public final ShowMoreButton downButton;

    /**
     * Builds a mode 1 callback; the two constructors differ only in parameter order, and that
     * order selects the mode.
     */
    public ReactionCallback(MainActivity activity, String key, int expectedState, LinearLayout container, LinearLayout extraContainer, JSONObject post, LinearLayout buttonRow, ShowMoreButton upButton, ShowMoreButton downButton) {
        this.mode = 1;
        this.activity = activity;
        this.key = key;
        this.expectedState = expectedState;
        this.container = container;
        this.extraContainer = extraContainer;
        this.post = post;
        this.buttonRow = buttonRow;
        this.upButton = upButton;
        this.downButton = downButton;
    }

    /**
     * Builds a mode 0 callback; in this signature the buttons come before the containers.
     */
    public ReactionCallback(MainActivity activity, String key, int expectedState, ShowMoreButton upButton, ShowMoreButton downButton, LinearLayout container, LinearLayout extraContainer, JSONObject post, LinearLayout buttonRow) {
        this.mode = 0;
        this.activity = activity;
        this.key = key;
        this.expectedState = expectedState;
        this.upButton = upButton;
        this.downButton = downButton;
        this.container = container;
        this.extraContainer = extraContainer;
        this.post = post;
        this.buttonRow = buttonRow;
    }

    @Override // mobi.peltetra.app.JsonResultCallback
    public final void onResult(JSONObject response, String error) {
        switch (this.mode) {
            case 0:
                {
                    String key = this.key;
                    MainActivity activity = this.activity;
                    // A stale generation, a finishing activity or a changed station drops the
                    // response without touching any views.
                    if (activity.generation == this.expectedState && !activity.isFinishing()) {
                        JSONObject station = activity.currentStation;
                        if (station != null && key.equals(PelteTraApi.extractId(station))) {
                            View up = this.upButton;
                            View down = this.downButton;
                            // On success the buttons are enabled again only if the user has not
                            // voted and show_buttons is true; otherwise the whole row is hidden.
                            if (error == null && response != null) {
                                MainActivity.updateReactionViews(response, this.container, this.extraContainer, this.post);
                                if (!response.optBoolean("voted") && response.optBoolean("show_buttons")) {
                                    up.setEnabled(true);
                                    down.setEnabled(true);
                                    up.setAlpha(1.0F);
                                    down.setAlpha(1.0F);
                                } else {
                                    this.buttonRow.setVisibility(View.GONE);
                                }
                                // The message is cleaned, then translated, and shown only when it
                                // is non-empty.
                                String message = MainActivity.cleanText(response.optString("message"));
                                if (!message.isEmpty()) {
                                    activity.showToast(Translator.translate(message));
                                }
                            } else {
                                // On failure the buttons return to enabled and full opacity so
                                // another tap is possible, and the toast appends the error text
                                // after a colon when one was given.
                                up.setEnabled(true);
                                down.setEnabled(true);
                                up.setAlpha(1.0F);
                                down.setAlpha(1.0F);
                                activity.showToast(new StringBuilder()
                                        .append(Translator.translate("Не удалось отправить реакцию"))
                                        .append(error == null ? "" : ": ".concat(error)).toString());
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    String key = this.key;
                    MainActivity activity = this.activity;
                    int expectedState = this.expectedState;
                    if (activity.generation == expectedState && !activity.isFinishing()) {
                        JSONObject station = activity.currentStation;
                        // Mode 1 does nothing on an error or a null response; no views change.
                        if (station != null && key.equals(PelteTraApi.extractId(station)) && error == null && response != null) {
                            LinearLayout container = this.container;
                            LinearLayout extraContainer = this.extraContainer;
                            JSONObject post = this.post;
                            MainActivity.updateReactionViews(response, container, extraContainer, post);
                            boolean canVote = response.optBoolean("can_vote");
                            LinearLayout buttonRow = this.buttonRow;
                            // The row is shown only when both can_vote and show_buttons are true;
                            // both listeners capture the same key and generation, with 0 for the
                            // up button and 1 for the down button.
                            if (canVote && response.optBoolean("show_buttons")) {
                                buttonRow.setVisibility(View.VISIBLE);
                                ShowMoreButton up = this.upButton;
                                ShowMoreButton down = this.downButton;
                                up.setOnClickListener(new ReactionClickListener(activity, key, expectedState, up, down, buttonRow, container, extraContainer, post, 0));
                                down.setOnClickListener(new ReactionClickListener(activity, key, expectedState, up, down, buttonRow, container, extraContainer, post, 1));
                            } else {
                                buttonRow.setVisibility(View.GONE);
                            }
                        }
                    }
                    return;
                }
        }
    }
}
