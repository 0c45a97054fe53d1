/*
 * Fills ARouter's route map for group "deviceAdd" with one provider, the device-add service
 * implementation, and two activities: manual add and QR scan. The map keys keep camel case, while
 * each RouteMeta carries the same path and group in lower case.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.taltalia.eye.device.add.service.DeviceAddServiceImpl;
import com.taltalia.eye.device.add.ui.view.ManualAddActivity;
import com.taltalia.eye.device.add.ui.view.QrCodeScanActivity;

import java.util.Map;

/**
 * Every route in this group is keyed under "/deviceAdd/".
 */
public class ARouter$$Group$$deviceAdd implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This is a PROVIDER route, so navigating to this key yields the service object rather than
    // starting a screen. The deviceAdd provider list also registers this class, under its
    // interface name.
    atlas.put("/deviceAdd/deviceAdd", RouteMeta.build(RouteType.PROVIDER, DeviceAddServiceImpl.class, "/deviceadd/deviceadd", "deviceadd", null, -1, -2147483648));
    atlas.put("/deviceAdd/ManualAddActivity", RouteMeta.build(RouteType.ACTIVITY, ManualAddActivity.class, "/deviceadd/manualaddactivity", "deviceadd", null, -1, -2147483648));
    atlas.put("/deviceAdd/QrCodeScanActivity", RouteMeta.build(RouteType.ACTIVITY, QrCodeScanActivity.class, "/deviceadd/qrcodescanactivity", "deviceadd", null, -1, -2147483648));
  }
}
