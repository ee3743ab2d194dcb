/*
 * Embeds a JOGL GL2 panel in Compose through SwingPanel, inside a JPanel laid out vertically.
 * Compose keeps the measured layout size in state. The Swing factory builds the GL panel, attaches
 * a PointCloudViewerFrame as its GL listener, and starts a fixed-rate animator that keeps
 * redrawing the panel.
 */
package ui.composable

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.awt.SwingPanel
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.jogamp.opengl.GLCapabilities
import com.jogamp.opengl.GLProfile
import com.jogamp.opengl.awt.GLJPanel
import com.jogamp.opengl.util.FPSAnimator

import javax.swing.BoxLayout
import javax.swing.JPanel

import ui.gl.PointCloudViewerFrame

@Composable
fun PointCloudViewer() {
    // Holds the last measured size in pixels, which stays at 0x0 until onSizeChanged reports a
    // layout.
    var size by remember {
        mutableStateOf(IntSize(0, 0))
    }

    SwingPanel(
        factory = {
            val xPanel = JPanel()
            val glp = GLProfile.get(GLProfile.GL2)
            val caps = GLCapabilities(glp)
            val gljPanel = GLJPanel(caps)

            val viewerFrame = PointCloudViewerFrame(gljPanel)

            if (size.width != 0 && size.height != 0) {
                // SwingPanel calls its factory once, so only the size known at that moment is
                // applied here, and a 0x0 size skips the call.
                viewerFrame.resize(gljPanel.gl.gL2, size)
            }

            gljPanel.addGLEventListener(viewerFrame)

            gljPanel.setSize(xPanel.width, xPanel.height)
            xPanel.layout = BoxLayout(xPanel, BoxLayout.Y_AXIS)
            xPanel.add(gljPanel)
            val swapAnimator = FPSAnimator(gljPanel, 300, true)
            swapAnimator.start()

            xPanel
        },
        background = Color.White,
        // The 1 dp edge keeps Compose's canvas from being cut to an empty shape, which X11 would
        // take as the whole window and so hide the GL panel.
        modifier = Modifier.fillMaxSize().padding(1.dp)
            .onSizeChanged {
                // Stores each new layout size in the state that the factory reads.
                size = it
            }
    )
}
