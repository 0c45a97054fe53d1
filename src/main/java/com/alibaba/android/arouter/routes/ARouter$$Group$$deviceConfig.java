package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.taltalia.eye.device.config.ui.ktx.alarmSetting.regionSetting.DeviceAlarmRegionSettingActivity;

import java.util.Map;

/** Routes of the device-config module (group "deviceConfig") that the build holds. */
public class ARouter$$Group$$deviceConfig implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/deviceConfig/AlarmRegionSetting", RouteMeta.build(RouteType.ACTIVITY, DeviceAlarmRegionSettingActivity.class, "/deviceconfig/alarmregionsetting", "deviceconfig", null, -1, -2147483648));
  }
}
