package com.branelor.app.ui.screens.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.branelor.app.data.model.UserDto

/**
 * Label of the quick-start card's main button. It names what a tap does: a signed-out user is sent
 * to sign in first, a signed-in one creates the canvas.
 */
@Composable
internal fun StartCanvasButtonText(currentUser: State<UserDto?>) {
    Text(
        if (currentUser.value == null) "🔒 Sign In to Start Canvas" else "🚀 Create Trip Canvas",
        fontWeight = FontWeight.Bold,
        fontSize = 14.sp
    )
}
