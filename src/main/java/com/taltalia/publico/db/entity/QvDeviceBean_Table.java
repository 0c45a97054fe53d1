package com.taltalia.publico.db.entity;

import com.raizlabs.android.dbflow.sql.language.SQLite;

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
}
