/*
 * Fills the route map ARouter hands in with the account module's two activity routes, login and
 * register. Each key equals the path stored in its RouteMeta, and both routes carry group
 * "account".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.taltalia.eye.account.ui.view.LoginActivity;
import com.taltalia.eye.account.ui.view.RegisterActivity;

import java.util.Map;

/**
 * Every route in this group is keyed under "/account/".
 */
public class ARouter$$Group$$account implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The arguments are route type, target class, path, group, no parameter types, priority -1 and
    // an extra of Integer.MIN_VALUE. The register line follows the same pattern.
    atlas.put("/account/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/account/login", "account", null, -1, -2147483648));
    atlas.put("/account/register", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/account/register", "account", null, -1, -2147483648));
  }
}
