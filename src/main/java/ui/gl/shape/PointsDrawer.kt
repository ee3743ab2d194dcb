package ui.gl.shape

import com.jogamp.opengl.GL2

import ui.gl.math.Coordinate3D
import ui.gl.math.GLColor

/**
 * Each of [points] as a point of [size] pixels in [color].
 */
class PointsDrawer(val size: Float, val color: GLColor, val points: List<Coordinate3D>) {
    fun draw(gl: GL2) {
        gl.glPointSize(size)
        gl.glColor4f(color.r, color.g, color.b, color.a)
        // An empty list gives an empty begin/end pair, which draws nothing.
        gl.glBegin(GL2.GL_POINTS)
        for (point in points) {
            gl.glVertex3d(point.x, point.y, point.z)
        }
        gl.glEnd()
    }
}
