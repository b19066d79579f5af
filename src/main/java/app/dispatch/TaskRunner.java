/*
 * Packs many unrelated small jobs into one Runnable. Each instance holds an integer kind, a target
 * and an argument, and run() casts the two objects to the types that kind expects and performs one
 * job. The jobs forward values and events to listeners, apply queued player state updates and
 * deliver player messages, and wire media-session controllers, players and clients. They also do
 * app work: fetching API JSON with an on-disk cache fallback, downloading and downsampling images,
 * and saving language and country choices. Kinds 6 and 7 do blocking network I/O and post their
 * results to PelteTraApi.mainHandler.
 */
package app.dispatch;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import analytics.EventCollector;
import analytics.EventStamp;
import app.dispatch2.Diagnostics;
import app.dispatch2.IntSource;
import app.dispatch2.ValueConsumer;
import audio.DispatchTask;
import audio.OutputRenderer;
import base.PlayerBase;
import codec.AudioEventData;
import codec.CodecEvent;
import common.MediaTimeline;
import common.PeriodInfo;
import common.PlayableItem;
import common.ReportedValue;
import common.TrackFormat;
import compat.CallerIdentity;
import compat.ControllerImpl;
import compat.ExtraCallbackStub;
import compat.ExtraSession;
import compat.SessionCompat;
import compat.SessionCompatImpl;
import compat.SessionToken;
import core.Holder;
import drm.SessionManager;
import drm.SessionReference;
import future.BaseFuture;
import future.CancelledMarker;
import future.ImmediateResult;
import future.ResultFuture;
import future.SettableResult;
import listener.IntListener;
import media.ControllerCompat;
import media.EventDispatcher;
import mobi.peltetra.app.FileModifiedTimeFunction;
import mobi.peltetra.app.ImageLoader;
import mobi.peltetra.app.JsonResultCallback;
import mobi.peltetra.app.JsonCallbackTask;
import mobi.peltetra.app.MainActivity;
import mobi.peltetra.app.PelteTraApi;
import mobi.peltetra.app.RadioPlayerListener;
import mobi.peltetra.app.RadioService;
import mobi.peltetra.app.Translator;
import mobi.peltetra.app.UiStringTranslator;
import playback.IndexedEvent;
import playback.PlaybackUpdate;
import player.Counters;
import player.PlaybackState;
import player.PlayerFailureException;
import player.PlayerImpl;
import player.PlayerMessage;
import player.PlaylistTimeline;
import player.ReportedValueEvent;
import player.TimelineHolder;
import playlist.PlaylistBundle;
import session.ClientInfo;
import session.CommandResult;
import session.ControllerAction;
import session.ControllerBinder;
import session.ControllerBinding;
import session.ControllerCallback;
import session.ControllerKey;
import session.ControllerState;
import session.FutureHelper;
import session.LegacyStub;
import session.PlayerWrapper;
import session.SessionImpl;
import session.SessionPlayerListener;
import session.SessionService;
import session.SessionStub;
import stream.LoadedPlaylist;
import stream.PlaylistLoader;
import stream.PlaylistTracker;

import org.json.JSONObject;

// Runnable that performs one of several small tasks, chosen by kind, on a target and an argument.
public final class TaskRunner implements Runnable {
    /**
     * Selects the branch in run(); values 0 to 28 have their own case, and every other value,
     * negatives included, falls to the default branch.
     */
    public final int kind;
    /**
     * Cast to a different type in each branch, so a target that does not match its kind fails with
     * ClassCastException when run() executes, not when the task is built.
     */
    public final Object target;
    public final Object argument;

