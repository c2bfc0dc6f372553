/*
 * Navigation route strings; createRoute fills the canvasId placeholder, so 42 becomes canvas/42.
 */
package com.branelor.app.ui.navigation

sealed class Screen(val route: String) {
    object Home         : Screen("home")
    object CanvasDetail : Screen("canvas/{canvasId}") {
        fun createRoute(canvasId: String) = "canvas/$canvasId"
    }
}
