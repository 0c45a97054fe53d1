/*
 * Response fields for a device disarm switch: status, error, version.
 */
package com.taltalia.qvweb.device.bean.json.respond;

import java.io.Serializable;

public class DeviceDisarmSwitchResp implements Serializable {
    public int disarm_status;
    public int error;
    public int ver;
}
