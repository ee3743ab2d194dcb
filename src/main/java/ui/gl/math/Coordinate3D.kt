package ui.gl.math

/**
 * A point in model space; each axis is 0.0 unless given.
 */
data class Coordinate3D(val x: Double = 0.0, val y: Double = 0.0, val z: Double = 0.0)
