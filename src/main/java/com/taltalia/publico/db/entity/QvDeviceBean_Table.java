package com.taltalia.publico.db.entity;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.taltalia.publico.entity.QvDevice;

import java.util.ArrayList;
import java.util.List;

/** Queries of the SDK's stored devices. */
public final class QvDeviceBean_Table {
    private QvDeviceBean_Table() {
    }

    /** The stored devices of the given types. */
    public static List<QvDeviceBean> queryList(int... types) {
        List<QvDeviceBean> list = new ArrayList<>();
        for (QvDeviceBean bean : SQLite.select().from(QvDeviceBean.class).queryList()) {
            for (int type : types) {
                if (bean.type == type) {
                    list.add(bean);
                    break;
                }
            }
        }
        return list;
    }

    private static QvDeviceBean find(String uid) {
        for (QvDeviceBean bean : SQLite.select().from(QvDeviceBean.class).queryList()) {
            if (bean.uid.equals(uid)) {
                return bean;
            }
        }
        return null;
    }

    /** The cloud id a device added by its address gave for itself; "" when not known. */
    public static String getIpAddUid(String uid) {
        QvDeviceBean bean = find(uid);
        return bean == null ? "" : bean.ipAddUid;
    }

    /** Whether the device added by its address is known in the cloud: "true" or "false". */
    public static String getUid(String uid) {
        return String.valueOf(!getIpAddUid(uid).isEmpty());
    }

    public static void updateIpAddId(QvDevice device, String ipAddUid) {
        QvDeviceBean bean = find(device.getUmid());
        if (bean == null) {
            bean = new QvDeviceBean();
            bean.uid = device.getUmid();
        }
        bean.ipAddUid = ipAddUid;
        bean.save();
    }
}
