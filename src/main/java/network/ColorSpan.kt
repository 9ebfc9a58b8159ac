package network

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import kotlin.math.roundToInt

/**
 * Draws its text in the paint's colour inside an outline of the given colour. The outline reaches
 * padding pixels beyond the glyphs, and the span is that much wider on each side.
 */
class ColorSpan(private val color: Int, private val padding: Int) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (fm != null) {
            paint.getFontMetricsInt(fm)
        }
        return (paint.measureText(text, start, end) + 2 * padding).roundToInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val textColor = paint.color
        val style = paint.style
        val strokeWidth = paint.strokeWidth
        // The stroke is centred on the glyph edges, so twice the padding puts padding outside them.
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f * padding
        paint.color = color
        canvas.drawText(text!!, start, end, x + padding, y.toFloat(), paint)
        paint.style = Paint.Style.FILL
        paint.color = textColor
        canvas.drawText(text, start, end, x + padding, y.toFloat(), paint)
        paint.style = style
        paint.strokeWidth = strokeWidth
    }
}
