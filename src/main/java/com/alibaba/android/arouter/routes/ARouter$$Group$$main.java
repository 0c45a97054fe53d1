/*
 * Fills ARouter's route map for group "main" with one PROVIDER route, "/main/Function", backed by
 * the main service implementation. The stored path and group are the key's lowercase forms.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.taltalia.eye.main.service.MainServiceImpl;

import java.util.Map;

/** Routes of group "main", keyed under "/main/". */
public class ARouter$$Group$$main implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/main/Function", RouteMeta.build(RouteType.PROVIDER, MainServiceImpl.class, "/main/function", "main", null, -1, -2147483648));
  }
}
