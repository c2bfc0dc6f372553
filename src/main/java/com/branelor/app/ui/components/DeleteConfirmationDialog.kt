/*
 * Shows a themed alert with one rose confirm button and one Cancel button, and whether it is
 * visible is left to the caller, since it draws whenever it is composed. Cancel, a tap outside and
 * back all go to onDismiss, and only the confirm button calls onConfirm. Every colour is chosen
 * from one dark-theme flag read at composition.
 */
package com.branelor.app.ui.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.ui.theme.LocalThemeIsDark
import com.branelor.app.ui.theme.Rose500
import com.branelor.app.ui.theme.Slate300
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate600
import com.branelor.app.ui.theme.Slate700
import com.branelor.app.ui.theme.Slate950
import com.branelor.app.ui.theme.SurfaceDark

/**
 * Confirmation before a destructive step (delete a canvas or stop, leave a trip). Confirming only
 * calls onConfirm: callers clear their own "pending" state there, so the dialog does not also call
 * onDismiss.
 */
@Composable
fun DeleteConfirmationDialog(
    title: String,
    message: String,
    confirmLabel: String = "Delete",
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // Read from the composition local rather than passed in, so the dialog follows the app's theme
    // choice, not the system setting, wherever it is opened.
    val isDark = LocalThemeIsDark.current
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = onConfirm,
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Rose500, contentColor = Color.White)
            ) {
                // confirmLabel falls back to "Delete", so a caller that leaves a trip passes its
                // own word here.
                Text(confirmLabel, fontWeight = FontWeight.Bold)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Cancel", color = if (isDark) Slate400 else Slate600)
            }
        },
        title = {
            Text(
                title,
                color = if (isDark) Color.White else Slate950,
                fontSize = 17.sp,
                fontWeight = FontWeight.Black
            )
        },
        text = {
            Text(
                message,
                color = if (isDark) Slate300 else Slate700,
                fontSize = 13.sp,
                lineHeight = 18.sp
            )
        },
        shape = RoundedCornerShape(18.dp),
        containerColor = if (isDark) SurfaceDark else Color.White
    )
}
