/*
 * Sends a vote for a post and locks its two reaction buttons until the reply arrives. The click
 * disables and dims both buttons, picks the vote from mode, and passes every view and the post on
 * to a new ReactionCallback, which handles the reply.
 */
package mobi.peltetra.app;

import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONObject;

/**
 * Sends one vote: mode 0 is "like" (up), any other mode "dislike". Both buttons are disabled until
 * ReactionCallback handles the answer.
 */
public final class ReactionClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String key;
    /**
     * Not read here; it is only handed on to ReactionCallback with the other fields.
     */
    public final int expectedState;
    public final ShowMoreButton upButton;
    public final ShowMoreButton downButton;
    public final LinearLayout buttonRow;
    public final LinearLayout container;
    public final LinearLayout extraContainer;
    public final JSONObject post;
    public final int mode;

    public ReactionClickListener(MainActivity activity, String key, int expectedState, ShowMoreButton upButton, ShowMoreButton downButton, LinearLayout buttonRow, LinearLayout container, LinearLayout extraContainer, JSONObject post, int mode) {
        this.activity = activity;
        this.key = key;
        this.expectedState = expectedState;
        this.upButton = upButton;
        this.downButton = downButton;
        this.buttonRow = buttonRow;
        this.container = container;
        this.extraContainer = extraContainer;
        this.post = post;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // Both buttons are turned off, not just the tapped one, so a second tap on either cannot
        // send another vote while this one is pending.
        this.upButton.setEnabled(false);
        this.downButton.setEnabled(false);
        this.upButton.setAlpha(0.5f);
        this.downButton.setAlpha(0.5f);
        // Mode 0 sends Boolean.TRUE and any other mode sends Boolean.FALSE, so mode 1 or 5 both
        // count as a dislike.
        PelteTraApi.fetchById(this.key, this.mode == 0 ? Boolean.TRUE : Boolean.FALSE, new ReactionCallback(this.activity, this.key, this.expectedState, this.upButton, this.downButton, this.container, this.extraContainer, this.post, this.buttonRow));
    }
}
