/*
 * Deserialises the device's reply about a channel's audio encoder with Simple XML, walking
 * response, body, content and audioenc down to an on/off flag and a codec name. Strict is false,
 * so elements the classes do not name are skipped; nothing is required, so an absent element
 * leaves its field null, false or zero.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Audio capture and encoding settings of a channel. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceAudioCodecInfoResp {
    /**
     * Null when the reply has no body element.
     */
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
        private AudioEnc audioenc;

        public AudioEnc getAudioenc() {
            return audioenc;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class AudioEnc {
        private boolean enabled;
        private String codec;

        public boolean isEnabled() {
            return enabled;
        }

        public String getCodec() {
            return codec;
        }
    }
}
