/*
 * Request body that names a stored PTZ position. The outer object holds one ptz node, and its
 * position string is fixed when the Ptz is built, since Ptz has no setter.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Moves the PTZ to a stored position. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class SetPTZPresetPositionContent {
    private Ptz ptz;

    public Ptz getPtz() {
        return ptz;
    }

    public void setPtz(Ptz ptz) {
        this.ptz = ptz;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Ptz {
        private String position;

        public Ptz(String position) {
            this.position = position;
        }

        public String getPosition() {
            return position;
        }
    }
}
