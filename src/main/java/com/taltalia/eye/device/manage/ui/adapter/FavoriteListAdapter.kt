/*
 * Shows favorite groups in a RecyclerView from the adapter's own copy of them, which setNewData
 * replaces before redrawing every row. Each row's click reaches the listener set by
 * setOnItemClickListener with the adapter, the tapped view and the position.
 */
package com.taltalia.eye.device.manage.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.publico.entity.Favorites

/** The favorite groups to pick from: name and number of channels. */
class FavoriteListAdapter(favorites: List<Favorites>) : RecyclerView.Adapter<FavoriteListAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    private val data = ArrayList(favorites)
    private var listener: ((FavoriteListAdapter, View, Int) -> Unit)? = null

    fun setNewData(favorites: List<Favorites>) {
        data.clear()
        data.addAll(favorites)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (FavoriteListAdapter, View, Int) -> Unit) {
        this.listener = listener
    }

    /**
     * Null-safe lookup, so a listener can ask for the group at a position it was given even if
     * that position is now out of range.
     */
    fun getItem(position: Int): Favorites? = data.getOrNull(position)

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.dm_item_text, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val favorites = data[position]
        // The format gets the group's name and its channel count; a group with 3 channels shows 3
        // in its label.
        holder.text.text = holder.text.context.getString(R.string.key_favorites_item, favorites.favoritesName, favorites.favoriteChannelList.size)
        holder.text.setOnClickListener { listener?.invoke(this, it, position) }
    }
}
