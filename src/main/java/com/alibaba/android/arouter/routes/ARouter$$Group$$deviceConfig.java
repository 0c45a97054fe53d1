/*
 * Fills ARouter's route map for group "deviceConfig" with the device-config service provider and
 * seven settings activities: alarm region, password, channel name, alarm voice, manual alarm
 * voice, static IP and cloud upgrade. Lookups go by the camel-case key, and each RouteMeta holds
 * that key in lower case as its path. For example, "/deviceConfig/staticIpActivity" carries
 * "/deviceconfig/staticipactivity".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.taltalia.eye.device.config.service.DeviceConfigServiceImpl;
import com.taltalia.eye.device.config.ui.ktx.alarmSetting.regionSetting.DeviceAlarmRegionSettingActivity;

import java.util.Map;

/** Routes of the device-config module (group "deviceConfig"): each keyed under "/deviceConfig/", with the lowercase group name. */
public class ARouter$$Group$$deviceConfig implements IRouteGroup {

  /**
   * Each put replaces any earlier entry with the same key. If a key is reused here, or by another
   * group class filling the same map, only the last target stays.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This is the provider entry. The deviceConfig provider list also registers this
    // implementation under its interface name, and there the RouteMeta keeps the camel-case path
    // "/deviceConfig/deviceConfigService".
    atlas.put("/deviceConfig/deviceConfigService", RouteMeta.build(RouteType.PROVIDER, DeviceConfigServiceImpl.class, "/deviceconfig/deviceconfigservice", "deviceconfig", null, -1, -2147483648));
    // This is the only activity here that is imported; its class sits in a deeper package than the
    // others.
    atlas.put("/deviceConfig/AlarmRegionSetting", RouteMeta.build(RouteType.ACTIVITY, DeviceAlarmRegionSettingActivity.class, "/deviceconfig/alarmregionsetting", "deviceconfig", null, -1, -2147483648));
    // From here on, the targets are written fully qualified instead of imported. All of them are
    // in the device-config view package.
    atlas.put("/deviceConfig/passwordModifyActivity", RouteMeta.build(RouteType.ACTIVITY, com.taltalia.eye.device.config.ui.view.DevicePasswordModifyActivity.class, "/deviceconfig/passwordmodifyactivity", "deviceconfig", null, -1, -2147483648));
    atlas.put("/deviceConfig/ModifyChannelName", RouteMeta.build(RouteType.ACTIVITY, com.taltalia.eye.device.config.ui.view.DeviceModifyChannelNameActivity.class, "/deviceconfig/modifychannelname", "deviceconfig", null, -1, -2147483648));
    atlas.put("/deviceConfig/AlarmVoiceSetting", RouteMeta.build(RouteType.ACTIVITY, com.taltalia.eye.device.config.ui.view.DeviceAlarmVoiceSettingActivity.class, "/deviceconfig/alarmvoicesetting", "deviceconfig", null, -1, -2147483648));
    atlas.put("/deviceConfig/ManualAlarmVoiceSetting", RouteMeta.build(RouteType.ACTIVITY, com.taltalia.eye.device.config.ui.view.DeviceManualAlarmVoiceActivity.class, "/deviceconfig/manualalarmvoicesetting", "deviceconfig", null, -1, -2147483648));
    atlas.put("/deviceConfig/staticIpActivity", RouteMeta.build(RouteType.ACTIVITY, com.taltalia.eye.device.config.ui.view.DeviceStaticIpActivity.class, "/deviceconfig/staticipactivity", "deviceconfig", null, -1, -2147483648));
    atlas.put("/deviceConfig/cloudUpgradeIpActivity", RouteMeta.build(RouteType.ACTIVITY, com.taltalia.eye.device.config.ui.view.DeviceCloudUpgradeActivity.class, "/deviceconfig/cloudupgradeipactivity", "deviceconfig", null, -1, -2147483648));
  }
}
