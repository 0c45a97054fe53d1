package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Which settings a device restores to their defaults. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class SetSystemConfigDefaultContent {
    private System system;

    public System getSystem() {
        return system;
    }

    public void setSystem(System system) {
        this.system = system;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class System {
        private Config config;

        public Config getConfig() {
            return config;
        }

        public void setConfig(Config config) {
            this.config = config;
        }

        @Default(value = DefaultType.FIELD, required = false)
        public static class Config {
            private boolean image;
            private boolean network;
            private boolean alarm;

            public boolean isImage() {
                return image;
            }

            public void setImage(boolean image) {
                this.image = image;
            }

            public boolean isNetwork() {
                return network;
            }

            public void setNetwork(boolean network) {
                this.network = network;
            }

            public boolean isAlarm() {
                return alarm;
            }

            public void setAlarm(boolean alarm) {
                this.alarm = alarm;
            }
        }
    }
}
