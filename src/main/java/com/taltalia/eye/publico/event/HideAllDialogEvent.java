package com.taltalia.eye.publico.event;

/** Asks every screen to close its dialogs and pop-ups. */
public class HideAllDialogEvent {
}
