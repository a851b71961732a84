/*
 * Shows timed chapter cues in a RecyclerView, each row with a title, a formatted start time and an
 * optional thumbnail. Tapping a row makes the FullscreenViewModel seek to that cue and leave
 * fullscreen. The caller's Formatter and StringBuilder are reused for every row's time text.
 */
package com.jwplayer.ui.views.lists;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.util.Util;
import com.linmedia.newstouch.wala.R;

import app.player.viewmodel.FullscreenViewModel;

import player.util.cue.TimedCue;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ChapterAdapter extends RecyclerView.Adapter {
  private Formatter formatter;
  private StringBuilder formatBuilder;
  private FullscreenViewModel controller;
  /**
   * Holds TimedCue objects; callers replace the contents and notify the adapter.
   */
  public List chapters;

  public ChapterAdapter(FullscreenViewModel controller, Formatter formatter, StringBuilder formatBuilder) {
    this.formatter = formatter;
    this.formatBuilder = formatBuilder;
    this.chapters = new ArrayList();
    this.controller = controller;
  }

  public int getItemCount() {
    // A null list counts as zero rows.
    return this.chapters != null ? this.chapters.size() : 0;
  }

  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final ChapterViewHolder vh = (ChapterViewHolder) holder;
    TimedCue chapter = (TimedCue) this.chapters.get(position);
    // tag the view with its chapter so the click listener can hand it
    // to the controller
    vh.itemView.setTag(chapter);
    vh.itemView.setOnClickListener(v -> {
      TimedCue tag = (TimedCue) v.getTag();
      controller.seekToCue(tag);
      controller.exitFullscreen();
    });

    // The bitmap is decoded on every bind; visibility is set in both branches because a recycled
    // holder may still be GONE from an earlier chapter with no image.
    Bitmap bitmap = controller.decodeBitmap(chapter);
    if (bitmap != null) {
      vh.thumbnailView.setVisibility(View.VISIBLE);
      vh.thumbnailView.setImageBitmap(bitmap);
    } else {
      vh.thumbnailView.setVisibility(View.GONE);
    }
    vh.titleText.setText(chapter.getText());
    // The cue timestamp is in seconds and getStringForTime takes milliseconds, e.g. 75 s becomes
    // 75000 ms and shows as "1:15".
    vh.timestampText.setText(Util.getStringForTime(formatBuilder, formatter, TimeUnit.SECONDS.toMillis(chapter.getTimestamp())));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.components_chapters_item, parent, false);
    ChapterViewHolder holder = new ChapterViewHolder(view);
    return holder;
  }

  public final class ChapterViewHolder extends RecyclerView.ViewHolder {

    TextView titleText;
    TextView timestampText;
    ImageView thumbnailView;

    public ChapterViewHolder(View view) {
      super(view);
      this.titleText = (TextView) view.findViewById(R.id.chapter_title);
      this.timestampText = (TextView) view.findViewById(R.id.chapter_timestamp);
      this.thumbnailView = (ImageView) view.findViewById(R.id.chapter_img);
    }
  }
}
