package com.taltalia.eye.publico.event;

/** Posted when the screen turned; isPortrait tells which way it stands now. */
public class MessageScreenChangeEvent {
    public final boolean isPortrait;

    public MessageScreenChangeEvent(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }
}
