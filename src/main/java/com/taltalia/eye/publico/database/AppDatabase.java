/*
 * Declares the DBFlow database behind Main.db and adds favorite-group helpers. The membership
 * check walks a channel list. The list getters return what DeviceManager or the group itself
 * holds.
 */
package com.taltalia.eye.publico.database;

import com.raizlabs.android.dbflow.annotation.Database;
import com.taltalia.eye.publico.entity.Favorites;
import com.taltalia.eye.publico.entity.FavoritesChannel;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.manager.DeviceManager;

import java.util.List;

/** The app's database, file Main.db. */
@Database(name = AppDatabase.NAME, version = AppDatabase.VERSION)
public final class AppDatabase {
    public static final String NAME = "Main";
    public static final int VERSION = 1;

    /** Whether the channel is among the channels given, or else among the favorite group's own. */
    public static boolean alreadyExisted(Favorites favorites, SubChannel channel, List<FavoritesChannel> channels) {
        // A null list falls back to the group's own channels, which is what the two-argument
        // overload passes. A match needs both the uid and the channel number: channel 2 of device
        // A does not match channel 1 of A.
        List<FavoritesChannel> list = channels != null ? channels : favorites.getFavoriteChannelList();
        for (FavoritesChannel item : list) {
            if (item.getCid().equals(channel.getCid()) && item.getChannelNo() == channel.getId()) {
                return true;
            }
        }
        return false;
    }

    public static boolean alreadyExisted(Favorites favorites, SubChannel channel) {
        return alreadyExisted(favorites, channel, null);
    }

    /** The account's favorite groups, as kept in Main.db. */
    public static List<Favorites> getAllFavorites() {
        return DeviceManager.getFavoriteList();
    }

    public static List<FavoritesChannel> getAllFavoritesChannelByFavoritesId(Favorites favorites) {
        return favorites.getFavoriteChannelList();
    }
}
