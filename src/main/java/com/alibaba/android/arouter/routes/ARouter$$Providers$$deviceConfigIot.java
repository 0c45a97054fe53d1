/*
 * Registers two providers of the IoT device-config module, each under the fully qualified name of
 * the interface it is asked for. Both RouteMeta paths sit in group "deviceConfigIot".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.taltalia.eye.device.config.iot.service.DeviceConfigIotServiceImpl;
import com.taltalia.eye.device.config.iot.service.VdpServiceImpl;

import java.util.Map;

/**
 * Providers of the IoT device-config module, keyed by the service interface they implement.
 */
public class ARouter$$Providers$$deviceConfigIot implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.taltalia.core.export.service.DeviceConfigIotService", RouteMeta.build(RouteType.PROVIDER, DeviceConfigIotServiceImpl.class, "/deviceConfigIot/deviceConfigIotService", "deviceConfigIot", null, -1, -2147483648));
    // This key names VdpService in package com.taltalia.core.export, without the service
    // subpackage the other interfaces use, which matches where that interface is declared.
    // RouterServiceVdp asks ARouter for it by that class.
    providers.put("com.taltalia.core.export.VdpService", RouteMeta.build(RouteType.PROVIDER, VdpServiceImpl.class, "/deviceConfigIot/vdpService", "deviceConfigIot", null, -1, -2147483648));
  }
}
