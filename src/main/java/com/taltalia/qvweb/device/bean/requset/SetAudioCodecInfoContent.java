/*
 * Sends the audio switch as an enabled element; because it is a primitive, it is always written,
 * and it is false by default.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Audio capture switch sent to a device. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class SetAudioCodecInfoContent {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
