package ui.gl.shape

import com.jogamp.opengl.GL2

import ui.gl.math.Coordinate3D
import ui.gl.math.GLColor

/**
 * A square of lines one unit apart on the ground plane (y = 0), ten units each way from the origin.
 */
class GridLineDrawer(val color: GLColor) {
    fun draw(gl: GL2) {
        // Both ends included: 21 lines each way, so the lines at plus and minus 10 close the
        // square.
        for (i in -10..10) {
            val offset = i.toDouble()
            LineDrawer(Coordinate3D(x = offset, z = -10.0), Coordinate3D(x = offset, z = 10.0), color, 1f).draw(gl)
            LineDrawer(Coordinate3D(x = -10.0, z = offset), Coordinate3D(x = 10.0, z = offset), color, 1f).draw(gl)
        }
    }
}
