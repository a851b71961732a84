/*
 * Feeds a RecyclerView with playlist entries in a normal or a reversed mode. In normal mode it
 * shows each item, an optional trailing footer, and a highlight on the view model's current index.
 * In reversed mode, with no header or footer, the row after selectedIndex becomes an action row
 * bound to the view model's running state and label; with a header, the first item is skipped.
 * getItemViewType decides which view onCreateViewHolder builds and how onBindViewHolder fills it,
 * and clicks call back into selectItem or selectReversedItem.
 */
package com.jwplayer.ui.views.lists;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.jwplayer.ui.views.ActionItemView;
import com.jwplayer.ui.views.PlaylistItemView;
import com.jwplayer.ui.views.SeparatorItemView;

import player.playlist.model.PlaylistItem;
import player.ui.controls.ImageLoader;
import player.ui.controls.ImageLoaderImpl;

import player.ui.controls.viewmodel.PlaylistViewModel;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistAdapter extends RecyclerView.Adapter {
  private List items;
  private ImageLoader imageLoader;
  private PlaylistViewModel presenter;
  private LifecycleOwner lifecycleOwner;
  private Runnable footerClickListener;
  private ImageView imageView;
  /**
   * setItems sets this to -1 in reversed mode and to 0 otherwise; getNextPosition derives the
   * action row from it.
   */
  public int selectedIndex;
  public boolean reversed;
  public boolean hasHeader;
  public boolean initialized;
  public boolean hasFooter;

  @Override
  public int getItemViewType(int position) {
    // Only reversed mode with neither header nor footer gets an action row; e.g. right after
    // setItems in reversed mode selectedIndex is -1, so row 0 is the action row.
    if (reversed && position == getNextPosition() && !hasFooter && !hasHeader) {
      return PlaylistItemType.ACTION.ordinal();
    }
    // one past the last item, show the footer when it is enabled
    if(position == this.items.size() && this.hasFooter && !reversed) {
      return PlaylistItemType.FOOTER.ordinal();
    }

    return PlaylistItemType.ITEM.ordinal();
  }

  public int getNextPosition() {
    // Wraps to the start after the last item, e.g. with 3 items selectedIndex 2 gives 0 and
    // selectedIndex -1 gives 0.
    return items.size() - 1 == selectedIndex ? 0 : selectedIndex + 1;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view;
    // viewType is an ordinal returned by getItemViewType, so values() maps it back to the enum.
    switch (PlaylistItemType.values()[viewType]) {
      case ITEM:
        view = new PlaylistItemView(parent.getContext());
        break;
      case FOOTER:
        view = new SeparatorItemView(parent.getContext());
        break;
      case ACTION:
        view = new ActionItemView(parent.getContext(), null);
        break;
      default:
        view = new SeparatorItemView(parent.getContext());
    }
    initialized = true;
    return new ItemViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
    int type = getItemViewType(pos);
    // In reversed mode with a header, adapter position pos shows item pos + 1, e.g. position 0
    // shows the second item; the footer has no item, so its lookup is skipped.
    int itemIndex = hasHeader && reversed ? pos + 1 : pos;
    PlaylistItem item = null;
    if (type != PlaylistItemType.FOOTER.ordinal()) {
      item = (PlaylistItem) items.get(itemIndex);
    }
    // The row after the selection in reversed mode also loads its link into the external
    // imageView.
    if (pos == getNextPosition() && reversed) {
      ((ImageLoaderImpl) imageLoader).loadImage(imageView, hasHeader ? ((PlaylistItem) items.get(pos)).link : item.link);
    }
    if (type == PlaylistItemType.ITEM.ordinal()) {
      PlaylistItemView itemView = (PlaylistItemView) holder.itemView;

      // A null mediaId sets empty text so a recycled row does not keep the previous title.
      itemView.titleText.setText(item.mediaId != null ? item.mediaId : "");
      ((ImageLoaderImpl) imageLoader).loadImage(itemView.thumbnailView, item.link);
      itemView.setIndex(item.getIndex() != null ? item.getIndex() : 0);
      itemView.setOnClickListener(v -> {
        if (reversed) {
          // The clicked position is shifted the same way as itemIndex, so the view model receives
          // the list index.
          presenter.selectReversedItem(hasHeader ? pos + 1 : pos);
        } else {
          presenter.selectItem(pos);
        }
      });
      // Only normal mode marks a row as current; the current index value must be non-null to
      // unbox.
      itemView.setCurrent(!reversed && ((Integer) presenter.getCurrentIndex().getValue()).intValue() == pos);
    } else if (type == PlaylistItemType.FOOTER.ordinal()) {
      SeparatorItemView footerView = (SeparatorItemView) holder.itemView;
      footerView.setOnClickListener(v -> { if (footerClickListener != null) footerClickListener.run(); });
    } else if (type == PlaylistItemType.ACTION.ordinal()) {
      ActionItemView action = (ActionItemView) holder.itemView;
      action.setTitle(item.mediaId);
      // Removing this owner's observers first keeps recycled binds from stacking observers on the
      // same LiveData, so only the latest action row reacts.
      presenter.getActionRunning().removeObservers(lifecycleOwner);
      presenter.getActionRunning().observe(lifecycleOwner, running -> {
        if (running) {
          action.start(presenter.getActionStart(), presenter.getActionEnd());
        } else {
          action.stop();
        }
      });
      presenter.getActionLabel().removeObservers(lifecycleOwner);
      presenter.getActionLabel().observe(lifecycleOwner, action::setLabel);
      action.setOnClickListener(v -> {
        if (reversed) {
          // An action row only exists without a header, so its position is already the list index.
          presenter.selectReversedItem(pos);
        } else {
          presenter.selectItem(pos);
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    // A list of zero or one item shows no rows at all.
    if (items == null || items.size() <= 1) return 0;
    int size = hasFooter ? items.size() + 1 : items.size();
    // E.g. 4 items with a footer give 5 rows; reversed mode with a header drops one row for the
    // skipped first item.
    return reversed && hasHeader ? size - 1 : size;
  }

  public final void setItems(List items, boolean reversed) {
    // A null list becomes an empty list so later size and get calls cannot hit null.
    if (items == null) items = new ArrayList();
    this.items = items;
    this.reversed = reversed;

    this.selectedIndex = reversed ? - 1 : 0;
    ((ImageLoaderImpl) imageLoader).loadImage(imageView, null);
    notifyDataSetChanged();
  }

  public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
      super(itemView);
    }
  }

  public PlaylistAdapter(PlaylistViewModel presenter,
                         ImageLoader imageLoader,
                         LifecycleOwner lifecycleOwner,
                         Runnable footerClickListener,
                         ImageView imageView,
                         boolean hasHeader
  ) {
    this.items = new ArrayList();
    this.initialized = false;
    // The footer is off until a caller sets the public hasFooter field.
    this.hasFooter = false;

    this.imageLoader = imageLoader;
    this.presenter = presenter;
    this.lifecycleOwner = lifecycleOwner;
    this.footerClickListener = footerClickListener;
    this.imageView = imageView;
    this.hasHeader = hasHeader;
  }

  enum PlaylistItemType {
    ITEM,
    FOOTER,
    ACTION,
  }
}
