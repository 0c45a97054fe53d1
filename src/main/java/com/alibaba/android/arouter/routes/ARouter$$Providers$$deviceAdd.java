/*
 * Registers the device-add service implementation under the fully qualified name of its interface,
 * which is the name ARouter's navigation by class looks up. The stored path "/deviceAdd/deviceAdd"
 * is also a route key of the deviceAdd group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.taltalia.eye.device.add.service.DeviceAddServiceImpl;

import java.util.Map;

/**
 * Providers of the device-add module, keyed by the service interface they implement.
 */
public class ARouter$$Providers$$deviceAdd implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.taltalia.core.export.service.DeviceAddService", RouteMeta.build(RouteType.PROVIDER, DeviceAddServiceImpl.class, "/deviceAdd/deviceAdd", "deviceAdd", null, -1, -2147483648));
  }
}
