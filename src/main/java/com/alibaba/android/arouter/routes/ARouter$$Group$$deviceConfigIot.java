/*
 * Registers five destinations of the deviceConfigIot route group with ARouter: three screens and
 * two service providers. The router calls loadInto with its shared route table, and each entry
 * maps a path key to a RouteMeta naming the target class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.taltalia.eye.device.config.iot.service.DeviceConfigIotServiceImpl;
import com.taltalia.eye.device.config.iot.service.VdpServiceImpl;
import com.taltalia.eye.device.config.iot.ui.ktx.alarm.schedule.list.DeviceAlarmScheduleListActivity;
import com.taltalia.eye.device.config.iot.ui.view.DevicePrivacyModeConfigVActivity;
import com.taltalia.eye.device.config.iot.ui.view.DeviceThirdAppPushActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$deviceConfigIot implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each parameter map pairs an intent extra name with the library's type code for that value,
    // so the device uid, channel number and connect mode can be injected into the screen. The last
    // two arguments are the priority, -1, and the extra field, -2147483648 (Integer.MIN_VALUE).
    atlas.put("/deviceConfigIot/PrivacyModeConfig", RouteMeta.build(RouteType.ACTIVITY, DevicePrivacyModeConfigVActivity.class, "/deviceconfigiot/privacymodeconfig", "deviceconfigiot", new HashMap<String, Integer>() {{put("intent_device_connect_mode", 3); put("intent_device_channel_num", 3); put("intent_device_uid", 8); }}, -1, -2147483648));
    atlas.put("/deviceConfigIot/ThirdAppPush", RouteMeta.build(RouteType.ACTIVITY, DeviceThirdAppPushActivity.class, "/deviceconfigiot/thirdapppush", "deviceconfigiot", new HashMap<String, Integer>() {{put("intent_device_connect_mode", 3); put("intent_device_channel_num", 3); put("intent_device_uid", 8); }}, -1, -2147483648));
    // Provider routes pass null parameters, since they are looked up as services rather than
    // launched with extras.
    atlas.put("/deviceConfigIot/deviceConfigIotService", RouteMeta.build(RouteType.PROVIDER, DeviceConfigIotServiceImpl.class, "/deviceconfigiot/deviceconfigiotservice", "deviceconfigiot", null, -1, -2147483648));
    atlas.put("/deviceConfigIot/vdpService", RouteMeta.build(RouteType.PROVIDER, VdpServiceImpl.class, "/deviceconfigiot/vdpservice", "deviceconfigiot", null, -1, -2147483648));
    // This screen also has null parameters, so nothing is injected from its intent.
    atlas.put("/deviceConfigIot/scheduleRecord", RouteMeta.build(RouteType.ACTIVITY, DeviceAlarmScheduleListActivity.class, "/deviceconfigiot/schedulerecord", "deviceconfigiot", null, -1, -2147483648));
  }
}
