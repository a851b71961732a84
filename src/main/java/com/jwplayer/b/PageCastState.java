package com.jwplayer.b;

import org.json.JSONException;
import org.json.JSONObject;

import app.player.events2.ModuleLoader;

/**
 * The cast state as the page's player is told of it: whether a cast device is around, whether a
 * cast session is running and the device's name. Each change is sent as the page's "cast" event,
 * which comes back to the app as a CastEvent.
 */
public final class PageCastState {
    private final ModuleLoader page;
    private boolean available;
    private boolean active;
    private String deviceName = "";

    public PageCastState(ModuleLoader page) {
        this.page = page;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isActive() {
        return active;
    }

    public void setAvailable(boolean available) {
        if (this.available != available) {
            this.available = available;
            send();
        }
    }

    /** The device a session is being started on. */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName == null ? "" : deviceName;
    }

    public void setActive(boolean active) {
        if (this.active != active) {
            this.active = active;
            send();
        }
    }

    /** Sends the current state. */
    public void send() {
        JSONObject state = new JSONObject();
        try {
            state.put("available", available);
            state.put("active", active);
            state.put("deviceName", deviceName);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        page.load("playerInstance.trigger('cast', " + state + ");", true, true);
    }
}
