/*
 * Picks one of several unrelated jobs by kind. The five Object fields are cast differently for
 * each kind, so every construction must place objects of the expected types in the matching slots,
 * or run() throws ClassCastException. Kinds 0 and 1 drive country selection in MainActivity. Kinds
 * 2 to 9 serve media session work: result dispatch, notification updates, queue building,
 * controller connection and player tasks. The default branch releases an AudioTrack and shuts down
 * the shared release executor once no releases remain pending.
 */
package mobi.peltetra.app;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import mobi.peltetra.app.ClientHolder;
import audio.AudioOutput;
import collect.FixedList;
import common.FutureConsumer;
import common.LogUtil;
import app.dispatch2.TaskRunner;
import compat.CompatSessionImpl;
import compat.ItemDescription;
import compat.QueueEntry;
import concurrent.FutureUtils;
import futures.AbstractResultFuture;
import futures.ResultFuture;
import futures.SettableResultFuture;
import media.MediaEntry;
import prefs.PrefsStore;
import session.ConnectResult;
import session.ConnectionHost;
import session.ConnectionInfo;
import session.ControllerBinder;
import session.ControllerCallback;
import session.ControllerEntry;
import session.ControllerFuture;
import session.ControllerListener;
import session.Conversions;
import session.FutureSequencer;
import session.InProcessBinder;
import session.LegacySessionBridge;
import session.LocalControllerBinder;
import session.NotificationController;
import session.PlaybackSession;
import session.PlayerConnection;
import session.PlayerHolder;
import session.PlayerState;
import session.PlayerTask;
import session.QueueBuilder;
import session.ResultHandler;
import session.SessionCore;
import session.SessionStub;
import util.Gate;
import util.TrackConfig;

/**
 * Runs one of several small tasks, selected by {@code kind}, on the objects it was given.
 */
public final class MultiTaskRunnable implements Runnable {
    /**
     * These are generic slots whose meaning depends on kind, as the casts in run() show.
     */
    public final int kind;
    public final Object callback;
    public final Object extra;
    public final Object owner;
    public final Object payload;

    /**
     * The argument order is owner, payload, extra, callback, which differs from the field
     * declaration order, so callers must follow this signature.
     */
    public MultiTaskRunnable(Object owner, Object payload, Object extra, Object callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
        this.callback = callback;
    }

