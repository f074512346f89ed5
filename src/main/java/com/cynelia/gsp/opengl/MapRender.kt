/*
 * Draws one wind texture as a full-view quad through a GLSurfaceView renderer. onSurfaceCreated
 * sets a transparent clear colour and alpha blending, builds the shader program and uploads the
 * texture. onSurfaceChanged sizes the viewport, and onDrawFrame draws a four-vertex triangle strip
 * with windData's U/V range. A zero program or texture id leaves each frame cleared and empty.
 */
package com.cynelia.gsp.opengl

import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.GLUtils
import com.cynelia.gsp.data.WindData
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * 风场渲染：把风场图片（R = U 分量，G = V 分量，按 WindData 的最小/最大值归一化）作为纹理铺满视图，
 * 按风速着色，半透明叠加在地图上
 * @param viewWH 视图宽高
 * @param windData 风场范围及 U/V 的最小/最大值
 * @param png 风场图片路径
 */
class MapRender(private val viewWH: IntArray, private val windData: WindData, private val png: String) :
    GLSurfaceView.Renderer {

    private var mProgram = 0
    private var mTextureId = 0
    /**
     * Four floats per vertex, position then texture coordinate; t is flipped against y because the
     * bitmap's first row lands at t = 0, so the image's top reaches the top of the view.
     */
    private val mVertexBuffer: FloatBuffer = floatBuffer(
        floatArrayOf(
            //x, y, s, t
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            -1f, 1f, 0f, 0f,
            1f, 1f, 1f, 0f
        )
    )

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        mProgram = createProgram(VERTEX_SHADER, FRAGMENT_SHADER)
        mTextureId = loadTexture(png)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        //优先使用承载风场的视图宽高
        val w = if (viewWH.size > 1 && viewWH[0] > 0) viewWH[0] else width
        val h = if (viewWH.size > 1 && viewWH[1] > 0) viewWH[1] else height
        GLES20.glViewport(0, 0, w, h)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        if (mProgram == 0 || mTextureId == 0) {
            return
        }
        GLES20.glUseProgram(mProgram)

        val position = GLES20.glGetAttribLocation(mProgram, "aPosition")
        val texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord")
        // Both attributes read the same buffer with a 16-byte stride; moving its position to 2
        // makes the texture pointer start at the first s value.
        mVertexBuffer.position(0)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, mVertexBuffer)
        GLES20.glEnableVertexAttribArray(position)
        mVertexBuffer.position(2)
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, mVertexBuffer)
        GLES20.glEnableVertexAttribArray(texCoord)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId)
        // Sampler unit 0 matches GL_TEXTURE0 above; uRange arrives as uMin, uMax, vMin, vMax, and
        // a channel value c maps to mix(min, max, c), e.g. uMin -10, uMax 10, red 0.75 gives u =
        // 5.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "uWind"), 0)
        GLES20.glUniform4f(
            GLES20.glGetUniformLocation(mProgram, "uRange"),
            windData.uMin, windData.uMax, windData.vMin, windData.vMax
        )

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        GLES20.glDisableVertexAttribArray(position)
        GLES20.glDisableVertexAttribArray(texCoord)
    }

    private fun loadTexture(path: String): Int {
        // A missing or undecodable file yields id 0, which onDrawFrame treats as nothing to draw.
        val bitmap = BitmapFactory.decodeFile(path) ?: return 0
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0])
        // Linear filtering without mipmaps and clamp-to-edge wrapping are what OpenGL ES 2.0
        // requires for textures whose sides are not powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        // The texture holds its own copy after upload, so the bitmap's memory is released at once.
        bitmap.recycle()
        return ids[0]
    }

    private fun createProgram(vertexSource: String, fragmentSource: String): Int {
        val vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource)
        val fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource)
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0
        }
        val program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, vertexShader)
        GLES20.glAttachShader(program, fragmentShader)
        GLES20.glLinkProgram(program)
        val status = IntArray(1)
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
        if (status[0] == 0) {
            GLES20.glDeleteProgram(program)
            return 0
        }
        return program
    }

    private fun loadShader(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        val status = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader)
            return 0
        }
        return shader
    }

    /**
     * In the fragment shader maxSpeed is the length of the largest absolute U and V, e.g. ranges
     * -10..10 and -5..5 give about 11.18. t is speed over that, clamped to 0..1, and the colour is
     * (t, 0.4 times (1 - |2t - 1|), 1 - t), so t = 0.5 gives (0.5, 0.4, 0.5). A zero maxSpeed
     * gives t = 0, pure blue.
     */
    companion object {

        private const val VERTEX_SHADER = """
            attribute vec2 aPosition;
            attribute vec2 aTexCoord;
            varying vec2 vTexCoord;
            void main() {
                vTexCoord = aTexCoord;
                gl_Position = vec4(aPosition, 0.0, 1.0);
            }
        """

        //还原 U/V，按风速由蓝到红着色
        private const val FRAGMENT_SHADER = """
            precision mediump float;
            uniform sampler2D uWind;
            uniform vec4 uRange;
            varying vec2 vTexCoord;
            void main() {
                vec4 c = texture2D(uWind, vTexCoord);
                float u = mix(uRange.x, uRange.y, c.r);
                float v = mix(uRange.z, uRange.w, c.g);
                float maxSpeed = length(vec2(max(abs(uRange.x), abs(uRange.y)), max(abs(uRange.z), abs(uRange.w))));
                float t = maxSpeed > 0.0 ? clamp(length(vec2(u, v)) / maxSpeed, 0.0, 1.0) : 0.0;
                gl_FragColor = vec4(t, 0.4 * (1.0 - abs(2.0 * t - 1.0)), 1.0 - t, 0.5);
            }
        """

        /**
         * glVertexAttribPointer reads from a direct buffer in native byte order; position is reset
         * after put so reading starts at the first float.
         */
        private fun floatBuffer(data: FloatArray): FloatBuffer =
            ByteBuffer.allocateDirect(data.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
                put(data)
                position(0)
            }
    }
}
