/*
 * Runs the frame in a 400 by 300 offscreen drawable and checks what it renders. Each Snapshot
 * reads back the projection, the modelview, the viewport and the RGBA pixels on the drawable's GL
 * thread. It then maps model points to window pixels with gluProject, so that assertions can test
 * colours and on-screen lengths. Mouse events go straight to the listeners the panel holds, so
 * input is exercised without a visible window. Snapshots taken before and after an event are
 * compared.
 */
package ui.gl

import com.jogamp.opengl.GL2
import com.jogamp.opengl.GLCapabilities
import com.jogamp.opengl.GLDrawableFactory
import com.jogamp.opengl.GLProfile
import com.jogamp.opengl.awt.GLJPanel
import com.jogamp.opengl.glu.GLU

import java.awt.event.MouseEvent
import java.awt.event.MouseWheelEvent
import java.nio.ByteBuffer

import kotlin.math.hypot
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertTrue

import ui.gl.math.Coordinate3D

/**
 * The frame as the program joins it, with a real GLJPanel for its mouse listeners, drawn into an
 * offscreen drawable whose pixels and matrices are read back.
 */
class PointCloudViewerFrameTest {

    private val caps = GLCapabilities(GLProfile.get(GLProfile.GL2))
    private val panel = GLJPanel(caps)
    private val frame = PointCloudViewerFrame(panel)
    private val drawable = GLDrawableFactory.getFactory(caps.glProfile)
        .createOffscreenAutoDrawable(null, caps, null, 400, 300)
        .also {
            it.addGLEventListener(frame)
            // The context is made, and init run, at the first display.
            it.display()
        }

    /**
     * One rendered frame: its RGBA pixels and the matrices it was drawn with.
     */
    private inner class Snapshot {
        val projection = DoubleArray(16)
        val modelView = DoubleArray(16)
        val viewport = IntArray(4)
        val pixels: ByteBuffer = ByteBuffer.allocateDirect(400 * 300 * 4)

        init {
            // The call blocks until the runnable has run with the drawable's context current, so
            // the arrays are filled when init returns.
            drawable.invoke(true) {
                val gl = it.gl.gL2
                gl.glGetDoublev(GL2.GL_PROJECTION_MATRIX, projection, 0)
                gl.glGetDoublev(GL2.GL_MODELVIEW_MATRIX, modelView, 0)
                gl.glGetIntegerv(GL2.GL_VIEWPORT, viewport, 0)
                // Row 0 of the read-back is the bottom of the image, which matches the window
                // coordinates gluProject returns.
                gl.glReadPixels(0, 0, viewport[2], viewport[3], GL2.GL_RGBA, GL2.GL_UNSIGNED_BYTE, pixels)
                true
            }
        }

        fun project(point: Coordinate3D) = DoubleArray(3).also {
            GLU().gluProject(point.x, point.y, point.z, modelView, 0, projection, 0, viewport, 0, it, 0)
        }

        /**
         * Bytes are signed in Kotlin, so masking with 0xff maps them to 0..255; for example, the
         * byte -1 becomes 255.
         */
        fun rgb(x: Int, y: Int) = (0..2).map { pixels.get((y * viewport[2] + x) * 4 + it).toInt() and 0xff }

        /**
         * toInt truncates the projected window coordinates to the pixel that holds them.
         */
        fun rgb(point: Coordinate3D) = project(point).let { rgb(it[0].toInt(), it[1].toInt()) }

        /**
         * Gives the on-screen length, in pixels, of the unit X axis: the distance between the
         * projected origin and the projected (1, 0, 0).
         */
        fun axisLength() = project(Coordinate3D(x = 1.0)).let { tip ->
            project(Coordinate3D()).let { hypot(tip[0] - it[0], tip[1] - it[1]) }
        }
    }

    @Test
    fun drawsBackgroundAxesAndPoints() {
        val point = Coordinate3D(x = 3.5, y = 2.0, z = 3.5)
        frame.pclData = listOf(point)
        val snapshot = Snapshot()

        // With a bottom-left origin, (0, 299) is the top-left corner.
        assertTrue(snapshot.rgb(0, 299).all { it in 120..135 }, "grey background")
        val xAxis = snapshot.rgb(Coordinate3D(x = 0.5))
        assertTrue(xAxis[0] > 200 && xAxis[1] < 50 && xAxis[2] < 50, "red X axis: $xAxis")
        assertTrue(snapshot.rgb(point).all { it < 60 }, "dark point")
    }

    @Test
    fun dragTurnsAndWheelZoomsTheView() {
        val tip = Coordinate3D(x = 1.0)
        val before = Snapshot()
        panel.mouseListeners.forEach { it.mousePressed(MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 100, 100, 1, false)) }
        // The drag moves 60 pixels right and 20 down from the press.
        panel.mouseMotionListeners.forEach { it.mouseDragged(MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, 0, 0, 160, 120, 1, false)) }
        val turned = Snapshot()
        val moved = before.project(tip).zip(turned.project(tip)) { a, b -> a - b }
        assertTrue(hypot(moved[0], moved[1]) > 5, "axis tip moves on screen")

        val wheel = MouseWheelEvent(panel, MouseEvent.MOUSE_WHEEL, 0, 0, 100, 100, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 3)
        panel.mouseWheelListeners.forEach { it.mouseWheelMoved(wheel) }
        // The axis must shrink by more than a tenth after one wheel notch.
        assertTrue(Snapshot().axisLength() < turned.axisLength() * 0.9, "wheel away shortens the axis")
    }

    @Test
    fun setSizeGivesViewportAndAspect() {
        drawable.setSurfaceSize(200, 100)
        val snapshot = Snapshot()

        assertContentEquals(intArrayOf(0, 0, 200, 100), snapshot.viewport)
        // The look-at is a rotation, so the rows' lengths keep the perspective's x and y scales.
        val m = snapshot.projection
        // A rotation's rows have unit length, so row lengths give the x and y scales, and their
        // ratio is the aspect 200 / 100 = 2; m[12] and m[13] are left out as translation.
        assertEquals(2.0, hypot(hypot(m[1], m[5]), m[9]) / hypot(hypot(m[0], m[4]), m[8]), 1e-6)
    }
}
