/*
 * Describes a room's smart lights: a room number, a light count and the list of lights, all fixed
 * at construction and bound to XML, where each repeated lightList element becomes one LightInfo
 * with no wrapper element.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Smart lights linked to a device. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvDeviceSmartLightInfo {
    private int room;
    /**
     * Stored apart from lightList, so it is not derived from the list's size and the two can
     * differ.
     */
    private int lightNum;
    @ElementList(inline = true, entry = "lightList", required = false)
    private List<LightInfo> lightList;

    public QvDeviceSmartLightInfo(int room, int lightNum, List<LightInfo> lightList) {
        this.room = room;
        this.lightNum = lightNum;
        this.lightList = lightList;
    }

    public int getRoom() {
        return room;
    }

    public int getLightNum() {
        return lightNum;
    }

    public List<LightInfo> getLightList() {
        return lightList;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class LightInfo {
        private String name;
        private int state;
        private int num;

        public LightInfo(String name, int state, int num) {
            this.name = name;
            this.state = state;
            this.num = num;
        }

        public String getName() {
            return name;
        }

        public int getState() {
            return state;
        }

        public int getNum() {
            return num;
        }
    }
}
