/*
 * Request body whose nesting runs system, then config. Config declares no fields, so when both
 * objects are present it writes an empty config node.
 */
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

    @Default(value = DefaultType.FIELD, required = false)
    public static class System {
        private Config config;

        public Config getConfig() {
            return config;
        }

        /**
         * Carries no values; only whether it is present under system shows in the output.
         */
        @Default(value = DefaultType.FIELD, required = false)
        public static class Config {
        }
    }
}
