// Stands in for androidx.activity's enableEdgeToEdge() (activity 1.8), which the activity 1.2.4 that
// this build must keep lacks: the window is laid out behind the system bars.
package androidx.activity

import androidx.core.view.WindowCompat

fun ComponentActivity.enableEdgeToEdge() {
    WindowCompat.setDecorFitsSystemWindows(window, false)
}
