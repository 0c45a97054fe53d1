package com.taltalia.publico.common;

import com.taltalia.publico.entity.QvResult;

/** The answer of an SDK request. */
public interface LoadListener<T> {
    void onResult(QvResult<T> result);
}
