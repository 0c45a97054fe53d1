/*
 * Maps the device's pan-tilt state reply, read by Simple XML, from body and content to a position
 * holding an x axis, a y axis and a step. Each axis pairs an int value with its range text.
 * Unknown elements are ignored.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** PTZ position, its ranges, and the PTZ speed (step). */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class PanTiltControlStateResp {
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
        private Position position;

        public Position getPosition() {
            return position;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Position {
        /**
         * Element names come from the field names positionx and positiony, not from the
         * getPositionX and getPositionY getters, so renaming a field changes what is read.
         */
        private Axis positionx;
        private Axis positiony;
        /**
         * The Integer step is null when absent, while axis values read as 0.
         */
        private Integer step;

        public Axis getPositionX() {
            return positionx;
        }

        public Axis getPositionY() {
            return positiony;
        }

        public Integer getStep() {
            return step;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Axis {
        private int value;
        private String range;

        public int getValue() {
            return value;
        }

        public String getRange() {
            return range;
        }
    }
}
