package com.taltalia.eye.publico.entity;

/** A row of a list of devices and their channels: a device (parent) or a channel (child). */
public interface IType {
    TypeEnum getItemType();
}
