package com.taltalia.publico.db.entity;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.taltalia.eye.publico.database.AppDatabase;

/** A device the SDK keeps on the phone, with its type (1 to 3: devices of the HS cloud). */
@Table(database = AppDatabase.class)
public class QvDeviceBean extends BaseModel {
    @PrimaryKey
    public String uid = "";
    @Column
    public int type;
    /** For a device added by its address: the id it gave for itself in the cloud ("" not asked yet). */
    @Column
    public String ipAddUid = "";
}
