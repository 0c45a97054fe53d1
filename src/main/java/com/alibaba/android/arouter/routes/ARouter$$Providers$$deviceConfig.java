/*
 * Registers the device-config service implementation under its interface's fully qualified name,
 * for ARouter's lookup by class. The stored path, "/deviceConfig/deviceConfigService", is the same
 * camel-case key under which the deviceConfig group routes this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.taltalia.eye.device.config.service.DeviceConfigServiceImpl;

import java.util.Map;

/**
 * Providers of the device-config module, keyed by the service interface they implement.
 */
public class ARouter$$Providers$$deviceConfig implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.taltalia.core.export.service.DeviceConfigService", RouteMeta.build(RouteType.PROVIDER, DeviceConfigServiceImpl.class, "/deviceConfig/deviceConfigService", "deviceConfig", null, -1, -2147483648));
  }
}
