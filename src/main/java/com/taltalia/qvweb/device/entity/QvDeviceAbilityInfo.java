package com.taltalia.qvweb.device.entity;

import com.taltalia.qvnet.device.entity.QvAlarmEvent;
import java.util.ArrayList;
import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Abilities of a device: its alarm inputs and outputs and the alarm events it can raise ("motion,io"). */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvDeviceAbilityInfo {
    private Alarm alarm;
    private String event;
     /** The alarm events the device names, in its order. */
     public List<QvAlarmEvent> parseToQvAlarmEventList() {
         List<QvAlarmEvent> list = new ArrayList<>();
         if (event != null) {
             for (String type : event.split(",")) {
                 if (!type.trim().isEmpty()) {
                     list.add(new QvAlarmEvent(type.trim()));
                 }
             }
         }
         return list;
     }

    public Alarm getAlarm() {
        return alarm;
    }

    public String getEvent() {
        return event;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Alarm {
        private int alarmIn;
        private int alarmOut;

        public int getAlarmIn() {
            return alarmIn;
        }

        public int getAlarmOut() {
            return alarmOut;
        }
    }
}
