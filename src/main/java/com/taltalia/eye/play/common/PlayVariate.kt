package com.taltalia.eye.play.common

import com.taltalia.eye.play.entity.PlayWindow
import com.taltalia.eye.play.entity.VideoPlayer

/** The play screen's windows and players, handed to the channel pick screens it opens. */
class PlayVariate {
    companion object {
        var playWindow: PlayWindow? = null
        var videoPlayer: VideoPlayer? = null
    }
}
