/*
 * Maps group name "deviceManage" to the class that adds the device-list fragment route, so a path
 * starting with "/deviceManage/" makes ARouter load it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of the device-manage module: group "deviceManage".
 */
public class ARouter$$Root$$deviceManage implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("deviceManage", ARouter$$Group$$deviceManage.class);
  }
}
