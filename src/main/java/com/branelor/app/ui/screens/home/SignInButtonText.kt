package com.branelor.app.ui.screens.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Label of the header's sign-in button, shown while nobody is signed in. */
@Composable
internal fun SignInButtonText() {
    Text("Sign In", fontSize = 12.sp, fontWeight = FontWeight.Bold)
}
