package mobi.peltetra.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

/** Runs MainActivity against the API stand-in on 127.0.0.1, as a user would use it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static ApiServer server;

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    static {
        try {
            server = ApiServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("peltetra.api", server.apiUrl());
        System.setProperty("peltetra.flags", server.apiUrl().replace("api.php", "flags/"));
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("radio", 0);
    }

    /** Starts the app as a returning user with this interface language ("ru" or "en"). */
    protected MainActivity launch(String language) {
        prefs().edit().putString("language", language).commit();
        return launch();
    }

    protected MainActivity launch() {
        PelteTraApi.updateRequired = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    @After
    public void tearDown() {
        PelteTraApi.updateRequired = false;
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (RadioService.instance != null) {
            RadioService.instance.onDestroy();
        }
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on, as time passes on a device. */
    protected static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (network replies arrive from other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    protected void waitForText(String text) {
        waitUntil(() -> find(activity.getWindow().getDecorView(), text) != null);
    }

    /** All texts on screen, in order. */
    protected String screen() {
        StringBuilder out = new StringBuilder();
        for (TextView view : texts(activity.getWindow().getDecorView(), new ArrayList<>())) {
            out.append(view.getText()).append('\n');
        }
        return out.toString();
    }

    static List<TextView> texts(View view, List<TextView> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), into);
            }
        }
        return into;
    }

    /** The first shown TextView under root whose text contains text. */
    static TextView find(View root, String text) {
        for (TextView view : texts(root, new ArrayList<>())) {
            if (view.getText().toString().contains(text)) {
                return view;
            }
        }
        return null;
    }

    /** The last text on screen that is exactly this label (a bottom tab, a chip). */
    protected TextView exactly(String label) {
        TextView found = null;
        for (TextView view : texts(activity.getWindow().getDecorView(), new ArrayList<>())) {
            found = view.getText().toString().equals(label) ? view : found;
        }
        return found;
    }

    /** Taps a bottom tab. */
    protected void tab(String label) {
        ((View) exactly(label).getParent()).performClick();
        idle();
    }

    /** The first view whose content description is this text (icon buttons). */
    protected View described(String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Taps the first view showing this text (or its nearest clickable parent), as a user would. */
    protected void tap(String text) {
        waitForText(text);
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }
}
