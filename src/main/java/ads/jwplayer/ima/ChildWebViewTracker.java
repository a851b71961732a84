package ads.jwplayer.ima;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Simple implementation of an OnHierarchyChangeListener to keep track of a child
 * WebView view. On API level 16 the WebView is switched to a software layer when added.
 */
public final class ChildWebViewTracker implements ViewGroup.OnHierarchyChangeListener{

  final ViewGroup hierarchyParent;

  WebView childWebView;

  /**
   * setOnHierarchyChangeListener replaces any listener the parent already had.
   */
  public ChildWebViewTracker(ViewGroup parentView, int sdkVersion) {
    this.hierarchyParent = parentView;
    this.hierarchyParent.setOnHierarchyChangeListener(this);
  }

  @Override
  public final void onChildViewAdded(View parent, View child) {
    if (child instanceof WebView) {
      if (Build.VERSION.SDK_INT == 16) {
        child.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      }
      this.childWebView = (WebView) child;
    }
  }

  @Override
  public final void onChildViewRemoved(View parent, View child) {
    // Only removing the tracked WebView clears the field; other children are ignored.
    if (child == this.childWebView) {
      this.childWebView = null;
    }
  }
}
