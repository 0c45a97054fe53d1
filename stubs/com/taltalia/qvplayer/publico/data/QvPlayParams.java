package com.taltalia.qvplayer.publico.data;

/**
 * Stand-in for the native player's play parameters (part of the player library, which cannot be
 * had here): how a player lays its frames out on its view.
 */
public final class QvPlayParams {
    /** The common way: the whole frame, flat, on the view. */
    public static final int PLAYTYPEOFCOMMON = 0;

    private QvPlayParams() {
    }
}
