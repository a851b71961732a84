/*
 * Drives the auto-hide of registered visibility listeners. The constructor subscribes to playback,
 * playlist, ad, cast and accessibility events, and events and setters update the playing, casting,
 * settingsOpen, userInteracting and castMenuVisible flags. Depending on the case, they then show
 * listeners at once, hide them on IMA break start, or post a ListenerNotifier on the handler. Only
 * one hide task is tracked, and every scheduling path removes the old one before posting, so the
 * countdown restarts. ListenerNotifier rereads the flags when it fires, which lets later state
 * changes void a hide. onDestroy removes each event and accessibility listener the constructor
 * added.
 */
package player.ui.controls;

import android.os.Build;
import android.os.Handler;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityManager.AccessibilityStateChangeListener;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.CastEventSource;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.type.AdEventType;
import sdk.core.base.web.events.type.CastEventType;
import webview.events.PlaybackEventType;
import sdk.core.base.web.events.type.PlaylistEventType;
import app.player.viewmodel.PlaybackViewModel;

import player.events.AdBreakEndEvent;
import player.events.AdBreakStartEvent;
import player.events.CastEvent;
import player.events.PlaybackErrorEvent;
import player.events.IdleEvent;
import player.events.PauseEvent;
import player.events.PlayEvent;
import player.events.PlaylistCompleteEvent;
import player.events.listeners.AdBreakEndListener;
import player.events.listeners.AdBreakStartListener;
import player.events.listeners.CastListener;
import player.events.listeners.ErrorListener;
import player.events.listeners.IdleListener;
import player.events.listeners.PauseListener;
import player.events.listeners.PlayListener;
import player.events.listeners.PlaylistCompleteListener;
import sdk.api.media.core.models.ads.AdClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows and hides control listeners from playback, ad, settings and interaction state. Hides come
 * after hideTimeout, which is 2000 ms, or the longer accessibility timeout while accessibility
 * is on.
 */
public final class AutoHideController implements AccessibilityStateChangeListener, com.jwplayer.lifecycle.LifecycleDestroyObserver, AdBreakEndListener, AdBreakStartListener, CastListener, ErrorListener, IdleListener, PauseListener, PlayListener, PlaylistCompleteListener, AutoHide {
	/**
	 * Opening settings shows playback view models, or every listener while casting is set.
	 * Closing settings schedules a hide.
	 */
	public final void setSettingsOpen(boolean open) {
		// Opening does not cancel a pending hide; the flag stored here makes that ListenerNotifier
		// skip PlaybackViewModel listeners when it fires.
		this.settingsOpen = open;
		Iterator iterator;
		VisibilityListener listener;
		if (this.settingsOpen) {
			iterator = this.listeners.iterator();

			while (iterator.hasNext()) {
				listener = (VisibilityListener) iterator.next();
				if (!(listener instanceof PlaybackViewModel) && !this.casting) {
					continue;
				}

				listener.show();
			}
		} else {
			// Closing restarts the countdown: any queued hide is removed before a fresh
			// ListenerNotifier is posted, the same steps as scheduleHide.
			Runnable runnable = this.hideRunnable;
			if (runnable != null) {
				this.handler.removeCallbacks(runnable);
			}

			this.hideRunnable = new ListenerNotifier(this);
			this.handler.postDelayed(this.hideRunnable, (long)hideTimeout);
		}
	}

	/**
	 * Interacting cancels any queued hide and shows every listener, and ListenerNotifier also
	 * checks this flag, so no hide acts while it is true. Ending the interaction restarts the full
	 * hideTimeout countdown.
	 */
	public final void setUserInteracting(boolean interacting) {
		this.userInteracting = interacting;
		Runnable runnable;
		Iterator iterator;
		if (interacting) {
			runnable = this.hideRunnable;
			if (runnable != null) {
				this.handler.removeCallbacks(runnable);
			}

			iterator = this.listeners.iterator();

			while(iterator.hasNext()) {
				VisibilityListener listener = (VisibilityListener)iterator.next();
				listener.show();
			}
		} else {

			runnable = this.hideRunnable;
			if (runnable != null) {
				this.handler.removeCallbacks(runnable);
			}

			this.hideRunnable = new ListenerNotifier(this);
			this.handler.postDelayed(this.hideRunnable, (long)hideTimeout);
		}

	}

