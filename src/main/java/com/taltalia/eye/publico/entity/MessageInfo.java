package com.taltalia.eye.publico.entity;

import java.io.Serializable;

/** An alarm message a screen is opened for, handed over in its arguments. */
public class MessageInfo implements Serializable {
}
