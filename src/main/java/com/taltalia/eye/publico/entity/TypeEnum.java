package com.taltalia.eye.publico.entity;

/** The kinds of row in a list of devices and their channels. */
public enum TypeEnum {
    TYPE_PARENT,
    TYPE_CHILD
}