	/**
	 * The cast menu opens (the controls stay while it shows) or closes (the hide countdown
	 * starts).
	 */
	public final void setCastMenuVisible(boolean visible) {
		this.castMenuVisible = visible;
		if (visible) {
			cancelHide();
		} else {
			scheduleHide();
		}
	}

	/**
	 * Removes the queued hide but keeps the reference; removing a task that already ran or was
	 * removed does nothing.
	 */
	public final void cancelHide() {
		Runnable runnable = this.hideRunnable;
		if (runnable != null) {
			this.handler.removeCallbacks(runnable);
		}

	}

	/**
	 * Each call restarts the delay from now, using the current hideTimeout, because the previous
	 * task is removed first.
	 */
	public final void scheduleHide() {
		Runnable runnable = this.hideRunnable;
		if (runnable != null) {
			this.handler.removeCallbacks(runnable);
		}

		this.hideRunnable = new ListenerNotifier(this);
		this.handler.postDelayed(this.hideRunnable, (long)hideTimeout);
	}

	@Override
	public final void onAccessibilityStateChanged(boolean enabled) {
		// Enabling accessibility switches later hides to accessibilityTimeout (5000 ms, or the
		// recommended value on API 29+), and disabling returns them to 2000 ms. Tasks already
		// posted keep their original delay.
		hideTimeout = enabled ? accessibilityTimeout : 2000;
	}

	@Override
	public final void onAdBreakEnd(AdBreakEndEvent event) {
		// Any ad break counts as playing for ListenerNotifier; only IMA breaks also show every
		// listener here.
		this.playing = true;
		if (event.getClient() == AdClient.IMA) {
			Iterator iterator = this.listeners.iterator();

			while (iterator.hasNext()) {
				VisibilityListener listener = (VisibilityListener) iterator.next();
				listener.show();
			}
		}

	}

	@Override
	public final void onAdBreakStart(AdBreakStartEvent event) {
		// Only IMA breaks hide the listeners immediately; other clients just mark playback as
		// playing.
		this.playing = true;
		if (event.getClient() == AdClient.IMA) {
			Iterator iterator = this.listeners.iterator();

			while (iterator.hasNext()) {
				VisibilityListener listener = (VisibilityListener) iterator.next();
				listener.hide();
			}
		}

	}

	@Override
	public final void onPlay(PlayEvent event) {
		// Only marks playing; nothing is scheduled here, so a hide needs a later schedule from a
		// setter or a cast end.
		this.playing = true;
	}

	@Override
	public final void onIdle(IdleEvent event) {
		// Clearing playing makes any queued hide do nothing. Listeners are shown only while
		// settings are open or casting, and unlike pause, idle skips PlaybackViewModel listeners
		// unless casting.
		this.playing = false;
		if (this.settingsOpen || this.casting) {
			Iterator iterator = this.listeners.iterator();

			while (iterator.hasNext()) {
				VisibilityListener listener = (VisibilityListener) iterator.next();
				if (!this.casting && listener instanceof PlaybackViewModel) {
					continue;
				}

				listener.show();
			}
		}

	}

	@Override
	public final void onPlaylistComplete(PlaylistCompleteEvent event) {
		this.playing = false;
		if (this.settingsOpen || this.casting) {
			Iterator iterator = this.listeners.iterator();

			while(iterator.hasNext()) {
				VisibilityListener listener = (VisibilityListener)iterator.next();
				listener.show();
			}
		}

	}

	@Override
	public final void onPause(PauseEvent event) {
		// Clearing playing voids a queued hide, and every listener is shown only while settings
		// are open or casting.
		this.playing = false;
		if (this.settingsOpen || this.casting) {
			Iterator iterator = this.listeners.iterator();

			while(iterator.hasNext()) {
				VisibilityListener listener = (VisibilityListener)iterator.next();
				listener.show();
			}
		}

	}

	@Override
	public final void onError(PlaybackErrorEvent report) {
		this.playing = false;
		if (this.settingsOpen || this.casting) {
			Iterator iterator = this.listeners.iterator();

			while(iterator.hasNext()) {
				VisibilityListener listener = (VisibilityListener)iterator.next();
				listener.show();
			}
		}

	}

