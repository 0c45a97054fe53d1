package com.taltalia.eye.publico.widget.timeRuler;

/** Told when the time ruler switches its scale ("unit 1 hour", "unit 30 minute" ... "unit 1 minute"). */
public interface OnModeChangeListener {
    void onChangeMode(String mode);
}
