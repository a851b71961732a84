/*
 * Exposes one shared, initially empty ArrayList through a static constant.
 */
package player.ui.controls;

import java.util.ArrayList;
import java.util.List;

public final class EmptyLists {
  public static final List EMPTY_LIST = new ArrayList() {};
}
