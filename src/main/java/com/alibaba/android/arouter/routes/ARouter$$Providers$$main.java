package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.taltalia.eye.main.service.MainServiceImpl;

import java.util.Map;

/**
 * Providers of the main module by the interface they are asked for. The path is the group's key for
 * the route, as ARouter looks the provider up there.
 */
public class ARouter$$Providers$$main implements IProviderGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.taltalia.core.export.service.MainService", RouteMeta.build(RouteType.PROVIDER, MainServiceImpl.class, "/main/Function", "main", null, -1, -2147483648));
  }
}
