/*
 * Request body for switching crying detection on a device. The outer object wraps one crydetection
 * node, and its enabled flag and sensitivity are fixed at construction because neither class has
 * setters.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Crying detection sent to a device. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class SetCryingDetectionContent {
    private Crydetection crydetection;

    /**
     * This is the only way crydetection is set. A null argument leaves the node out of the written
     * XML, since no field is required.
     */
    public SetCryingDetectionContent(Crydetection crydetection) {
        this.crydetection = crydetection;
    }

    public Crydetection getCrydetection() {
        return crydetection;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Crydetection {
        private boolean enabled;
        private int sensitivity;

        public Crydetection(boolean enabled, int sensitivity) {
            this.enabled = enabled;
            this.sensitivity = sensitivity;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public int getSensitivity() {
            return sensitivity;
        }
    }
}
