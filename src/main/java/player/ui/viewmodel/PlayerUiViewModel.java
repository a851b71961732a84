/*
 * Contract for entering fullscreen, with LiveData for chapters, the active chapter and the chapter
 * title.
 */
package player.ui.viewmodel;

import androidx.lifecycle.LiveData;

public interface PlayerUiViewModel {
  void enterFullscreen();

  LiveData getChapters();

  LiveData getChapterActive();

  LiveData getChapterTitle();
}
