package com.taltalia.eye.publico.widget.photoview;

/** The screen a zoomable picture belongs to: told when the user zooms the picture out of zoom. */
public interface IViewHandler {
    void exitPicZoomMode(float newScaleSize);
}
