package com.taltalia.eye.publico.event;

/** Posted when the account logs out. */
public class MessageLoginOutEvent {
}
