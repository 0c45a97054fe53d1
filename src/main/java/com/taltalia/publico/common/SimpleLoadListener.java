package com.taltalia.publico.common;

/** The answer of an SDK request that returns only a code: 0 is success. */
public interface SimpleLoadListener {
    void onResult(int code);
}
