package com.branelor.app.ui.screens.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate600

/** Placeholder of the join dialog's field, which takes a canvas code or a whole invite link. */
@Composable
internal fun JoinCodePlaceholder(isDark: Boolean) {
    Text(
        "Canvas code or …/canvas/… link",
        color = if (isDark) Slate600 else Slate400,
        fontSize = 13.sp
    )
}
