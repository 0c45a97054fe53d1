/*
 * Maps the PTZ preset reply into body and content. Content holds a presetlist wrapper of preset
 * entries, the guard position, and whether preset names can be edited. Preset ids and names are
 * kept as strings. Accessor names differ from the fields: getPresetList returns presetlist and
 * getPresetsList returns preset.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** PTZ presets of a channel. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetPTZPresetResp {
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
        private Presetlist presetlist;
        /**
         * Integer wrapper, so a missing guard position is null rather than 0; the boolean beside
         * it reads false when absent.
         */
        private Integer guardpositionid;
        private boolean supporteditpresetname;

        public Presetlist getPresetList() {
            return presetlist;
        }

        public Integer getGuardpositionid() {
            return guardpositionid;
        }

        public boolean getSupporteditpresetname() {
            return supporteditpresetname;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Presetlist {
        /**
         * Repeated "preset" elements sit directly inside the presetlist element; with none the
         * list is null.
         */
        @ElementList(inline = true, entry = "preset", required = false)
        private List<Preset> preset;

        public List<Preset> getPresetsList() {
            return preset;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Preset {
        /**
         * Text id, so the caller must parse it before any numeric comparison.
         */
        private String presetId;
        private String presetName;

        public String getPresetId() {
            return presetId;
        }

        public String getPresetName() {
            return presetName;
        }
    }
}
