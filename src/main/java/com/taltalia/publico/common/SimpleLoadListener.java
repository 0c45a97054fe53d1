package com.taltalia.publico.common;

/** The result code of an SDK request; 0 is success. */
public interface SimpleLoadListener {
    void onResult(int result);
}
