/*
 * Maps one favorite-group channel to a Main.db row keyed by group name, device cid and channel
 * number together, so each channel is stored at most once per group.
 */
package com.taltalia.eye.publico.entity;

import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.taltalia.eye.publico.database.AppDatabase;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;

/** A channel in a favorite group of the account, kept in Main.db as the cloud last gave it. */
@Table(database = AppDatabase.class)
public class FavoritesChannel extends BaseModel {
    @PrimaryKey
    private String favoritesName = "";
    @PrimaryKey
    private String cid = "";
    @PrimaryKey
    private int channelNo;

    /**
     * DBFlow needs this empty constructor to build the rows it reads.
     */
    public FavoritesChannel() {
    }

    public FavoritesChannel(String favoritesName, String cid, int channelNo) {
        this.favoritesName = favoritesName;
        this.cid = cid;
        this.channelNo = channelNo;
    }

    /**
     * The channel's id becomes channelNo, so rows key the channel by its number on the device.
     */
    public FavoritesChannel(Favorites favorites, SubChannel channel) {
        this(favorites.getFavoritesName(), channel.getCid(), channel.getId());
    }

    public String getFavoritesName() {
        return favoritesName;
    }

    public String getCid() {
        return cid;
    }

    public int getChannelNo() {
        return channelNo;
    }
}
