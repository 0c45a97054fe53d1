/*
 * Lists the favorite groups from AppDatabase through FavoriteAdapter. On a tap, it reads the
 * tapped group's channels from the database again, turns them into ChannelCards and closes with
 * them as the result.
 */
package com.taltalia.eye.play.ui.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.device.manage.entity.card.ChannelCard
import com.taltalia.eye.play.R
import com.taltalia.eye.play.databinding.PlayActivitySelectFavoriteBinding
import com.taltalia.eye.play.ui.adapter.FavoriteAdapter
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.database.AppDatabase

/**
 * Picks a favorite group to preview, among those the device list keeps; the tap (or the group's
 * play button) answers 200 with the group's channels ("selectedDevices"), which then fill the
 * windows.
 */
class SelectFavoriteChannelActivity : TitlebarBaseActivity<PlayActivitySelectFavoriteBinding, IPresenter>() {

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = PlayActivitySelectFavoriteBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.play_select_favorite))
    }

    override fun processLogic() {
        val groups = AppDatabase.getAllFavorites()
        // The empty notice shows only when the database has no groups.
        binding.tvSelectFavoriteEmpty.visibility = if (groups.isEmpty()) View.VISIBLE else View.GONE
        val adapter = FavoriteAdapter(groups)
        adapter.setOnItemClickListener { _, _, position -> play(position) }
        // A click on any child view the adapter registers, such as the play button, does the same
        // as a row tap.
        adapter.setOnItemChildClickListener { _, _, position -> play(position) }
        binding.rvSelectFavorite.layoutManager = LinearLayoutManager(this)
        binding.rvSelectFavorite.adapter = adapter
    }

    private fun play(position: Int) {
        // The list is read again and indexed by the adapter's position, so this relies on
        // getAllFavorites returning the groups in the same order as when the adapter was built.
        val group = AppDatabase.getAllFavorites()[position]
        val cards = ArrayList<ChannelCard>()
        // Each stored channel becomes a card of its cid and channelNo; a group with no channels
        // still answers 200, with an empty list.
        AppDatabase.getAllFavoritesChannelByFavoritesId(group).forEach { cards.add(ChannelCard(it.cid, it.channelNo)) }
        setResult(200, Intent().putParcelableArrayListExtra("selectedDevices", cards))
        finish()
    }
}
