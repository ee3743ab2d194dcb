/*
 * Starts a desktop Compose application with one window that shows the point cloud viewer inside a
 * MaterialTheme; closing the window exits the application.
 */
import androidx.compose.desktop.ui.tooling.preview.Preview
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application

import ui.composable.PointCloudViewer

@Composable
@Preview
fun App() {
    MaterialTheme {
        PointCloudViewer()
    }
}

fun main() = application {
    Window(onCloseRequest = ::exitApplication) {
        App()
    }
}
