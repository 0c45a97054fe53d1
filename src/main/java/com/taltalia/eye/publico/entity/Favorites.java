/*
 * Groups favorite channels under one name. The name is fixed at construction, and the channel list
 * starts empty.
 */
package com.taltalia.eye.publico.entity;

import java.util.ArrayList;
import java.util.List;

/** A favorite group: its name and its channels. */
public class Favorites {
    private final String favoritesName;
    private final List<FavoritesChannel> favoriteChannelList = new ArrayList<>();

    public Favorites(String favoritesName) {
        this.favoritesName = favoritesName;
    }

    public String getFavoritesName() {
        return favoritesName;
    }

    /**
     * Returns the live list, so callers add channels through it.
     */
    public List<FavoritesChannel> getFavoriteChannelList() {
        return favoriteChannelList;
    }
}
