package com.taltalia.eye.publico.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.taltalia.core.R;
import com.taltalia.eye.publico.entity.Favorites;
import com.taltalia.eye.publico.entity.FavoritesChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Renames or deletes a favourite group on the user's choice. The groups are kept in Main.db as
 * FavoritesChannel rows (one per channel, keyed by group name); both changes rewrite those rows.
 */
public class FavoritesHelper {
    private static final FavoritesHelper INSTANCE = new FavoritesHelper();

    private FavoritesHelper() {
    }

    public static FavoritesHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Asks whether to rename or delete the group, then does it and tells the listener. channels
     * are the group's rows; null takes the group's own list.
     */
    public void modifyFavorites(Context context, Favorites favorites, List<FavoritesChannel> channels,
                                OnModifyFavorite listener) {
        List<FavoritesChannel> rows = new ArrayList<>(channels != null ? channels : favorites.getFavoriteChannelList());
        String[] items = {context.getString(R.string.key_favorites_rename), context.getString(R.string.key_favorites_delete)};
        new AlertDialog.Builder(context)
                .setTitle(favorites.getFavoritesName())
                .setItems(items, (dialog, which) -> {
                    if (which == 0) {
                        askNewName(context, favorites, rows, listener);
                    } else {
                        askDelete(context, favorites, rows, listener);
                    }
                })
                .setNegativeButton(R.string.key_cancel, null)
                .show();
    }

    private void askNewName(Context context, Favorites favorites, List<FavoritesChannel> rows, OnModifyFavorite listener) {
        EditText etName = new EditText(context);
        etName.setSingleLine(true);
        etName.setText(favorites.getFavoritesName());
        etName.setHint(R.string.key_favorites_name_hint);
        new AlertDialog.Builder(context)
                .setTitle(R.string.key_favorites_rename)
                .setView(etName)
                .setNegativeButton(R.string.key_cancel, null)
                .setPositiveButton(R.string.key_confirm, (dialog, which) -> {
                    String name = etName.getText().toString().trim();
                    if (TextUtils.isEmpty(name) || name.equals(favorites.getFavoritesName())) {
                        return;
                    }
                    renameRows(rows, name);
                    if (listener != null) {
                        listener.onModifyName();
                    }
                })
                .show();
    }

    private void askDelete(Context context, Favorites favorites, List<FavoritesChannel> rows, OnModifyFavorite listener) {
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.key_favorites_delete_hint, favorites.getFavoritesName()))
                .setNegativeButton(R.string.key_cancel, null)
                .setPositiveButton(R.string.key_confirm, (dialog, which) -> {
                    for (FavoritesChannel row : rows) {
                        row.delete();
                    }
                    if (listener != null) {
                        listener.onDeleteFavorites();
                    }
                })
                .show();
    }

    /** The group name is part of each row's key, so every row is stored anew under the new name. */
    private void renameRows(List<FavoritesChannel> rows, String name) {
        for (FavoritesChannel row : rows) {
            row.delete();
            new FavoritesChannel(name, row.getCid(), row.getChannelNo()).save();
        }
    }

    /** Hears how the group was changed. */
    public interface OnModifyFavorite {
        void onDeleteFavorites();

        void onModifyName();
    }
}
