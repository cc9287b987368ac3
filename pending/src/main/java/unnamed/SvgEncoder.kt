/*
 * Encodes an Svg resource by rendering it onto an ARGB_8888 bitmap. It then writes the bitmap's
 * raw pixel bytes, with no image compression or header, to the target file.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import kotlin.math.ceil

class SvgEncoder : ResourceEncoder<Svg> {

    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        return EncodeStrategy.SOURCE
    }

    override fun encode(data: Resource<Svg>, file: File, options: Options): Boolean {
        val svg: Svg = data.get()
        // Width and height are rounded up, so a 10.2 by 5 SVG gets an 11 by 5 bitmap and no
        // fractional edge is cut off.
        val bitmap = Bitmap.createBitmap(
            ceil(svg.width.toDouble()).toInt(),
            ceil(svg.height.toDouble()).toInt(), Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        try {
            svg.renderTo(canvas)
            val os = FileOutputStream(file)
            // Sized from byteCount, the buffer holds every pixel at four bytes each; an 11 by 5
            // bitmap writes 220 bytes.
            val byteBuffer = ByteBuffer.allocate(bitmap.byteCount)
            bitmap.copyPixelsToBuffer(byteBuffer)
            os.write(ByteBufferUtils.toBytes(byteBuffer))
            os.flush()
            os.close()
            return true
        } catch (e: Exception) {
            Log.e("SvgEncoder", "Failed to encode SVG", e)
            return false
        } finally {
            // Runs in finally, so the bitmap's pixel memory is released whether rendering and
            // writing succeed or throw.
            bitmap.recycle()
        }
    }

    companion object
}
