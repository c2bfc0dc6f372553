package com.branelor.app.ui.screens.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/** Confirm label of the guest "Sign Out?" dialog. */
@Composable
internal fun SignOutButtonText() {
    Text("Sign Out", color = Color.White, fontWeight = FontWeight.Bold)
}
