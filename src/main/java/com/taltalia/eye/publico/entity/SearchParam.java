package com.taltalia.eye.publico.entity;

import java.io.Serializable;

/** What a record search asks for. */
public class SearchParam implements Serializable {
}
