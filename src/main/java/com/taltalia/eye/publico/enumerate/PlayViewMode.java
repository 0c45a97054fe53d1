package com.taltalia.eye.publico.enumerate;

/** How a window shows its video: stretched over the window, or at the video's own proportions. */
public enum PlayViewMode {
    TILE_MODE,
    EQUAL_PROPORTION_MODE
}
