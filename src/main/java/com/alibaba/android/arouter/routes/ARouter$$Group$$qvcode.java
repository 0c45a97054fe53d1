/*
 * Fills ARouter's route map for group "qvcode" with one activity route. Its target is the same QR
 * scan activity that the deviceAdd group routes as "/deviceAdd/QrCodeScanActivity", so both paths
 * open one screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.taltalia.eye.device.add.ui.view.QrCodeScanActivity;

import java.util.Map;

/** Routes of group "qvcode": the scan of a device's QR code. */
public class ARouter$$Group$$qvcode implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/qvcode/scan", RouteMeta.build(RouteType.ACTIVITY, QrCodeScanActivity.class, "/qvcode/scan", "qvcode", null, -1, -2147483648));
  }
}
