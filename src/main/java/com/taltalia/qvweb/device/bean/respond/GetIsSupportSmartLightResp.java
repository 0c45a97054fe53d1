/*
 * Maps the reply that tells whether a channel has a smart light, a chain of body, content,
 * channel, imageSetting and ability that ends in the smartlight string. Each level may be null
 * when its element is missing, so a caller must walk the chain with null checks before comparing
 * the string. The value is kept as text, so the caller tells "1" apart from other values.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Whether a channel has a smart (white) light: its image settings' ability "smartlight" is "1". */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetIsSupportSmartLightResp {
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
        private Channel channel;

        public Channel getChannel() {
            return channel;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Channel {
        private ImageSetting imageSetting;

        public ImageSetting getImageSetting() {
            return imageSetting;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class ImageSetting {
        private Ability ability;

        public Ability getAbility() {
            return ability;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Ability {
        /**
         * Raw text of the ability; null when the element is absent.
         */
        private String smartlight;

        public String getSmartlight() {
            return smartlight;
        }
    }
}
