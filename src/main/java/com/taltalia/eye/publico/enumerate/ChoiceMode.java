package com.taltalia.eye.publico.enumerate;

/** How many channels a selection screen lets the user pick: one, or several. */
public enum ChoiceMode {
    SINGLE,
    MULTIPLE
}
