/*
 * Binds one alarm input from XML: a numeric id at the top level and, in a nested Alarmin, whether
 * it is enabled plus its type and name text. Fields missing from the reply keep 0, false or null.
 */
package com.taltalia.qvweb.device.entity;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** One alarm input of a device. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvAlarmInputInfo {
    private int id;
    /**
     * Null when the reply has no alarmin element, so check it before calling getEnabled().
     */
    private Alarmin alarmin;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Alarmin getAlarmin() {
        return alarmin;
    }

    public void setAlarmin(Alarmin alarmin) {
        this.alarmin = alarmin;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Alarmin {
        private boolean enabled;
        private String type;
        private String name;

        public Alarmin(boolean enabled, String type, String name) {
            this.enabled = enabled;
            this.type = type;
            this.name = name;
        }

        public boolean getEnabled() {
            return enabled;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
