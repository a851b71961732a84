/*
 * Backs a list of cast routes, showing each MediaRouter route's name in an inflated row and
 * reusing rows through a view holder kept in the view's tag.
 */
package com.jwplayer.ui.views.lists;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.mediarouter.media.MediaRouter;

import com.linmedia.newstouch.wala.R;

import java.util.ArrayList;
import java.util.List;

public final class CastDeviceAdapter extends BaseAdapter {
  /**
   * Holds MediaRouter.RouteInfo objects; callers fill it directly and must call
   * notifyDataSetChanged afterwards.
   */
  public List routes = new ArrayList();

  public final long getItemId(int position) {
    // The id is the hash of the route's toString, widened to long, so two routes with equal
    // strings share an id.
    return ((MediaRouter.RouteInfo) this.routes.get(position)).toString().hashCode();
  }

  public final int getCount() {
    return this.routes.size();
  }

  public final Object getItem(int position) {
    return this.routes.get(position);
  }

  public final View getView(int position, View view, ViewGroup viewgroup) {
    CastDeviceAdapter.DeviceViewHolder holder;
    // A new row is inflated and tagged with its holder, while a recycled row reuses its holder, so
    // findViewById runs once per row.
    if(view == null) {
      view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.components_cast_device_list_item, viewgroup, false);
      holder = new DeviceViewHolder(view);
      view.setTag(holder);
    } else {
      holder = (DeviceViewHolder)view.getTag();
    }

    MediaRouter.RouteInfo route = (MediaRouter.RouteInfo)this.routes.get(position);
    holder.deviceName.setText(route.getName());
    return view;
  }

  final class DeviceViewHolder {
    TextView deviceName;

    public DeviceViewHolder(View view) {
      this.deviceName = (TextView)view.findViewById(R.id.device_name_list_item);
    }
  }
}
