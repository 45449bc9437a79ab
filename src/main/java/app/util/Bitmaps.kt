/*
 * Crops a bitmap to a circle for a round picture, drawing onto a new bitmap rather than the input.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

/** The largest centred circle of the bitmap, on a transparent square (a notification's round avatar). */
fun cropBitmap(bitmap: Bitmap): Bitmap {
    val size = minOf(bitmap.width, bitmap.height)
    val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
    // SRC_IN keeps the bitmap's pixels only where the circle was already drawn and leaves the rest
    // transparent.
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    // The offsets centre the bitmap: a 200x100 input gives size 100 and is drawn at x = -50, y =
    // 0, so its middle square remains.
    canvas.drawBitmap(bitmap, (size - bitmap.width) / 2f, (size - bitmap.height) / 2f, paint)
    return output
}
