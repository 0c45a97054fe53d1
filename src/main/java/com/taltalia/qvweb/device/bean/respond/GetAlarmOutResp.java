/*
 * Maps the reply that lists alarm outputs: body holds the error code and content, and content
 * collects every output element into one list of id, name and state. Numeric fields fall back to 0
 * when their elements are missing, so a missing state reads as 0.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/** A device's alarm outputs (relays) of the older kind ("alarm.output"): number, name and state (1 on, 0 off). */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetAlarmOutResp {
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
         * Entries are output elements placed directly under content, so the field name outputs
         * never appears in the XML. The list stays null when the reply has no output element.
         */
        @ElementList(inline = true, entry = "output", required = false)
        private List<Output> outputs;

        public List<Output> getOutputs() {
            return outputs;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Output {
        private int id;
        private String name;
        private int state;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getState() {
            return state;
        }
    }
}
