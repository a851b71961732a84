package com.jwplayer.ui.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jwplayer.ui.views.lists.PlaylistAdapter;

import app.player.viewmodel.BaseViewModel;
import app.player.viewmodel.PlaybackViewModel;
import player.ControlElement;
import player.ui.controls.viewmodel.PlaylistViewModel;

import java.util.List;

/**
 * The playlist panel: a row per item of the page's playlist, the one playing marked; a tap plays
 * the item. The image above the rows is the adapter's poster of the item to come; beside it is the
 * panel's Close (the bar's playlist toggle), since the control bar gives way to the panel.
 */
public final class PlaylistView extends ControlView {
    public final ImageView nextImage;
    public final RecyclerView list;
    private final LinearLayout header;
    private PlaylistAdapter adapter;

    public PlaylistView(Context context) {
        super(context, ControlElement.PLAYLIST);
        nextImage = new ImageView(context);
        header = new LinearLayout(context);
        header.addView(nextImage, new LayoutParams(160, 90));
        addView(header);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        addView(list);
    }

    @Override
    protected void addControls(BaseViewModel model) {
        PlaylistViewModel playlist = (PlaylistViewModel) model;
        adapter = new PlaylistAdapter(playlist, layout.imageLoader, layout.lifecycleOwner, null, nextImage, false);
        list.setAdapter(adapter);
        header.addView(button("Close", ((PlaybackViewModel) layout.controllers.get(ControlElement.CONTROLBAR))::togglePlaylist));
        playlist.getItems().observe(layout.lifecycleOwner, items -> adapter.setItems((List) items, false));
        playlist.getCurrentIndex().observe(layout.lifecycleOwner, index -> adapter.notifyDataSetChanged());
    }
}