	@Override
	public final void onCast(CastEvent event) {
		// Cast start shows every listener, and ListenerNotifier skips hides while casting; cast
		// end restarts the hide countdown.
		this.casting = event.isActive();
		Iterator iterator;
		VisibilityListener listener;
		if (this.casting) {
			iterator = this.listeners.iterator();

			while(iterator.hasNext()) {
				listener = (VisibilityListener)iterator.next();
				listener.show();
			}
		} else {
			Runnable runnable = this.hideRunnable;
			if (runnable != null) {
				this.handler.removeCallbacks(runnable);
			}

			this.hideRunnable = new ListenerNotifier(this);
			this.handler.postDelayed(this.hideRunnable, (long)hideTimeout);
		}

	}


	@Override
	public final void onDestroy() {
		// Mirrors the constructor's registrations, using the same sources and event types.
		this.playbackEvents.removeListener(PlaybackEventType.PLAY, this);
		this.playbackEvents.removeListener(PlaybackEventType.ERROR, this);
		this.playbackEvents.removeListener(PlaybackEventType.PAUSE, this);
		this.playbackEvents.removeListener(PlaybackEventType.IDLE, this);
		this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
		this.adEvents.removeListener(AdEventType.AD_BREAK_START, this);
		this.adEvents.removeListener(AdEventType.AD_BREAK_END, this);
		this.castEvents.removeListener(CastEventType.CAST, this);
		this.accessibilityManager.removeAccessibilityStateChangeListener(this);
	}

	public AutoHideController(LifecycleEventDispatcher owner, Handler handler, PlaybackEventSource playbackEvents, PlaylistEventSource playlistEvents, AdEventSource adEvents, CastEventSource castEvents, AccessibilityManager accessibilityManager) {
		this.handler = handler;
		this.playbackEvents = playbackEvents;
		this.playlistEvents = playlistEvents;
		this.adEvents = adEvents;
		this.castEvents = castEvents;
		this.accessibilityManager = accessibilityManager;
		// getRecommendedTimeoutMillis exists only from API 29, so older devices keep 5000 ms.
		if (Build.VERSION.SDK_INT >= 29) {
			// 5 = FLAG_CONTENT_ICONS | FLAG_CONTENT_CONTROLS
			accessibilityTimeout = this.accessibilityManager.getRecommendedTimeoutMillis(accessibilityTimeout, 5);
		}
		owner.addObserver(com.jwplayer.lifecycle.LifecycleEvent.ON_DESTROY, this);
		// Must follow the timeout adjustment so hideTimeout picks up the recommended value.
		this.onAccessibilityStateChanged(this.accessibilityManager.isEnabled());
		// The call above syncs hideTimeout with the current state; this listener then tracks later
		// changes.
		this.accessibilityManager.addAccessibilityStateChangeListener(this);
		playbackEvents.addListener(PlaybackEventType.PLAY, this);
		playbackEvents.addListener(PlaybackEventType.ERROR, this);
		playbackEvents.addListener(PlaybackEventType.PAUSE, this);
		playbackEvents.addListener(PlaybackEventType.IDLE, this);
		playlistEvents.addListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
		adEvents.addListener(AdEventType.AD_BREAK_START, this);
		adEvents.addListener(AdEventType.AD_BREAK_END, this);
		this.castEvents.addListener(CastEventType.CAST, this);
	}

	public interface VisibilityListener {
		void hide();

		void show();
	}

	/**
	 * Package-private so ListenerNotifier can read it; hides act only while it is true.
	 */
	boolean playing;
	/** The cast menu is open: taps on the player go to it, and the controls stay. */
	public boolean castMenuVisible;
	public boolean userInteracting;
	public boolean casting;
	public boolean settingsOpen;
	/**
	 * Raw list iterated with a cast to VisibilityListener, so every entry must implement that
	 * interface.
	 */
	public List listeners = new ArrayList();
	/**
	 * The most recently posted hide task, kept so the next schedule or cancel can remove it from
	 * the handler.
	 */
	private Runnable hideRunnable;
	private Handler handler;
	/**
	 * Static, so one value is shared by every controller: an accessibility change seen by one
	 * alters the delay for all.
	 */
	private static int hideTimeout = 2000;
	/**
	 * Also static; each construction on API 29+ passes the current value in as the base for the
	 * recommended timeout.
	 */
	private static int accessibilityTimeout = 5000;
	private PlaybackEventSource playbackEvents;
	private PlaylistEventSource playlistEvents;
	private AdEventSource adEvents;
	private CastEventSource castEvents;
	private AccessibilityManager accessibilityManager;
}
