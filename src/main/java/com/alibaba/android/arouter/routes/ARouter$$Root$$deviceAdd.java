package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of the device-add module: groups "deviceAdd" and "qvcode".
 */
public class ARouter$$Root$$deviceAdd implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("deviceAdd", ARouter$$Group$$deviceAdd.class);
    routes.put("qvcode", ARouter$$Group$$qvcode.class);
  }
}
