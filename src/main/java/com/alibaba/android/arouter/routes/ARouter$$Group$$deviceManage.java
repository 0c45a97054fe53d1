/*
 * Fills ARouter's route map for group "deviceManage" with one FRAGMENT route, the device list.
 * Navigating to it yields a fragment instance for the caller to place, rather than starting an
 * activity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.taltalia.eye.device.manage.ui.view.fragment.NewDeviceManageFragment;

import java.util.Map;

/**
 * Every route in this group is keyed under "/deviceManage/".
 */
public class ARouter$$Group$$deviceManage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/deviceManage/deviceList", RouteMeta.build(RouteType.FRAGMENT, NewDeviceManageFragment.class, "/devicemanage/devicelist", "devicemanage", null, -1, -2147483648));
  }
}
