/*
 * Parses the line crossing reply into a list of channels, each with an id and a linecrossing block
 * holding enabled and sensitivity. The field must stay spelled linecrossing to bind the element,
 * while its getter is named getLineCrossing. Renaming the field would leave it null with no error,
 * because required is false.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Line crossing detection of a channel. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceSmartAreaLineCrossingResp {
    private Body body;

    public Body getBody() {
        return body;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Body {
        private int error;
        private Content content;

        public int getError() {
            return error;
        }

        public Content getContent() {
            return content;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Content {
        /**
         * Repeated channel elements directly inside content fill this list in document order; with
         * none present it is left null.
         */
        @ElementList(inline = true, entry = "channel", required = false)
        private List<Channel> channel;

        public List<Channel> getChannel() {
            return channel;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Channel {
        private int id;
        private LineCrossing linecrossing;

        public int getId() {
            return id;
        }

        public LineCrossing getLineCrossing() {
            return linecrossing;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class LineCrossing {
        /**
         * An absent enabled element leaves false and an absent sensitivity leaves 0, so a block
         * sent empty reads as disabled with sensitivity 0.
         */
        private boolean enabled;
        private int sensitivity;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public int getSensitivity() {
            return sensitivity;
        }

        public void setSensitivity(int sensitivity) {
            this.sensitivity = sensitivity;
        }
    }
}
