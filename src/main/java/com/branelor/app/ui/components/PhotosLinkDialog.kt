/*
 * Collects an album link and a title in a modal dialog that keeps the typed text in its own local
 * state. The text reaches the caller only through onSave, and onDismiss closes the dialog without
 * passing anything back. Both fields share one color set built from the current theme flag. The
 * dialog title switches wording depending on whether a link already existed. Save does not call
 * onDismiss, so hiding the dialog after saving is left to whoever shows it.
 */
package com.branelor.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.CardBorderLight
import com.branelor.app.ui.theme.Indigo500
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.LocalThemeIsDark
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate500
import com.branelor.app.ui.theme.Slate950
import com.branelor.app.ui.theme.SurfaceDark

/**
 * Asks for the shared album's link and an optional title, prefilled when a link is being changed.
 * Saving is offered only with a non-blank link; both values are trimmed before onSave.
 */
@Composable
fun PhotosLinkDialog(
    initialUrl: String?,
    initialTitle: String?,
    onDismiss: () -> Unit,
    onSave: (url: String, title: String) -> Unit
) {
    val isDark = LocalThemeIsDark.current
    // remember has no keys, so the initial values are read only on first composition; a later
    // change to initialUrl or initialTitle while the dialog stays shown does not reset what the
    // user typed, and null starts as an empty field.
    var url by remember { mutableStateOf(initialUrl.orEmpty()) }
    var title by remember { mutableStateOf(initialTitle.orEmpty()) }
    // Only the text and border colors are overridden, with everything else left at Material
    // defaults, and the same object is passed to both fields so they always look alike.
    val fieldColors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = if (isDark) Color.White else Slate950,
        unfocusedTextColor = if (isDark) Color.White else Slate950,
        focusedBorderColor = Indigo500,
        unfocusedBorderColor = if (isDark) CardBorderDark else CardBorderLight
    )

    // Back press or an outside tap goes to the same onDismiss as Cancel, so typed text is dropped
    // unsaved. The title reads "Add" when initialUrl is null, empty or whitespace only, and
    // "Change" for any other value.
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = if (isDark) SurfaceDark else Color.White,
        title = {
            Text(
                if (initialUrl.isNullOrBlank()) "Add Photo Album" else "Change Photo Album",
                color = if (isDark) Color.White else Slate950,
                fontWeight = FontWeight.Black
            )
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // The Uri keyboard type only changes the soft keyboard layout; the link format is
                // not checked here, so any non-blank text can be saved.
                OutlinedTextField(
                    value = url,
                    onValueChange = { url = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Album link") },
                    placeholder = { Text("https://photos.app.goo.gl/…", color = if (isDark) Slate500 else Slate400) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri),
                    shape = RoundedCornerShape(12.dp),
                    colors = fieldColors
                )
                // The title may be left empty, in which case onSave receives an empty string
                // rather than null.
                OutlinedTextField(
                    value = title,
                    onValueChange = { title = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Album title (optional)") },
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = fieldColors
                )
            }
        },
        confirmButton = {
            Button(
                onClick = { onSave(url.trim(), title.trim()) },
                enabled = url.isNotBlank(),
                colors = ButtonDefaults.buttonColors(containerColor = Indigo600)
            ) {
                Text("Save Album", fontWeight = FontWeight.Bold)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                // Cancel calls onDismiss directly, so it behaves exactly like dismissing the
                // dialog from outside.
                Text("Cancel", color = if (isDark) Slate400 else Slate500)
            }
        }
    )
}
