/*
 * Packs two float grids into an 8-bit RGBA PNG, paints a colored bitmap over a rectangle of map
 * screen pixels, and checks strings for image extensions. createPng scales each u and v sample
 * against the ranges on d into red and green, then streams the rows to a fixed temp.png in the
 * external cache, which each call overwrites. createTempPng maps every second screen pixel through
 * the AMap projection, colors the clamped position via InterpolateUtil and fills a 2x2 block for
 * each sample.
 */
package com.cynelia.gsp.utils

import android.graphics.Bitmap
import android.graphics.Point
import android.util.Log
import ar.com.hjg.pngj.ImageInfo
import ar.com.hjg.pngj.ImageLineInt
import ar.com.hjg.pngj.PngWriter
import ar.com.hjg.pngj.chunks.PngChunkTEXT
import com.cynelia.gsp.application.GSPApplication
import com.cynelia.gsp.data.WindData
import com.cynelia.gsp.data.WindHead
import com.cynelia.library.ext.checkEmpty
import com.amap.api.maps.AMap
import java.io.File
import java.util.regex.Pattern
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

object PngUtil {

    private var BOUNDARY = 0.45

    /**
     * Fixed alpha for overlay pixels: floor(255 * 0.4) = 102.
     */
    private val OVERLAY_ALPHA = Math.floor(255 * 0.4).toInt()

    /**
     * Used with matches(), so the whole string must end in one of these extensions,
     * case-sensitively and with no dot required: a.png and mypng match, while a.PNG and a.png?x=1
     * do not.
     */
    private val IMG_URL = Pattern.compile(".*?(gif|jpeg|png|jpg|bmp)")

    fun createPng(d: WindData, u: FloatArray, v: FloatArray): String {
        val cols = d.width
        val rows = d.height
        // Arguments are width, height, bit depth, alpha, grayscale and indexed, so each scanline
        // holds 4 ints per column.
        val imi = ImageInfo(cols, rows, 8, true, false, false) // 8 bits per channel, alpha
        val filename = GSPApplication.applicationCtx.externalCacheDir!!.absolutePath + "/temp.png"
        val png = PngWriter(File(filename), imi)
        // metadata
        png.chunksList.queue(PngChunkTEXT(imi).apply { setKeyVal("desc", "Gray in RGBA format, bitdepth=8. " + " No SRGB") })
        val ili = ImageLineInt(imi)
        val buf = ili.scanline
        Log.v("windpng", "${buf.size} -- ${GSPApplication.applicationCtx.externalCacheDir!!.absolutePath}/temp.png")
        for (row in 0 until rows) {
            for (col in 0 until cols) {
                val j = 4 * col
                // shift columns by half the width
                val i = ((col + (cols / 2)) % cols) + row * cols
                // Maps uMin..uMax onto 0..255; for example, uMin = -10, uMax = 10 and u = 0 give
                // floor(10 * 255 / 20) = 127.
                buf[j + 0] = Math.floor(((u[i] - d.uMin) * 255.0f / (d.uMax - d.uMin)).toDouble()).toFloat().toInt() // R
                buf[j + 1] = Math.floor((255.0f * (v[i] - d.vMin) / (d.vMax - d.vMin)).toDouble()).toFloat().toInt() // G
                buf[j + 2] = 0 // B
                buf[j + 3] = 255 // A
            }
            // The same line buffer serves every row, which is why all four channels are rewritten
            // for each column.
            png.writeRow(ili)
        }
        // done
        png.end()
        return filename
    }

    fun createTempPng(head: WindHead, data: FloatArray, s: Point, e: Point, aMap: AMap): Bitmap {
        // Rounds coordinates to even values (toward zero) so width and height are even and each
        // 2x2 block fits; s.x = 5 and e.x = 11 become 4 and 10, giving width 6.
        var s = Point(s.x / 2 * 2, s.y / 2 * 2)
        var e = Point(e.x / 2 * 2, e.y / 2 * 2)
        val width = e.x - s.x
        // s is the lower-left and e the upper-right corner on screen, since screen y grows
        // downward.
        val height = s.y - e.y
        val argb = IntArray(width * height)
        val interpolateUtil = InterpolateUtil(head, data)
        var i = s.x
        while (i < e.x) {
            var j = e.y
            while (j < s.y) {
                val latLng = aMap.projection.fromScreenLocation(Point(i, j))
                // Positions outside longitude 67..139 or latitude 0..55 are clamped to the nearest
                // edge, so the edge color repeats beyond it.
                val rgb = interpolateUtil.extendedSinebowColor(
                    interpolateUtil.interpolate(
                        (if (latLng.longitude < 67) 67.0 else if (latLng.longitude > 139) 139.0 else latLng.longitude),
                        (if (latLng.latitude < 0) 0.0 else if (latLng.latitude > 55) 55.0 else latLng.latitude)
                    ), OVERLAY_ALPHA
                )
                // each sample fills a 2x2 block
                addData((i - s.x), (j - e.y), width, argb, rgb)
                addData((i - s.x), (j - e.y + 1), width, argb, rgb)
                addData((i - s.x + 1), (j - e.y), width, argb, rgb)
                addData((i - s.x + 1), (j - e.y + 1), width, argb, rgb)
                j += 2
            }
            i += 2
        }
        val bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888)
        return bitmap
    }


    private fun addData(x: Int, y: Int, width: Int, argb: IntArray, rgba: IntArray) {
        // Row-major offset: x = 3, y = 2 and width = 6 give 15.
        val index = y * width + x
        argb[index] = ColorUtil.argb(rgba[0], rgba[1], rgba[2], rgba[3])
    }

    private fun extendedSinebowColor(t: Float, a: Int): IntArray {
        return if (t <= BOUNDARY) {
            sinebowColor(t / BOUNDARY, a)
        } else {
            colorInterpolator(((t - BOUNDARY) / (1 - BOUNDARY)).toFloat(), a,
                sinebowColor(1.0, 0), intArrayOf(255, 255, 255))
        }
    }

    private fun sinebowColor(hue: Double, alpha: Int): IntArray {
        val h = Math.PI * hue * 5 / 6 * 0.75
        val r = max(0.0, -cos(h))
        val g = max(0.0, sin(h))
        val b = max(0.0, max(-sin(h), cos(h)))
        return intArrayOf(Math.floor(255 * r).toInt(), Math.floor(255 * g).toInt(), Math.floor(255 * b).toInt(), alpha)
    }

    private fun colorInterpolator(ratio: Float, a: Int, colorA: IntArray, colorB: IntArray): IntArray {
        val ar = colorA[0]
        val ag = colorA[1]
        val ab = colorA[2]
        val br = colorB[0] - ar
        val bg = colorB[1] - ag
        val bb = colorB[2] - ab
        val r = Math.floor((ar + br * ratio).toDouble()).toFloat().toInt()
        val g = Math.floor((ag + bg * ratio).toDouble()).toFloat().toInt()
        val b = Math.floor((ab + bb * ratio).toDouble()).toFloat().toInt()
        return intArrayOf(r, g, b, a)
    }

    fun isImgUrl(url: String): Boolean {
        if (url.checkEmpty()) return false
        return IMG_URL.matcher(url).matches()
    }
}
