/*
 * Blurs a bitmap in place with RenderScript's intrinsic blur. The pixels are copied into an input
 * allocation, blurred into an output allocation of the same type, and then copied back over the
 * source bitmap, which is also returned.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

object BlurHelper {

    fun blurBitmap(context: Context?, bitmap: Bitmap, radius: Int): Bitmap {
        val rs = RenderScript.create(context)
        var theIntrinsic: ScriptIntrinsicBlur? = null
        var tmpIn: Allocation? = null
        var tmpOut: Allocation? = null

        try {
            rs.setMessageHandler(RenderScript.RSMessageHandler())

            tmpIn = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT)
            tmpOut = Allocation.createTyped(rs, tmpIn.type)

            theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            theIntrinsic.setInput(tmpIn)

            theIntrinsic.setRadius(radius.toFloat())
            theIntrinsic.forEach(tmpOut)
            tmpOut.copyTo(bitmap)
        } finally {
            // This runs even when blurring throws, releasing RenderScript contexts and destroying
            // whichever allocations and script were created; any that are still null are skipped.
            RenderScript.releaseAllContexts()
            tmpIn?.destroy()
            tmpOut?.destroy()
            theIntrinsic?.destroy()
        }

        return bitmap
    }

}
