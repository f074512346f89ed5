/*
 * Builds a sampleable 2-D grid from a flat scalar array described by a WindHead header, and maps
 * scalar values onto a piecewise-linear color ramp. Construction runs init, which derives segment
 * bounds from segments, and then buildGrid, which copies data into rows with the northernmost
 * latitude first. interpolate finds the cell around a longitude and latitude and blends its four
 * corners bilinearly. extendedSinebowColor picks the segment holding a value and blends that
 * segment's two end colors.
 */
package com.cynelia.gsp.utils

import com.cynelia.gsp.data.WindHead

class InterpolateUtil(var header: WindHead, var data: FloatArray) {
    /**
     * Geometry filled in by buildGrid: a1 is the start longitude, a2 the larger of la1/la2, b1/b2
     * the cell sizes, and c1/c2 the column and row counts.
     */
    private var a1: Double = 0.0
    private var a2: Double = 0.0
    private var b1: Float = 0.0f
    var b2: Float = 0.0f
    var c1: Int = 0
    var c2: Int = 0
    /**
     * Indexed as grid[row][column], with row 0 at latitude a2.
     */
    lateinit var grid: Array<FloatArray>

    /**
     * points[i] is the upper bound of segment i, and ranges[i] holds its lower and upper bounds.
     */
    var points = mutableListOf<Float>()
    var ranges = mutableListOf<ArrayList<Any>>()

    // Temperature thresholds (Kelvin) and their RGB colors
    private var segments = arrayOf(
        arrayOf(193.0f, floatArrayOf(37f, 4f, 42f)),
        arrayOf(206.0f, floatArrayOf(41f, 10f, 130f)),
        arrayOf(219.0f, floatArrayOf(81f, 40f, 40f)),
        arrayOf(233.15f, floatArrayOf(192f, 37f, 149f)),
        arrayOf(255.372f, floatArrayOf(70f, 215f, 215f)),
        arrayOf(273.15f, floatArrayOf(21f, 84f, 187f)),
        arrayOf(275.15f, floatArrayOf(24f, 132f, 14f)),
        arrayOf(291.0f, floatArrayOf(247f, 251f, 59f)),
        arrayOf(298.0f, floatArrayOf(235f, 167f, 21f)),
        arrayOf(311.0f, floatArrayOf(230f, 71f, 39f)),
        arrayOf(328.0f, floatArrayOf(88f, 27f, 67f)),
    )

    private fun init() {
        // With 11 segments this gives 10 entries each; for example, ranges[0] = [193.0, 206.0].
        for (i in 0 until segments.size - 1) {
            points.add(segments[i + 1][0] as Float)
            ranges.add(arrayListOf(segments[i][0], segments[i + 1][0]))
        }
    }

    /**
     * Picks the first segment whose upper bound is at least the value. The last point is never
     * tested, so anything above 311 uses the final segment. Example: 280 stops at index 6
     * (275.15..291), giving p ≈ 0.306 and red = floor(24 + 0.306 × 223) = 92.
     */
    fun extendedSinebowColor(point: Float, a: Int): IntArray {
        var index: Int = points.size - 1
        for (i in 0 until points.size - 1) {
            if (point <= points[i]) {
                index = i
                break
            }
        }
        val range: ArrayList<Any> = ranges[index]
        val c0: FloatArray = segments[index][1] as FloatArray
        val c1: FloatArray = segments[index + 1][1] as FloatArray
        val cl: Float = range[0] as Float
        val ch: Float = range[1] as Float
        val p: Float = proportion(point, cl, ch)
        return colorInterpolator(c0, c1, p, a)
    }

    private fun proportion(x: Float, low: Float, high: Float): Float {
        // Clamping keeps the result in 0..1, so values outside 193..328 get the end colors.
        return (clamp(x, low, high) - low) / (high - low)
    }

    private fun clamp(x: Float, low: Float, high: Float): Float {
        return Math.max(low, Math.min(x, high))
    }

