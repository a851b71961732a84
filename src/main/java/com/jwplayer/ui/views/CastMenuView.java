/*
 * Lists the media router's routes in a ListView through CastDeviceAdapter. Each time the cast view
 * model's attached state turns true, the adapter's list is replaced with a new copy of the
 * router's routes and redrawn. A tap passes the tapped route to connectToRoute, and a Close button
 * sets the model's visibility to false.
 */
package com.jwplayer.ui.views;

import android.content.Context;
import android.widget.ListView;

import androidx.mediarouter.media.MediaRouter;

import com.jwplayer.ui.views.lists.CastDeviceAdapter;

import app.player.viewmodel.BaseViewModel;
import app.player.viewmodel.CastViewModel;
import player.ControlElement;
import player.ui.controls.SetVisibilityTask;

import java.util.ArrayList;

/**
 * The cast menu: the media router's devices, read as the menu opens; a tap on one connects to it.
 */
public final class CastMenuView extends ControlView {
    public final ListView devices;
    private final CastDeviceAdapter adapter = new CastDeviceAdapter();

    public CastMenuView(Context context) {
        super(context, ControlElement.CASTING_MENU);
        devices = new ListView(context);
        devices.setAdapter(adapter);
        addView(devices);
    }

    @Override
    protected void addControls(BaseViewModel model) {
        CastViewModel cast = (CastViewModel) model;
        devices.setOnItemClickListener((parent, row, position, id) ->
                cast.connectToRoute((MediaRouter.RouteInfo) adapter.getItem(position)));
        cast.getAttachedState().observe(layout.lifecycleOwner, attached -> {
            if (Boolean.TRUE.equals(attached)) {
                // A copy, so routes the router adds or drops later don't change the rows until the
                // menu next opens.
                adapter.routes = new ArrayList(MediaRouter.getInstance(getContext()).getRoutes());
                adapter.notifyDataSetChanged();
            }
        });
        addView(button("Close", new SetVisibilityTask(cast, false)));
    }
}
