/*
 * Draws a name over a bar for a whole day, with each added slot painted across the bar in
 * proportion to its times. Callers clear the slots, add new ones and call flush; setTxt alone does
 * not redraw.
 */
package com.taltalia.eye.device.config.iot.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.taltalia.core.R

/** One day of a weekly schedule: its name, and a bar from 00:00 to 24:00 with the time slots added to it. */
class Ruler(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /** A time of day, "HH:mm:ss" (seconds may be left out). */
    class Time(text: String) {
        /**
         * Hours, minutes and optional seconds summed: "08:30" gives 8 × 3600 + 30 × 60 = 30600.
         */
        val seconds: Int = text.split(":").let { it[0].toInt() * 3600 + it[1].toInt() * 60 + (it.getOrNull(2)?.toInt() ?: 0) }
    }

    private val slots = ArrayList<Pair<Time, Time>>()
    private var text = ""
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
    }

    fun clearTime() = slots.clear()

    fun setTxt(text: String) {
        this.text = text
    }

    fun addTime(start: Time, end: Time) {
        slots.add(start to end)
    }

    /** Draws the slots added since the last clearTime. */
    fun flush() = invalidate()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Three text heights: one for the name, the rest for the bar and its margins.
        val height = (paint.textSize * 3).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        // With text size s, the name's baseline sits at s and the bar spans 1.4s to height − 0.4s,
        // which is 2.6s when the measured height is granted.
        val barTop = paint.textSize * 1.4f
        val barBottom = height - paint.textSize * 0.4f
        // The paint is shared, so its color is set before each of the three parts.
        paint.color = context.getColor(R.color.public_text)
        canvas.drawText(text, paddingLeft.toFloat(), paint.textSize, paint)
        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        paint.color = context.getColor(R.color.public_text_hint)
        canvas.drawRect(left, barTop, right, barBottom, paint)
        paint.color = context.getColor(R.color.colorPrimary)
        for ((start, end) in slots) {
            // Seconds over 86400 give the fraction of the width: on a 1000 px bar without padding,
            // 06:00 to 18:00 fills 250 to 750.
            val from = left + (right - left) * start.seconds / DAY
            val to = left + (right - left) * end.seconds / DAY
            canvas.drawRect(from, barTop, to, barBottom, paint)
        }
    }

    private companion object {
        const val DAY = 24 * 3600f
    }
}
