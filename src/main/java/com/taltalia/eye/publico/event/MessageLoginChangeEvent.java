package com.taltalia.eye.publico.event;

/** Posted when another account logs in. */
public class MessageLoginChangeEvent {
}
