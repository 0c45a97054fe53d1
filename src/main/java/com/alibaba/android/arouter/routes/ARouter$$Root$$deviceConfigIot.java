/*
 * Maps group name "deviceConfigIot" to its group class. This is the group named in the paths that
 * the IoT provider list stores, such as "/deviceConfigIot/vdpService".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of the IoT device-config module: group "deviceConfigIot".
 */
public class ARouter$$Root$$deviceConfigIot implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("deviceConfigIot", ARouter$$Group$$deviceConfigIot.class);
  }
}
