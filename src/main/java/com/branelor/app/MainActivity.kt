/*
 * Hosts the app's two screens in a Compose NavHost and completes browser sign-ins that arrive as
 * deep links. handleAuthRedirect runs on the launching intent in onCreate and on each later intent
 * in onNewIntent. It fetches the user through TripRepository, moves recent trips from the
 * previously stored user id to the new one, saves the user to UserPreferences and bumps signIns.
 * The Home destination is wrapped in key(signIns), so each bump rebuilds HomeScreen. Dark mode
 * lives in Compose state seeded from preferences and is written back on every toggle.
 */
package com.branelor.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.branelor.app.data.local.UserPreferences
import com.branelor.app.data.repository.TripRepository
import com.branelor.app.ui.navigation.Screen
import com.branelor.app.ui.screens.canvas.CanvasDetailScreen
import com.branelor.app.ui.screens.home.HomeScreen
import com.branelor.app.ui.theme.TripIsOnTheme
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {

    /**
     * Lazy, so the preferences object is built on first use inside onCreate, once the Activity has
     * a usable Context, rather than during construction.
     */
    private val userPrefs by lazy { UserPreferences(this) }

    // Bumped when a browser sign-in is saved, so Home re-reads the user even if it resumed first
    private var signIns by mutableIntStateOf(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Handles a callback link that started the activity. Links delivered to an existing
        // instance arrive through onNewIntent instead.
        handleAuthRedirect(intent)
        setContent {
            // remember reads the stored preference only on first composition; after that, the
            // Compose state is the source of truth.
            var isDark by remember { mutableStateOf(userPrefs.isDarkMode()) }
            // The state is flipped first and the new value persisted right after, so the next
            // launch starts in the chosen mode.
            TripIsOnTheme(isDark = isDark, onToggle = {
                isDark = !isDark
                userPrefs.setDarkMode(isDark)
            }) {
                val navController = rememberNavController()
                NavHost(navController = navController, startDestination = Screen.Home.route) {
                    composable(Screen.Home.route) {
                        // When signIns changes, everything under key is treated as new content:
                        // HomeScreen's remembered state is dropped and rebuilt, so it reads the
                        // freshly saved user.
                        key(signIns) {
                            HomeScreen(onNavigateToCanvas = { id ->
                                navController.navigate(Screen.CanvasDetail.createRoute(id))
                            })
                        }
                    }
                    // A missing canvasId argument becomes an empty string through orEmpty, so
                    // CanvasDetailScreen always receives a non-null id.
                    composable(
                        Screen.CanvasDetail.route,
                        arguments = listOf(navArgument("canvasId") { type = NavType.StringType })
                    ) { entry ->
                        CanvasDetailScreen(
                            canvasId = entry.arguments?.getString("canvasId").orEmpty(),
                            onNavigateBack = { navController.popBackStack() }
                        )
                    }
                }
            }
        }
    }

    /**
     * The new intent is passed straight through. getIntent() still returns the launching intent,
     * because setIntent is not called here.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleAuthRedirect(intent)
    }

    /**
     * The browser sign-in (GoogleAuthHelper.WEB_LOGIN_URL) ends at branelor://auth/callback?userId=…:
     * the user is fetched, the guest's recent trips move to them, and Home shows them on resume.
     */
    private fun handleAuthRedirect(intent: Intent?) {
        // Intents without data, such as a plain launcher start, return here.
        val uri = intent?.data ?: return
        // Only the branelor scheme with host auth is accepted. The path is not examined.
        if (uri.scheme != "branelor" || uri.host != "auth") return
        // A missing or blank userId ends the handling without any network call.
        val userId = uri.getQueryParameter("userId")?.takeIf { it.isNotBlank() } ?: return
        // The coroutine is tied to the activity's lifecycle, so a fetch still running when the
        // activity is destroyed is cancelled and nothing is saved.
        lifecycleScope.launch {
            // Only success is handled. On failure nothing is stored and signIns stays unchanged.
            TripRepository().getUserById(userId).onSuccess { user ->
                userPrefs.migrateRecentTrips(userPrefs.getUser()?.id, user.id)
                userPrefs.saveUser(user)
                signIns++
            }
        }
    }
}