    /**
     * Builds a kind 3 task that later hands the action and bundle for the connection to the
     * controller's main executor.
     */
    public MultiTaskRunnable(NotificationController notificationController, PlaybackSession session, String action,
            Bundle bundle, PlayerConnection connection) {
        this.kind = 3;
        this.owner = notificationController;
        this.payload = action;
        this.extra = bundle;
        this.callback = connection;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    // Kind 0 expects payload to be the chosen country JSON, extra a ShowMoreButton
                    // and callback the open AlertDialog.
                    JSONObject selection = (JSONObject) this.payload;
                    MainActivity activity = (MainActivity) this.owner;
                    // The filter is stored before selectedCountryName() is read, so the button shows
                    // the title of the new selection.
                    activity.pendingCountry = selection;
                    String title = activity.selectedCountryName();
                    ((ShowMoreButton) this.extra).setText(title);
                    ((AlertDialog) this.callback).dismiss();
                    return;
                }
            case 1:
                {
                    MainActivity activity = (MainActivity) this.owner;
                    LinearLayout layout = ((LinearLayout[]) this.payload)[0];
                    String title = (String) this.extra;
                    String value = (String) this.callback;
                    // Kind 1 reloads the country picker in the first shared layout, with extra as
                    // the title and callback as the value for CategoryCallback mode 1.
                    activity.loadCountryPicker(layout, title, new CategoryCallback(1, title, value, activity));
                    return;
                }
            case 2:
                {
                    ClientHolder clientHolder = (ClientHolder) this.owner;
                    AtomicBoolean cancelled = (AtomicBoolean) this.payload;
                    ResultHandler resultHandler = (ResultHandler) this.extra;
                    AtomicBoolean skipped = (AtomicBoolean) this.callback;
                    // The cancelled check and the dispatch run under clientHolder.lock, so they
                    // are atomic with respect to other code holding that lock; when cancelled,
                    // skipped records that the handler did not run.
                    synchronized (clientHolder.lock) {
                        if (!cancelled.get()) {
                            clientHolder.dispatch(resultHandler);
                        } else {
                            skipped.set(true);
                        }
                    }
                    return;
                }
            case 3:
                {
                    NotificationController notificationController = (NotificationController) this.owner;
                    PlayerConnection playerConnection = (PlayerConnection) this.callback;
                    String action = (String) this.payload;
                    Bundle bundle = (Bundle) this.extra;
                    TaskRunner task = new TaskRunner(notificationController, playerConnection, action, bundle);
                    // The work is handed to the controller's main executor rather than run on the
                    // current thread.
                    notificationController.mainExecutor.execute(task);
                    return;
                }
            case 4:
                {
                    AbstractResultFuture future = (ControllerFuture) this.payload;
                    ControllerListener listener = (ControllerListener) this.extra;
                    PlaybackSession session = (PlaybackSession) this.callback;
                    NotificationController notificationController = (NotificationController) this.owner;
                    try {
                        // A zero timeout requires the future to be complete already; otherwise
                        // TimeoutException sends control to the catch block, which removes the
                        // session.
                        PlayerConnection playerConnection = (PlayerConnection) future.get(0L, TimeUnit.MILLISECONDS);
                        PlayerConnection connected = notificationController.getConnectedController(session);
                        // Show the notification only when a connected controller has media and is not idle.
                        if (connected != null && !connected.getTimeline().isEmpty()
                                && connected.getPlaybackState() != 1) {
                            listener.service.onUpdateNotificationInternal(listener.session, false);
                        }
                        playerConnection.addListener(listener);
                    } catch (CancellationException | ExecutionException | InterruptedException | TimeoutException e) {
                        // Any failure to obtain the controller drops the session from the service.
                        notificationController.service.removeSession(session);
                    }
                    return;
                }
            case 5:
                {
                    QueueBuilder queueBuilder = (QueueBuilder) this.owner;
                    // Each finished load increments the shared counter, and only the call whose
                    // count equals items.size() builds the queue; with 3 items the calls see 1, 2
                    // and 3, and only the third builds it.
                    int completed = ((AtomicInteger) this.payload).incrementAndGet();
                    ArrayList items = (ArrayList) this.extra;
                    if (completed == items.size()) {
                        ArrayList queue = new ArrayList<>();
                        int index = 0;
                        while (true) {
                            ArrayList bitmapFutures = (ArrayList) this.callback;
                            if (index >= bitmapFutures.size()) {
                                break;
                            }
                            ResultFuture bitmapFuture = (ResultFuture) bitmapFutures.get(index);
                            Bitmap bitmap = null;
                            // A null future or a failed load leaves bitmap null, and the item is
                            // still queued without a bitmap.
                            if (bitmapFuture != null) {
                                try {
                                    bitmap = (Bitmap) FutureUtils.getDone(bitmapFuture);
                                } catch (CancellationException | ExecutionException e) {
                                    LogUtil.logWarning("MediaSessionLegacyStub", "Failed to get bitmap", e);
                                }
                            }
                            ItemDescription description = Conversions.toDescription((MediaEntry) items.get(index), bitmap);
                            long queueId = index == -1 ? -1L : index;
                            // The queue id equals the item's position in items.
                            queue.add(new QueueEntry(null, description, queueId));
                            index++;
                        }
                        LegacySessionBridge.setQueue(((LegacySessionBridge) queueBuilder.owner).compatSession, queue);
                    }
                    return;
                }
            case 6:
                {
                    // The result is stored before the gate opens, so a thread waiting on the gate
                    // reads it only after it has been set.
                    ConnectResult result = ((ConnectionHost) this.owner).session.connect((ControllerEntry) this.extra);
                    ((AtomicReference) this.payload).set(result);
                    ((Gate) this.callback).open();
                    return;
                }
            case 7:
                {
                    ControllerEntry controller = (ControllerEntry) this.payload;
                    SessionCore session = (SessionCore) this.extra;
                    ControllerBinder controllerBinder = (ControllerBinder) this.callback;
                    SessionStub stub = (SessionStub) this.owner;
                    ClientHolder controllers = stub.controllers;
                    boolean connected = false;
                    try {
                        // The controller leaves the pending set first, even when the session turns
                        // out to be released.
                        stub.pendingControllers.remove(controller);
                        // Returning here still runs the finally block, so the controller receives
                        // onDisconnected.
                        if (session.isReleased()) {
                            return;
                        }
                        ControllerCallback controllerCallback = (ControllerCallback) controller.callback;
                        LogUtil.checkNotNull(controllerCallback);
                        IBinder binder = controllerCallback.controller.asBinder();
                        ConnectResult result = session.connect(controller);
                        // A repeated request is logged but still re-added with the new commands.
                        if (controllers.isConnected(controller)) {
                            LogUtil.warn("MediaSessionStub",
                                    "Controller " + controller + " has sent connection request multiple times");
                        }
                        controllers.addController(binder, controller, result.sessionCommands, result.playerCommands);
                        FutureSequencer sequencer = controllers.sequencerFor(controller);
                        // Without a sequencer the request is dropped, and the finally block
                        // reports a disconnect.
                        if (sequencer == null) {
                            LogUtil.warn("MediaSessionStub",
                                    "Ignoring connection request from unknown controller info");
                            return;
                        }
                        PlayerHolder player = session.player;
                        PlayerState playerState = stub.playerInfoFor(player.createPlayerState());
                        MediaSession.Token platformToken = (MediaSession.Token) ((CompatSessionImpl) session.legacyStub.compatSession.impl).sessionToken.token;
                        FixedList customLayout = result.customLayout;
                        FixedList buttonPreferences = result.buttonPreferences;
                        // When the connect result has a null custom layout or null button
                        // preferences, the session defaults are used instead.
                        ConnectionInfo connectionInfo = new ConnectionInfo(1005001300, 4, stub, session.sessionActivity,
                                customLayout == null ? session.defaultCustomLayout : customLayout,
                                buttonPreferences == null ? session.defaultButtonPreferences : buttonPreferences,
                                session.itemButtons, result.sessionCommands, result.playerCommands,
                                player.getAvailableCommands(), session.sessionToken.impl.getExtras(),
                                session.sessionExtras, playerState, platformToken);
                        // Release is checked again after the info is built; a released session
                        // gets onDisconnected through the finally block.
                        if (session.isReleased()) {
                            return;
                        }
                        try {
                            int sequence = sequencer.nextSequenceNumber();
                            Bundle bundle;
                            if (controllerBinder instanceof LocalControllerBinder) {
                                // In-process controllers receive the connection state as a binder.
                                bundle = new Bundle();
                                InProcessBinder inProcessBinder = new InProcessBinder(connectionInfo);
                                bundle.putBinder(ConnectionInfo.KEY_IN_PROCESS_BINDER, inProcessBinder);
                            } else {
                                // Remote controllers receive a bundle produced for their reported
                                // interface version.
                                bundle = connectionInfo.toBundle(controller.interfaceVersion);
                            }
                            controllerBinder.onConnected(sequence, bundle);
                            connected = true;
                        } catch (RemoteException e) {
                            // The controller is gone; it is disconnected below.
                        }
                    } finally {
                        // Every exit that did not reach onConnected ends with onDisconnected: a
                        // released session, an unknown sequencer, a remote failure or any thrown
                        // exception.
                        if (!connected) {
                            try {
                                controllerBinder.onDisconnected();
                            } catch (RemoteException e) {
                                // Nothing left to notify.
                            }
                        }
                    }
                    return;
                }
            case 8:
                {
                    FutureConsumer consumer = (FutureConsumer) this.extra;
                    ResultFuture source = (ResultFuture) this.callback;
                    // A released session completes result with null without calling the consumer.
                    boolean released = ((SessionCore) this.owner).isReleased();
                    AbstractResultFuture result = (SettableResultFuture) this.payload;
                    if (released) {
                        result.set(null);
                    } else {
                        try {
                            // Any Throwable from the consumer becomes the future's exception, so
                            // result completes either way.
                            consumer.accept(source);
                            result.set(null);
                        } catch (Throwable e) {
                            result.setException(e);
                        }
                    }
                    return;
                }
            case 9:
                {
                    SessionCore session = (SessionCore) this.owner;
                    // The player task runs only while the session is not released; otherwise it is
                    // skipped without notice.
                    if (!session.isReleased()) {
                        ((PlayerTask) this.payload).apply(session.player, (ControllerEntry) this.extra, (List) this.callback);
                    }
                    return;
                }
            default:
                {
                    AudioTrack audioTrack = (AudioTrack) this.owner;
                    PrefsStore prefsStore = (PrefsStore) this.payload;
                    Handler handler = (Handler) this.extra;
                    TrackConfig trackConfig = (TrackConfig) this.callback;
                    try {
                        // release runs after flush, and the finally block runs even if either call
                        // throws.
                        audioTrack.flush();
                        audioTrack.release();
                    } finally {
                        // The follow-up task is posted only when a prefs store exists and the
                        // handler's thread is still alive.
                        if (prefsStore != null && handler.getLooper().getThread().isAlive()) {
                            handler.post(new app.dispatch.TaskRunner(prefsStore, trackConfig, 26));
                        }
                        synchronized (AudioOutput.releaseLock) {
                            // The decrement and the zero check share releaseLock, so exactly one
                            // release reaches zero; with two pending, the first leaves 1 and the
                            // second shuts the executor down and clears it.
                            if (--AudioOutput.pendingReleases == 0) {
                                AudioOutput.releaseExecutor.shutdown();
                                AudioOutput.releaseExecutor = null;
                            }
                        }
                    }
                    return;
                }
        }
    }
}
