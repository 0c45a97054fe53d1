/*
 * Maps group name "deviceConfig" to the class that fills its routes. The key matches the group
 * segment of each path, as in "/deviceConfig/...".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of the device-config module: group "deviceConfig".
 */
public class ARouter$$Root$$deviceConfig implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("deviceConfig", ARouter$$Group$$deviceConfig.class);
  }
}
