package ui.gl.math

/**
 * An RGBA colour as GL takes it; black unless given, and opaque unless an alpha is given.
 */
data class GLColor(val r: Float = 0f, val g: Float = 0f, val b: Float = 0f, val a: Float = 1f)
