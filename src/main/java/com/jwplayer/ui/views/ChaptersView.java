/*
 * Shows a FullscreenViewModel's chapters in a RecyclerView. Each update builds a new
 * ChapterAdapter, sets it on the list, then copies every change of the chapter LiveData into the
 * adapter's list and redraws the list. The text line from ControlView shows the chapter title and
 * the active chapter.
 */
package com.jwplayer.ui.views;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jwplayer.ui.views.lists.ChapterAdapter;

import app.player.viewmodel.BaseViewModel;
import app.player.viewmodel.FullscreenViewModel;
import player.ControlElement;
import player.ui.controls.ControlsLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * The chapter list: the current chapter's title, then one row per chapter; picking a row seeks
 * to it.
 */
public final class ChaptersView extends ControlView {
    public final RecyclerView list;
    private ChapterAdapter adapter;

    public ChaptersView(Context context) {
        super(context, ControlElement.CHAPTERS);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        addView(list);
    }

    @Override
    public void update(ControlsLayout layout) {
        // Sets viewModel and layout from the layout first; the casts and observe calls below rely
        // on them.
        super.update(layout);
        StringBuilder builder = new StringBuilder();
        // The Formatter writes into the same StringBuilder that is handed to the adapter, so text
        // formatted through one is read back from the other.
        adapter = new ChapterAdapter((FullscreenViewModel) viewModel, new Formatter(builder, Locale.getDefault()), builder);
        list.setAdapter(adapter);
        ((FullscreenViewModel) viewModel).getChapters().observe(layout.lifecycleOwner, chapters -> {
            // A null chapter list becomes an empty one, so the adapter never holds null.
            adapter.chapters = chapters != null ? (List) chapters : new ArrayList();
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    protected List<LiveData> shownData(BaseViewModel model) {
        FullscreenViewModel chapters = (FullscreenViewModel) model;
        return Arrays.asList(chapters.getChapterTitle(), chapters.getChapterActive());
    }
}
