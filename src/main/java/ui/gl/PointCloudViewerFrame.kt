/*
 * Draws the viewer scene through JOGL's GLEventListener callbacks. init creates GLU, a text
 * renderer and a SphereCamera, and hooks the camera to the panel's mouse events. display clears
 * the frame, then draws a white grid, red, green and blue axis lines and, when there is data, the
 * point cloud. resize sets the viewport and perspective separately and depends on init having
 * created glu.
 */
package ui.gl

import androidx.compose.ui.unit.IntSize

import com.jogamp.opengl.GL
import com.jogamp.opengl.GL2
import com.jogamp.opengl.GLAutoDrawable
import com.jogamp.opengl.GLEventListener
import com.jogamp.opengl.awt.GLJPanel
import com.jogamp.opengl.glu.GLU
import com.jogamp.opengl.util.awt.TextRenderer

import ui.gl.control.SphereCamera
import ui.gl.math.Coordinate3D
import ui.gl.math.GLColor
import ui.gl.shape.GridLineDrawer
import ui.gl.shape.LineDrawer
import ui.gl.shape.PointsDrawer

class PointCloudViewerFrame(val parentPanel: GLJPanel) : GLEventListener {

    private lateinit var glu: GLU
    private lateinit var camera: SphereCamera
    /**
     * Points drawn on every display call, so assigning a new list takes effect on the next frame.
     */
    var pclData: List<Coordinate3D> = ArrayList()

    lateinit var textRenderer: TextRenderer

    var doRendering = true

    override fun init(drawable: GLAutoDrawable?) {
        val gl: GL2? = drawable?.gl?.gL2

        textRenderer = TextRenderer(java.awt.Font("SansSerif", java.awt.Font.BOLD, 12))

        glu = GLU.createGLU(gl)

        camera = SphereCamera(gl!!, glu)

        parentPanel.addMouseListener(camera.mouseListener)
        parentPanel.addMouseWheelListener(camera.mouseWheelListener)
        parentPanel.addMouseMotionListener(camera.mouseMotionListener)
    }

    override fun dispose(drawable: GLAutoDrawable?) {

    }

    override fun display(drawable: GLAutoDrawable?) {

        // Skips the frame when no GL2 context is available.
        val gl: GL2 = drawable?.gl?.gL2 ?: return

        // 배경색 설정
        gl.glClearColor(0.5f, 0.5f, 0.5f, 1f)
        gl.glClear(GL.GL_COLOR_BUFFER_BIT or GL.GL_DEPTH_BUFFER_BIT)

        gl.glMatrixMode(GL2.GL_MODELVIEW)
        gl.glLoadIdentity()

        // The drawers are rebuilt every frame, so a change to pclData shows up immediately.
        val gridLineDrawer = GridLineDrawer(color = GLColor(1f, 1f, 1f, 1f))

        gridLineDrawer.draw(gl)

        // Draw XYZ lines
        val xLineDrawer = LineDrawer(end = Coordinate3D(x = 1.0), color = GLColor(r = 1f), width = 2f)
        val yLineDrawer = LineDrawer(end = Coordinate3D(y = 1.0), color = GLColor(g = 1f), width = 2f)
        val zLineDrawer = LineDrawer(end = Coordinate3D(z = 1.0), color = GLColor(b = 1f), width = 2f)

        xLineDrawer.draw(gl)
        yLineDrawer.draw(gl)
        zLineDrawer.draw(gl)

        // With an empty list, the frame shows only the grid and the axes.
        if (pclData.isNotEmpty()) {
            val pclDrawer = PointsDrawer(5.0f, GLColor(0.1f, 0.1f, 0.1f, 1f), pclData)

            pclDrawer.draw(gl)
        }
        gl.glFlush()
    }

    override fun reshape(drawable: GLAutoDrawable?, x: Int, y: Int, width: Int, height: Int) {
        // Only the camera gets the new size here, because the viewport and projection change only
        // through resize.
        camera.setSize(width = width, height = height)
    }

    fun resize(gl: GL2, size: IntSize) {
        gl.glViewport(0, 0, size.width, size.height)

        // 투영 행렬 설정
        gl.glMatrixMode(GL2.GL_PROJECTION)
        gl.glLoadIdentity()
        // Computes the aspect ratio in floating point, so 800x600 gives about 1.33; the near and
        // far planes sit at 1 and 1000.
        glu.gluPerspective(45f, size.width.toFloat() / size.height, 1f, 1000f)
        // The view transform is multiplied into the projection matrix, so the modelview reset in
        // display does not undo it.
        glu.gluLookAt(
            0f, 0f, 20f,  // 카메라 위치
            0f, 0f, 0f,  // 카메라가 바라보는 방향
            0f, 1f, 0f
        ) // 카메라 업 방향
        // 모델뷰 행렬 설정
        gl.glMatrixMode(GL2.GL_MODELVIEW)
        gl.glLoadIdentity()
    }
}