    /**
     * The argument order is target, argument, kind, so callers must pass the kind last.
     */
    public TaskRunner(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Fixes the kind at 18, so run() only executes the given task.
     */
    public TaskRunner(SessionImpl target, ClientInfo clientInfo, Runnable task) {
        this.kind = 18;
        this.target = target;
        this.argument = task;
    }

    @Override
    public void run() {
        // Each case reads target and argument, does its work and returns; no case falls through
        // into the next.
        switch (kind) {
            case 0:
                ((ValueConsumer) target).accept(argument);
                return;
            case 1:
                ((EventSink) target).deliver((CodecEvent) argument);
                return;
            case 2: {
                // Stores the value on the player before notifying listeners, so a listener that
                // reads player.reportedValue already sees the new value.
                EventDispatcher dispatcher = (EventDispatcher) target;
                PlayerImpl player = dispatcher.listener.player;
                ReportedValue value = (ReportedValue) argument;
                player.reportedValue = value;
                ReportedValueEvent event = new ReportedValueEvent(value);
                player.listeners.sendEvent(25, event);
                return;
            }
            case 3: {
                EventDispatcher dispatcher = (EventDispatcher) target;
                Counters counters = (Counters) argument;
                // Taking the monitor makes earlier updates to the counters visible here.
                synchronized (counters) {
                }
                // The stamp is built for the collector's current reading period, and the counters
                // object itself goes into the event.
                EventCollector collector = dispatcher.listener.player.analyticsCollector;
                EventStamp stamp = collector.createEventStamp((PeriodId) collector.periodTracker.readingPeriod);
                collector.sendEvent(stamp, 1020, new CountersEvent(stamp, counters));
                return;
            }
            case 4: {
                // Reads the integer once from the source and hands that single value to the
                // listener.
                int value = ((IntSource) target).value();
                ((IntListener) argument).onValue(value);
                return;
            }
            case 5: {
                // Only cancellation is forwarded. If the source holds any other value, the
                // dependent future is left untouched, and cancel(false) does not interrupt a
                // running dependent.
                BaseFuture source = (SettableResult) target;
                Future dependent = (ResultFuture) argument;
                if (source.value instanceof CancelledMarker) {
                    dependent.cancel(false);
                }
                return;
            }
            case 6: {
                String url = (String) target;
                JsonResultCallback callback = (JsonResultCallback) argument;
                // These two locals carry the outcome to the callback posted at the end. Both may
                // end up set, because a parsed response whose success flag is false keeps result
                // while error holds its message.
                JSONObject result = null;
                String error = null;
                HttpURLConnection connection = null;
                try {
                    // Compares scheme, host and path with the configured base. The query string is
                    // not compared, so every API call to that endpoint passes regardless of its
                    // parameters.
                    Uri uri = Uri.parse(url);
                    Uri base = Uri.parse(PelteTraApi.BASE);
                    // Only requests to the API base's scheme, host and path are sent. Anything else
                    // fails here and goes to the cache fallback below.
                    if (!base.getScheme().equals(uri.getScheme()) || !base.getHost().equals(uri.getHost()) || !base.getPath().equals(uri.getPath())) {
                        throw new IOException("Неверный адрес API");
                    }
                    connection = PelteTraApi.openConnection(url, "GET", null);
                    int responseCode = connection.getResponseCode();
                    // Any status other than 200 becomes an IOException, so it reaches the cache
                    // fallback in the catch block.
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        throw new IOException("Сервер: HTTP " + responseCode);
                    }
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    try (InputStream inputStream = connection.getInputStream()) {
                        // Reads in 8 KiB chunks and checks the running total after each write. A
                        // body just over 8,000,000 bytes therefore fails after its last chunk,
                        // with no partial parse.
                        byte[] chunk = new byte[8192];
                        while (true) {
                            int read = inputStream.read(chunk);
                            if (read == -1) {
                                break;
                            }
                            buffer.write(chunk, 0, read);
                            if (buffer.size() > 8000000) {
                                throw new IOException("Слишком большой ответ");
                            }
                        }
                    }
                    result = new JSONObject(buffer.toString("UTF-8"));
                    // A body that parses but lacks a true success flag is treated like a network
                    // error and falls back to the cache.
                    if (!result.optBoolean("success")) {
                        throw new IOException(result.optString("error", "Ошибка API"));
                    }
                    // The cache is written only after a successful response, so the cached file
                    // for a URL always holds a response whose success flag was true.
                    if (PelteTraApi.cacheDir != null) {
                        try {
                            // The file name is derived from the full URL, query included, so each
                            // distinct request has its own cache entry and the fallback below
                            // finds it again.
                            try (FileOutputStream out = new FileOutputStream(PelteTraApi.hashedCacheFile(url))) {
                                out.write(result.toString().getBytes("UTF-8"));
                            }
                            // Trims the cache to 100 files, deleting those that sort first.
                            File[] files = PelteTraApi.cacheDir.listFiles();
                            if (files != null && files.length > 100) {
                                Arrays.sort(files, Comparator.comparingLong(new FileModifiedTimeFunction()));
                                // For example, with 103 files the loop deletes indexes 0, 1 and 2
                                // and leaves 100.
                                for (int index = 0; index < files.length - 100; index++) {
                                    files[index].delete();
                                }
                            }
                        } catch (Exception ignored) {
                            // A failed cache write still delivers the fresh response.
                        }
                    }
                } catch (Exception e) {
                    // Every failure, including a bad address, an HTTP error, an oversized body or
                    // a false success flag, is handled here, and the message becomes the
                    // callback's error.
                    error = e.getMessage();
                    if (PelteTraApi.cacheDir != null) {
                        try {
                            File cached = PelteTraApi.hashedCacheFile(url);
                            if (cached.exists()) {
                                // The cached copy is used only if it also carries a true success
                                // flag. It is then marked with "_offline" so the callback can tell
                                // that stale data was served, and the error is cleared.
                                JSONObject offline = new JSONObject(new String(Files.readAllBytes(cached.toPath()), "UTF-8"));
                                if (offline.optBoolean("success")) {
                                    result = offline;
                                    offline.put("_offline", true);
                                    error = null;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } finally {
                    // Runs on both the success and the failure path, after the cache fallback has
                    // been read.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Posted on every path. The callback receives a result, an error, or both, on the
                // thread behind PelteTraApi.mainHandler.
                PelteTraApi.mainHandler.post(new JsonCallbackTask(callback, result, error, 1));
                return;
            }
            case 7: {
                String url = (String) target;
                ImageView imageView = (ImageView) argument;
                HttpURLConnection connection = null;
                try {
                    URL imageUrl = new URL(url);
                    // Non-web URLs return before any connection is opened. The finally block still
                    // runs and skips disconnect because connection is null.
                    if (!imageUrl.getProtocol().equals("https") && !imageUrl.getProtocol().equals("http")) {
                        return;
                    }
                    connection = (HttpURLConnection) imageUrl.openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestProperty("User-Agent", "StationApp-Android/1.0");
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    // Stays false when the size cap stops the loop, so partly read images are
                    // dropped, not decoded.
                    boolean complete = false;
                    try (InputStream inputStream = connection.getInputStream()) {
                        byte[] chunk = new byte[4096];
                        while (true) {
                            int read = inputStream.read(chunk);
                            if (read == -1) {
                                complete = true;
                                break;
                            }
                            buffer.write(chunk, 0, read);
                            // Images above this size are not decoded.
                            if (buffer.size() > 4000000) {
                                break;
                            }
                        }
                    }
                    if (complete) {
                        byte[] bytes = buffer.toByteArray();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first decode only reads the image dimensions into options without
                        // building a bitmap, so the sample size can be chosen before pixels are
                        // allocated.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                        // Integer division by 480 of the larger side, never below 1. A 2000x1500
                        // image gives 2000/480 = 4 and decodes at about 500x375, while an 800x600
                        // image gives 1 and decodes at full size.
                        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 480);
                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                        if (bitmap != null) {
                            // Caching by URL happens before the result is posted, so any lookup
                            // made after the post already finds the bitmap.
                            ImageLoader.bitmapCache.put(url, bitmap);
                            // The view, URL and bitmap go to a kind-4 task of the sibling
                            // dispatcher, run on the main handler's thread.
                            PelteTraApi.mainHandler.post(new app.dispatch2.TaskRunner(url, imageView, bitmap, 4));
                        }
                    }
                } catch (Exception e) {
                    // The image stays unset when loading fails.
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return;
            }
            case 8: {
                MainActivity activity = (MainActivity) target;
                ((AlertDialog) argument).dismiss();
                activity.selectCountry(null);
                return;
            }
            case 9: {
                MainActivity activity = (MainActivity) target;
                EditText editText = (EditText) argument;
                // Leading and trailing spaces are trimmed first, so "  a " counts as one character
                // and is rejected.
                String query = editText.getText().toString().trim();
                if (query.length() < 2) {
                    editText.setError(UiStringTranslator.translateString("Введите минимум 2 символа"));
                } else {
                    ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    // The last argument is true only while the current section is "search", and
                    // the constant-first equals also gives false when currentSection is null.
                    activity.loadStations(activity.searchUrl(query), "Результаты поиска", "search".equals(activity.currentSection));
                }
                return;
            }
            case 10: {
                MainActivity activity = (MainActivity) target;
                AlertDialog[] dialogs = (AlertDialog[]) argument;
                // pendingEnglish serves as the language choice here: true stores "en", false stores
                // "ru".
                boolean english = activity.pendingEnglish;
                JSONObject country = activity.pendingCountry;
                // Only the first slot of the array is read, and a null slot is skipped.
                AlertDialog dialog = dialogs[0];
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A null pending country stores an empty key and removes both stored display names
                // in the branch below.
                String countryKey = country == null ? "" : country.optString("tr_name", "");
                SharedPreferences.Editor editor = activity.getSharedPreferences("radio", Context.MODE_PRIVATE).edit().putString("language", english ? "en" : "ru").putString("country", countryKey);
                if (country != null) {
                    // Each display name falls back to the one before it. For example, a country
                    // with tr_name "x" and only name "y" stores "y" for both the Russian and the
                    // English name.
                    String nameRu = country.optString("name", countryKey);
                    String nameEn = country.optString("en_name", nameRu);
                    editor.putString("country_name_ru", nameRu);
                    editor.putString("country_name_en", nameEn);
                } else {
                    editor.remove("country_name_ru");
                    editor.remove("country_name_en");
                }
                // apply() commits the preference edits asynchronously. The fields set below do not
                // depend on that write, so the new language and country take effect right away.
                editor.apply();
                Translator.enabled = english;
                PelteTraApi.country = countryKey == null ? "" : countryKey.trim();
                // The generation counter is bumped and the back stack cleared before the UI is
                // rebuilt, and the home list is then loaded with the new language and country.
                activity.generation++;
                activity.backStack.clear();
                activity.buildUi();
                activity.loadStations(PelteTraApi.buildUrl(0), "Главная", false);
                return;
            }
            case 11: {
                View view = (FrameLayout) target;
                ViewGroup viewGroup = (FrameLayout) argument;
                // Removal happens only while the view is still a child of this group, so a view
                // that was already removed or moved elsewhere is left alone.
                if (view.getParent() == viewGroup) {
                    viewGroup.removeView(view);
                }
                return;
            }
            case 12: {
                // The argument is the item captured when this retry was scheduled; the check below
                // compares it by reference with the player's current item.
                RadioService service = ((RadioPlayerListener) target).service;
                // Retries only when all three hold: a player exists, it is still on the item this
                // task was created for, and it is not playing. A later item is not interrupted.
                if (RadioService.getPlayer(service) != null
                        && ((PlayerBase) RadioService.getPlayer(service)).currentItem() == (PlayableItem) argument
                        && !((PlayerImpl) RadioService.getPlayer(service)).isPlaying()) {
                    ((PlayerImpl) RadioService.getPlayer(service)).prepare();
                    ((PlayerImpl) RadioService.getPlayer(service)).play();
                }
                return;
            }
            case 13: {
                PlayerImpl player = (PlayerImpl) target;
                PlaybackUpdate update = (PlaybackUpdate) argument;
                // Each update pays off some outstanding operations. The state is applied only when
                // the count reaches zero. For example, pending 3 minus 2 leaves 1 and applies
                // nothing, and a later update with 1 brings it to 0 and applies its state.
                int remaining = player.pendingAcks - update.operationAcks;
                player.pendingAcks = remaining;
                // A discontinuity stays latched across updates that do not bring the count to
                // zero, so its reason survives until the state is finally applied.
                if (update.hasDiscontinuity) {
                    player.pendingDiscontinuityReason = update.discontinuityReason;
                    player.hasPendingDiscontinuity = true;
                }
                if (remaining == 0) {
                    PlaybackState state = (PlaybackState) update.state;
                    MediaTimeline timeline = state.timeline;
                    // Moving from a non-empty timeline to an empty one resets the pending window
                    // index to -1 and the pending position to 0.
                    if (!player.playbackState.timeline.isEmpty() && timeline.isEmpty()) {
                        player.pendingIndex = -1;
                        player.pendingPositionMs = 0L;
                    }
                    if (!timeline.isEmpty()) {
                        List timelines = Arrays.asList(((PlaylistTimeline) timeline).timelines);
                        // The playlist's child timelines map one-to-one, by index, onto the
                        // player's holders, so their counts must match before they are assigned.
                        Diagnostics.check(timelines.size() == player.holders.size());
                        for (int index = 0; index < timelines.size(); index++) {
                            ((TimelineHolder) player.holders.get(index)).timeline = (MediaTimeline) timelines.get(index);
                        }
                    }
                    boolean positionChanged = true;
                    long positionUs;
                    if (player.hasPendingDiscontinuity) {
                        // A discontinuity that keeps the same period and lands on the current
                        // position is not reported as a position change.
                        if (state.periodId.equals(player.playbackState.periodId) && state.requestedPositionUs == player.playbackState.positionUs) {
                            positionChanged = false;
                        }
                        if (positionChanged) {
                            // For content periods the requested position is shifted by the
                            // period's offset. For example, a requested 5,000,000 us with an
                            // offset of 2,000,000 us gives 7,000,000 us. Ad periods and empty
                            // timelines use the requested position as is.
                            if (!timeline.isEmpty() && !state.periodId.isAd()) {
                                long requestedPositionUs = state.requestedPositionUs;
                                PeriodInfo period = player.period;
                                timeline.fillPeriod(state.periodId.uid, period);
                                positionUs = requestedPositionUs + period.offsetUs;
                            } else {
                                positionUs = state.requestedPositionUs;
                            }
                        } else {
                            // This constant is passed whenever no position change is reported.
                            positionUs = -9223372036854775807L;
                        }
                    } else {
                        positionChanged = false;
                        positionUs = -9223372036854775807L;
                    }
                    // The flag is cleared before the state update, so listeners triggered by it do
                    // not see a discontinuity that is still pending.
                    player.hasPendingDiscontinuity = false;
                    player.updatePlaybackState(state, 1, positionChanged, player.pendingDiscontinuityReason, positionUs, -1, false);
                }
                return;
            }
            case 14: {
                PlayerMessage message = (PlayerMessage) argument;
                try {
                    // Taking the monitor makes the message's fields visible on this thread.
                    synchronized (message) {
                    }
                    try {
                        message.target.handleMessage(message.type, message.payload);
                    } finally {
                        // Marked processed in the finally block, so whoever waits on the message
                        // is released even when the handler throws.
                        message.markProcessed(true);
                    }
                    return;
                } catch (PlayerFailureException e) {
                    Diagnostics.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    // The failure is logged and then rethrown unchecked, after the message has
                    // already been marked processed.
                    throw new RuntimeException(e);
                }
            }
            case 15: {
                ControllerBinding binding = (ControllerBinding) target;
                SessionToken token = (SessionToken) argument;
                ControllerCompat compat = new ControllerCompat(binding.context, token);
                // The new compat controller is stored on the binding before the null-callback
                // check, so it stays stored even when that check throws.
                binding.controllerCompat = compat;
                ControllerCallback callback = binding.callback;
                Handler handler = binding.owner.handler;
                if (callback == null) {
                    throw new IllegalArgumentException("callback must not be null");
                }
                // Set.add returns false for a callback that is already registered, which leads to
                // the warning below and no second registration.
                if (((Set) compat.callbacks).add(callback)) {
                    // Handler() with no arguments binds to the calling thread's looper and is used
                    // only when the owner has no handler.
                    if (handler == null) handler = new Handler();
                    callback.setHandler(handler);
                    ControllerImpl impl = (ControllerImpl) compat.impl;
                    impl.controller.registerCallback(callback.frameworkCallback, handler);
                    // Under the impl lock, a callback is either registered with the extra session
                    // right away or queued in pendingCallbacks when no extra binder is available
                    // yet.
                    synchronized (impl.lock) {
                        ExtraSession extraSession = impl.token.extraBinder();
                        if (extraSession != null) {
                            ExtraCallbackStub stub = new ExtraCallbackStub(callback);
                            impl.callbackMap.put(callback, stub);
                            callback.extraCallback = stub;
                            try {
                                extraSession.registerCallbackListener(stub);
                                callback.postEvent(13, null, null);
                            } catch (RemoteException e) {
                                // A failed remote registration is only logged; the stub stays in
                                // callbackMap and on the callback.
                                Log.e("MediaControllerCompat", "Dead object in registerCallback.", e);
                            }
                        } else {
                            callback.extraCallback = null;
                            impl.pendingCallbacks.add(callback);
                        }
                    }
                } else {
                    Log.w("MediaControllerCompat", "the callback has already been registered");
                }
                return;
            }
            case 16: {
                ControllerState state = (ControllerState) target;
                // Once the state is released, queued actions are dropped without being applied.
                if (!state.released) {
                    ((ControllerAction) argument).apply(state);
                }
                return;
            }
            case 17: {
                // The session's query result completes the settable future passed as the argument.
                Boolean value = ((SessionImpl) target).queryResult();
                ((SettableResult) argument).set(value);
                return;
            }
            case 18:
                ((Runnable) argument).run();
                return;
            case 19: {
                SessionImpl session = (SessionImpl) target;
                LegacyStub legacyStub = session.legacyStub;
                PlayerWrapper wrapper = (PlayerWrapper) argument;
                // The wrapper is installed and a listener is attached before the broadcast, so
                // callbacks fired by the broadcast already see the new player.
                session.playerWrapper = wrapper;
                SessionPlayerListener listener = new SessionPlayerListener(session, wrapper);
                wrapper.addListener(listener);
                session.playerListener = listener;
                try {
                    legacyStub.broadcastCallback.onPlayerChanged(0, wrapper);
                } catch (RemoteException e) {
                    // A remote failure is logged and setup continues, so the session is still
                    // activated and its commands updated.
                    Diagnostics.logError("MediaSessionImpl", "Exception in using media1 API", e);
                }
                SessionCompat sessionCompat = legacyStub.sessionCompat;
                ((SessionCompatImpl) sessionCompat.impl).session.setActive(true);
                Iterator iterator = ((ArrayList) sessionCompat.listeners).iterator();
                if (iterator.hasNext()) {
                    // Entries in this list are not expected; any one is rejected.
                    iterator.next();
                    throw new ClassCastException();
                }
                // Player info and available commands are taken from the new wrapper last, after
                // activation.
                session.playerInfo = wrapper.createPlayerInfo();
                session.updateCommands(wrapper.availableCommands());
                return;
            }
            case 20: {
                ImmediateResult future = (ImmediateResult) target;
                CommandResult result;
                try {
                    // A cancelled future maps to result code 1 and a failed or interrupted one to
                    // -1, so the receiver always gets a reply.
                    result = (CommandResult) future.get();
                    Diagnostics.checkNotNull(result, "SessionResult must not be null");
                } catch (CancellationException e) {
                    Diagnostics.logWarning("MediaSessionLegacyStub", "Custom command cancelled", e);
                    result = new CommandResult(1);
                } catch (ExecutionException | InterruptedException e) {
                    Diagnostics.logWarning("MediaSessionLegacyStub", "Custom command failed", e);
                    result = new CommandResult(-1);
                }
                ((ResultReceiver) argument).send(result.resultCode, result.extras);
                return;
            }
            case 21: {
                SessionImpl session = (SessionImpl) target;
                ClientInfo client = session.notificationController();
                Intent intent = (Intent) argument;
                if (client == null) {
                    ComponentName component = intent.getComponent();
                    // Without a notification controller, a client identity is built from the
                    // intent's target package, with a fixed service name used when the intent has
                    // no component.
                    String packageName = component != null ? component.getPackageName() : "androidx.media3.session.MediaSessionService";
                    client = new ClientInfo(new CallerIdentity(-1, -1, packageName), 1005001300, 7, false, null, Bundle.EMPTY);
                }
                // Media button intents the session does not recognize are only logged.
                if (!session.handleMediaButton(client, intent)) Diagnostics.logInfo("MSessionService", "Ignored unrecognized media button intent.");
                return;
            }
            case 22: {
                HashMap pendingFutures = ((SessionService) target).pendingFutures;
                ControllerKey key = (ControllerKey) argument;
                // A key with no pending future only has its owner's pending task cleared; an
                // existing future is released first.
                ResultFuture removed = (ResultFuture) pendingFutures.remove(key);
                if (removed != null) FutureHelper.release(removed);
                // The owner's reference is cleared in both cases, so a later task for the same
                // owner starts from an empty slot.
                key.owner.pendingTask = null;
                return;
            }
            case 23: {
                SessionStub stub = (SessionStub) target;
                IBinder binder = ((ControllerBinder) argument).asBinder();
                ControllerRegistry registry = stub.registry;
                // A binder with no registered client is ignored; otherwise that client's registry
                // entry is removed.
                ClientInfo client = registry.findByBinder(binder);
                if (client != null) {
                    registry.remove(client);
                }
                return;
            }
            case 24:
                ((SessionStub) target).registry.disconnect((ClientInfo) argument);
                return;
            case 25: {
                EventDispatcher dispatcher = (EventDispatcher) target;
                Counters counters = (Counters) argument;
                // Taking the monitor makes earlier updates to the counters visible here.
                synchronized (counters) {
                }
                EventCollector collector = dispatcher.listener.player.analyticsCollector;
                // Uses the same stamp construction as kind 3 but sends an IndexedEvent in place of
                // a counters event.
                collector.sendEvent(collector.createEventStamp((PeriodId) collector.periodTracker.readingPeriod), 1013, new IndexedEvent(27));
                return;
            }
            case 26: {
                AudioEventData data = (AudioEventData) argument;
                EventDispatcher dispatcher = ((OutputRenderer) ((Holder) target).value).eventDispatcher;
                Handler handler = dispatcher.handler;
                // The data is handed to the dispatcher's own handler. When that handler is null
                // the event is dropped.
                if (handler != null) handler.post(new DispatchTask(dispatcher, data, 2));
                return;
            }
            case 27: {
                SessionReference reference = (SessionReference) target;
                SessionManager manager = reference.manager;
                // A session is acquired only while the manager's prepare count is non-zero and the
                // reference has not been released; otherwise the reference keeps no session.
                if (manager.prepareCount != 0 && !reference.released) {
                    reference.session = manager.acquireSession(manager.playbackLooper, reference.eventDispatcher, (TrackFormat) argument, false);
                    // Added to the manager's references only after a successful acquire.
                    manager.references.add(reference);
                }
                return;
            }
            case 28: {
                Holder trackerHolder = ((PlaylistLoader) target).trackerHolder;
                LoadedPlaylist playlist = (LoadedPlaylist) argument;
                ((PlaylistBundle) ((PlaylistTracker) trackerHolder.value).state.bundles.get(playlist.key)).reload(true);
                return;
            }
            default: {
                PlaylistBundle bundle = (PlaylistBundle) target;
                // The pending flag is cleared before load() runs, so a new load can be scheduled
                // again while this one proceeds.
                bundle.loadPending = false;
                bundle.load((Uri) argument);
                return;
            }
        }
    }
}
