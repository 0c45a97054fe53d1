/*
 * Binds the fisheye reply with Simple XML along body, content and channel; the channel holds its
 * id, two mode strings and a fishEye block that splits into the display mode and the mount mode.
 * Fields are public and each element name must match its field name exactly, case included, as
 * with fishEye and FEMReboot.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Fisheye installation and display mode. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceFishEyeSettingResp {
    public Body body;

    @Default(value = DefaultType.FIELD, required = false)
    public static class Body {
        public int error;
        public Content content;

        @Default(value = DefaultType.FIELD, required = false)
        public static class Content {
            public Channel channel;

            @Default(value = DefaultType.FIELD, required = false)
            public static class Channel {
                public int id;
                public String installtype;
                public String workmode;
                public FishEye fishEye;

                /** The fisheye settings: display mode and mount mode. */
                @Default(value = DefaultType.FIELD, required = false)
                public static class FishEye {
                    public FisheyeMode fisheyeMode;
                    public MountMode mountMode;
                }

                /** The display mode in use and up to six the camera offers; FEMReboot 1: a change restarts it. */
                @Default(value = DefaultType.FIELD, required = false)
                public static class FisheyeMode {
                    public String value;
                    /**
                     * Each offered mode has its own field, so a support6 element would be skipped
                     * under strict false, and unused slots stay null.
                     */
                    public String support0;
                    public String support1;
                    public String support2;
                    public String support3;
                    public String support4;
                    public String support5;
                    /**
                     * An absent element reads as 0.
                     */
                    public int FEMReboot;
                }

                /** How the camera is mounted: 1 ceiling, 2 wall, 3 desktop. */
                @Default(value = DefaultType.FIELD, required = false)
                public static class MountMode {
                    /**
                     * An absent element gives 0, which matches none of the three mounts.
                     */
                    public int value;
                }
            }
        }
    }
}
