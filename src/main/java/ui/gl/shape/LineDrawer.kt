package ui.gl.shape

import com.jogamp.opengl.GL2

import ui.gl.math.Coordinate3D
import ui.gl.math.GLColor

/**
 * A straight line from [start], the origin unless given, to [end].
 */
class LineDrawer(
    val start: Coordinate3D = Coordinate3D(),
    val end: Coordinate3D,
    val color: GLColor,
    val width: Float
) {
    fun draw(gl: GL2) {
        // Set outside glBegin, since GL does not accept a line width between begin and end.
        gl.glLineWidth(width)
        gl.glColor4f(color.r, color.g, color.b, color.a)
        gl.glBegin(GL2.GL_LINES)
        gl.glVertex3d(start.x, start.y, start.z)
        gl.glVertex3d(end.x, end.y, end.z)
        gl.glEnd()
    }
}
