/*
 * Keeps the time of the last accepted click in a view tag, so each later click is measured against
 * it.
 */
package com.taltalia.eye.publico.ext

import android.view.View
import android.widget.Checkable
import com.taltalia.common.R
import com.taltalia.common.base.logD

/** A click listener that drops repeated clicks within [time] ms; checkable views are never filtered. */
inline fun <T : View> T.singleClick(time: Long = 800, crossinline block: (T) -> Unit) {
    setOnClickListener {
        val last = getTag(R.id.common_record_time) as? Long ?: 0L
        val currentTime = System.currentTimeMillis()
        val value = currentTime - last
        // With 800 ms, a click 500 ms after the last accepted one is dropped and the stored time
        // stays; with no tag yet, last is 0, so the first click passes.
        if (value > time || this is Checkable) {
            setTag(R.id.common_record_time, currentTime)
            @Suppress("UNCHECKED_CAST")
            block(it as T)
        } else {
            logD("click filter, time: $time, current: $currentTime, last: $last, value: $value")
        }
    }
}
