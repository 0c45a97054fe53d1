/*
 * Fills ARouter's route map for group "play" with two FRAGMENT routes. Navigating to either yields
 * a fragment instance, which callers such as RouterCenter.navigationFragment cast to the type they
 * expect.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.taltalia.eye.play.ui.view.fragment.PlaybackFragmentQv;
import com.taltalia.eye.play.ui.view.fragment.PreviewFragmentQv;

import java.util.Map;

/** Routes of group "play": the live preview and the remote playback. */
public class ARouter$$Group$$play implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/play/preview", RouteMeta.build(RouteType.FRAGMENT, PreviewFragmentQv.class, "/play/preview", "play", null, -1, -2147483648));
    // This stored path keeps its capital P and so equals the key exactly. The deviceConfig and
    // deviceAdd groups, by contrast, store lowercased paths.
    atlas.put("/play/remotePlayBack", RouteMeta.build(RouteType.FRAGMENT, PlaybackFragmentQv.class, "/play/remotePlayBack", "play", null, -1, -2147483648));
  }
}
