package com.taltalia.eye.publico.entity;

/** How a preset list is shown: plain (a tap goes to the preset) or in edit mode (a tap selects it). */
public enum Mode {
    Normal,
    Edit
}
