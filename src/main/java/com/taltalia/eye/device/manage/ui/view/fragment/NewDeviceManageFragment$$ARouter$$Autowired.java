package com.taltalia.eye.device.manage.ui.view.fragment;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.core.export.service.DeviceAddService;
import com.taltalia.core.export.service.DeviceConfigIotService;
import com.taltalia.core.export.service.DeviceConfigService;
import com.taltalia.core.export.service.DeviceNetConfigService;
import com.taltalia.core.export.service.MainService;

/**
 * ARouter's injector of NewDeviceManageFragment's @Autowired fields, written as its compiler would:
 * each service field gets the provider ARouter finds for the field's type (null when none is routed).
 */
public class NewDeviceManageFragment$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    NewDeviceManageFragment substitute = (NewDeviceManageFragment)target;
    substitute.deviceAddService = ARouter.getInstance().navigation(DeviceAddService.class);
    substitute.deviceConfigService = ARouter.getInstance().navigation(DeviceConfigService.class);
    substitute.deviceConfigIotService = ARouter.getInstance().navigation(DeviceConfigIotService.class);
    substitute.deviceNetConfigService = ARouter.getInstance().navigation(DeviceNetConfigService.class);
    substitute.mainService = ARouter.getInstance().navigation(MainService.class);
  }
}
