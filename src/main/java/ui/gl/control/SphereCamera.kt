package ui.gl.control

import com.jogamp.opengl.GL2
import com.jogamp.opengl.GLContext
import com.jogamp.opengl.glu.GLU

import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.event.MouseMotionListener
import java.awt.event.MouseWheelEvent
import java.awt.event.MouseWheelListener

import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

/**
 * An eye on a sphere around the origin, looking at it with Y up. A drag turns the eye around the
 * origin, the wheel moves it nearer or farther. The look-at lives in the PROJECTION matrix, since
 * the frame resets MODELVIEW every frame.
 */
class SphereCamera(val gl: GL2, val glu: GLU) {

    private var distance = 20.0
    private var azimuth = 0.6
    private var elevation = 0.5
    private var width = 0
    private var height = 0
    private var lastX = 0
    private var lastY = 0

    /**
     * One adapter is mouse, motion and wheel listener, sharing lastX and lastY.
     */
    val mouseListener = object : MouseAdapter() {
        override fun mousePressed(e: MouseEvent) {
            lastX = e.x
            lastY = e.y
        }

        override fun mouseDragged(e: MouseEvent) {
            // A 100-pixel drag sideways turns the eye one radian.
            azimuth -= (e.x - lastX) * 0.01
            // Stops short of straight above or below, where the Y-up look-at has no direction.
            elevation = (elevation + (e.y - lastY) * 0.01).coerceIn(-1.5, 1.5)
            // Stores this position so each drag step counts only motion since the last event.
            mousePressed(e)
            applyFromEvent()
        }

        // Each notch away multiplies the distance by 1.1.
        override fun mouseWheelMoved(e: MouseWheelEvent) {
            // Stays outside the near plane at 1.
            distance = (distance * 1.1.pow(e.preciseWheelRotation)).coerceAtLeast(2.0)
            applyFromEvent()
        }
    }
    val mouseWheelListener: MouseWheelListener = mouseListener
    val mouseMotionListener: MouseMotionListener = mouseListener

    /**
     * Called from reshape, where the context is current.
     */
    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
        apply()
    }

    /**
     * Mouse events come on the AWT event thread, where the context is not current.
     */
    private fun applyFromEvent() {
        val context = gl.context
        // Released only if made current; otherwise the new angles wait for the next setSize.
        if (context.makeCurrent() != GLContext.CONTEXT_NOT_CURRENT) {
            apply()
            context.release()
        }
    }

    private fun apply() {
        gl.glViewport(0, 0, width, height)
        gl.glMatrixMode(GL2.GL_PROJECTION)
        gl.glLoadIdentity()
        glu.gluPerspective(45.0, width.toDouble() / height, 1.0, 1000.0)
        // At distance 20 and elevation 0.5 the eye is about 17.6 out and 9.6 up.
        val ground = distance * cos(elevation)
        glu.gluLookAt(
            ground * sin(azimuth), distance * sin(elevation), ground * cos(azimuth),
            0.0, 0.0, 0.0,
            0.0, 1.0, 0.0
        )
        gl.glMatrixMode(GL2.GL_MODELVIEW)
    }
}
