package com.taltalia.eye.play.helper;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.publico.widget.playwindow.PlayCellLayout;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

/** Static shortcuts from a screen's {@link PlayWindow} to the views of its windows; all accept a null window. */
public final class PlayWindowHelper {

    private PlayWindowHelper() {
    }

    public static PlayCellLayout getPlayCell(int position, PlayWindow playWindow) {
        return playWindow == null ? null : playWindow.getPlayCellLayout(position);
    }

    public static MyGLSurfaceView getSvPlayView(int position, PlayWindow playWindow) {
        PlayCellLayout cell = getPlayCell(position, playWindow);
        return cell == null ? null : cell.getSurfaceView();
    }

    public static RelativeLayout getPlayContainer(int position, PlayWindow playWindow) {
        return playWindow == null ? null : playWindow.getPlayContainer(position);
    }

    /** Takes the video surface out of a window. */
    public static void removeSvPlayView1(int position, PlayWindow playWindow) {
        PlayCellLayout cell = getPlayCell(position, playWindow);
        if (cell != null) {
            cell.removeSurfaceView();
        }
    }

    /**
     * Fits a window's play views (video, picture) to its cell again after a layout change.
     *
     * @return the window's picture view, or null
     */
    public static ImageView setIvPlayView(int position, PlayWindow playWindow) {
        PlayCellLayout cell = getPlayCell(position, playWindow);
        if (cell == null) {
            return null;
        }
        cell.fitPlayViews();
        return cell.getIvPlayView();
    }

    /** Whether a window is on the page shown. */
    public static boolean isVisibleWindow(PlayWindow playWindow, int position) {
        return playWindow != null && playWindow.getWindowNum() > 0
                && position / playWindow.getWindowNum() == playWindow.getCurrentPage();
    }

    public static boolean isDigitalZoomMode(PlayWindow playWindow) {
        return playWindow != null && playWindow.isDigitalZoomMode();
    }

    public static boolean isPtzMode(PlayWindow playWindow) {
        return playWindow != null && playWindow.isPtzMode();
    }

    public static void refreshPlayContainerList(PlayWindow playWindow) {
        if (playWindow != null) {
            playWindow.refreshPlayContainerArray();
        }
    }
}
