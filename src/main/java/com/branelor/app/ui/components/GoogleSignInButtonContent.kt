/*
 * Fills the Google button with either a 16dp spinner beside "Signing in..." or the "G" mark beside
 * "Sign in with Google", switching on isLoading alone. The row centres whichever pair is shown
 * within the button.
 */
package com.branelor.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.ui.theme.Indigo500
import com.branelor.app.ui.theme.Slate800

/**
 * Inside of the white Google button. The button sits on white in both themes, so its text keeps
 * dark colours; while signing in a spinner replaces the "G" mark.
 */
@Composable
internal fun GoogleSignInButtonContent(isLoading: Boolean) {
    // fillMaxSize takes the button's full content area, so the centred arrangement places the pair
    // in the middle whatever the button's width.
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isLoading) {
            // Sized and stroked to sit beside 14sp text without changing the row's height.
            CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp, color = Indigo500)
            Spacer(Modifier.width(8.dp))
            Text("Signing in...", color = Slate800, fontWeight = FontWeight.Bold, fontSize = 14.sp)
        } else {
            Text("G", color = Indigo500, fontWeight = FontWeight.Black, fontSize = 18.sp)
            Spacer(Modifier.width(8.dp))
            Text("Sign in with Google", color = Slate800, fontWeight = FontWeight.Bold, fontSize = 14.sp)
        }
    }
}
