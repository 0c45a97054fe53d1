/*
 * Maps group name "play" to ARouter$$Group$$play, which holds the preview and remote-playback
 * fragment routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** Route groups of the play module. */
public class ARouter$$Root$$play implements IRouteRoot {

  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("play", ARouter$$Group$$play.class);
  }
}
