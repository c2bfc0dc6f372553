package com.branelor.app.ui.screens.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate600

/** Dismiss label of the guest "Sign Out?" dialog: the guest stays signed in. */
@Composable
internal fun StaySignedInButtonText(isDark: Boolean) {
    Text("Stay Signed In", color = if (isDark) Slate400 else Slate600)
}