    fun interpolate(lng: Double, lat: Double): Float {
        // i and j are fractional column and row positions. i is the longitude offset from a1,
        // wrapped into [0, 360), divided by dx. j is the number of degrees south of a2 divided by
        // dy. For example, a1 = 0, dx = 1, lng = -0.5 gives i = 359.5.
        val i: Double = floorMod(lng - a1, 360.0) / b1
        val j: Double = (a2 - lat) / b2

        val fi: Int = Math.floor(i).toInt()
        val ci: Int = fi + 1
        val fj: Int = Math.floor(j).toInt()
        val cj: Int = fj + 1

        // The point must lie inside the grid so that rows fj, fj+1 and columns fi, fi+1 exist;
        // otherwise indexing throws.
        val row: FloatArray = grid[fj]
        if (row.isNotEmpty()) {
            val g00: Float = row[fi]
            val g10: Float = row[ci]
            val row2: FloatArray = grid[cj]
            val g01: Float = row2[fi]
            val g11: Float = row2[ci]
            return bilinearInterpolateScalar(i - fi, j - fj, g00, g10, g01, g11)
        }
        return 0f
    }

    private fun buildGrid() {
        this.a1 = header.lo1.toDouble()
        this.a2 = (if ((header.la1 > header.la2)) header.la1 else header.la2).toDouble()
        this.b1 = (header.dx)
        this.b2 = (header.dy)

        this.c1 = (header.nx)
        this.c2 = (header.ny)

        // A full-circle span, such as nx = 360 with dx = 1.0, gets an extra column that repeats
        // column 0, so cells that cross the seam can still be sampled.
        val wrapLon: Boolean = Math.floor((this.c1 * this.b1).toDouble()) >= 360
        this.grid = Array(this.c2 + (if (wrapLon) 1 else 0), { i -> FloatArray(c1) })

        var p: Int = 0
        // data is read row by row, c1 values each, and needs at least c1 × c2 entries. North-first
        // rows fill downward; otherwise rows fill from the bottom up, so grid[0] is always the
        // northernmost row.
        if ((header.la1 > header.la2)) {
            for (i in 0 until this.c2) {
                val row: FloatArray = FloatArray(this.c1 + (if (wrapLon) 1 else 0))
                for (j in 0 until this.c1) {
                    row[j] = data[p++]
                }
                if (wrapLon) {
                    row[this.c1] = row[0]
                }
                this.grid[i] = row
            }
        } else {
            for (i in (this.c2 - 1) downTo 0) {
                val row: FloatArray = FloatArray(this.c1 + (if (wrapLon) 1 else 0))
                for (j in 0 until this.c1) {
                    row[j] = data[p++]
                }
                if (wrapLon) {
                    row[this.c1] = row[0]
                }
                this.grid[i] = row
            }
        }
    }

    private fun floorMod(a: Double, n: Double): Double {
        // Maps a into [0, n) even for negatives; for example, -30 with n = 360 gives 330. The f ==
        // n check catches rounding that lands exactly on n.
        val f: Double = a - Math.floor(a / n) * n
        return if ((f == n)) 0.0 else f
    }

    /**
     * Each channel moves linearly from start to end and is floored; alpha passes through
     * unchanged.
     */
    private fun colorInterpolator(start: FloatArray, end: FloatArray, proportion: Float, a: Int): IntArray {
        val r: Float = start[0]
        val g: Float = start[1]
        val b: Float = start[2]
        val iR: Float = end[0] - r
        val iG: Float = end[1] - g
        val iB: Float = end[2] - b

        return intArrayOf(
            Math.floor((r + proportion * iR).toDouble()).toFloat().toInt(),
            Math.floor((g + proportion * iG).toDouble()).toFloat().toInt(),
            Math.floor((b + proportion * iB).toDouble()).toFloat().toInt(),
            a
        )
    }

    private fun bilinearInterpolateScalar(
        x: Double, y: Double,
        g00: Float, g10: Float,
        g01: Float, g11: Float,
    ): Float {
        // x and y are fractions within the cell and the weights sum to 1, so (0,0) returns g00 and
        // (1,1) returns g11.
        val rx: Double = (1 - x)
        val ry: Double = 1 - y
        return (g00 * rx * ry + g10 * x * ry + g01 * rx * y + g11 * x * y).toFloat()
    }

    /**
     * This block sits after the property initializers so that segments, points and ranges already
     * exist when it runs.
     */
    init {
        this.init()
        this.buildGrid()
    }


}
