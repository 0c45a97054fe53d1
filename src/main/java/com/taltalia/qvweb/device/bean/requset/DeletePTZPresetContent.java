/*
 * Lists, by name, the PTZ presets to remove from a device, in the XML form that Simple XML writes.
 */
package com.taltalia.qvweb.device.bean.requset;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** PTZ presets to delete. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeletePTZPresetContent {
    /**
     * Because the list is inline, each Preset is written as a preset element directly under the
     * root, with no wrapping list element; two names give two sibling preset elements.
     */
    @ElementList(inline = true, entry = "preset", required = false)
    private List<Preset> preset;

    public List<Preset> getPreset() {
        return preset;
    }

    public void setPreset(List<Preset> preset) {
        this.preset = preset;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Preset {
        private String name;

        public Preset(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
