/*
 * Shows a themed card for a trip's shared album link. It switches between a linked view, with the
 * link cut to one line, an optional adder line and Open, Change and Remove buttons, and an empty
 * view with an add prompt. Local state showLinkDialog is set by Change or Add. While it is true,
 * PhotosLinkDialog is composed after the card, prefilled with the current url and title. Saving
 * hands the new values to onUpdate and then closes the dialog; dismissing only closes it. The card
 * never changes url or title itself and redraws from whatever the caller passes back.
 */
package com.branelor.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.CardBorderLight
import com.branelor.app.ui.theme.CardDark
import com.branelor.app.ui.theme.CardLight
import com.branelor.app.ui.theme.Indigo400
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.LocalThemeIsDark
import com.branelor.app.ui.theme.Rose400
import com.branelor.app.ui.theme.Rose600
import com.branelor.app.ui.theme.Sky500
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate500
import com.branelor.app.ui.theme.Slate600
import com.branelor.app.ui.theme.Slate950

/**
 * The trip's shared photo album: its title, link and who added it, with open, change and remove.
 * Any crew member can add or change the link; only the host removes it.
 */
@Composable
fun SharedPhotosCard(
    url: String?,
    title: String?,
    addedByName: String?,
    isHost: Boolean,
    onUpdate: (url: String, title: String) -> Unit,
    onDelete: () -> Unit
) {
    val isDark = LocalThemeIsDark.current
    val uriHandler = LocalUriHandler.current
    // Held with remember only, so an open dialog is not saved if the composition is recreated.
    var showLinkDialog by remember { mutableStateOf(false) }
    // Null, empty and whitespace-only URLs all count as no link; for example "  " shows the empty
    // state and its Add button. Every branch below keys off this one flag.
    val hasLink = !url.isNullOrBlank()
    val shape = RoundedCornerShape(18.dp)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(if (isDark) CardDark else CardLight)
            .border(1.dp, if (isDark) CardBorderDark else CardBorderLight, shape)
            .padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(Sky500.copy(alpha = 0.2f)),
                contentAlignment = Alignment.Center
            ) {
                Text("📸", fontSize = 18.sp)
            }
            Spacer(Modifier.width(10.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    "SHARED PHOTO ALBUM",
                    color = if (isDark) Indigo400 else Indigo600,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Black,
                    letterSpacing = 1.sp
                )
                // With a link, a null or blank title falls back to "Trip Photos". Without a link
                // the title is not shown at all, even if one is set.
                Text(
                    if (hasLink) title?.takeIf { it.isNotBlank() } ?: "Trip Photos" else "No album linked yet",
                    color = if (isDark) Color.White else Slate950,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }

        if (hasLink) {
            Spacer(Modifier.height(6.dp))
            // hasLink is a separate val, so url is not smart-cast here and orEmpty only satisfies
            // the type. One line with an ellipsis keeps a long link from growing the card.
            Text(
                url.orEmpty(),
                color = if (isDark) Slate400 else Slate600,
                fontSize = 11.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // A null or blank adder name drops the line entirely rather than showing "Added by "
            // with no name.
            if (!addedByName.isNullOrBlank()) {
                Text(
                    "Added by $addedByName",
                    color = if (isDark) Slate400 else Slate500,
                    fontSize = 11.sp
                )
            }
            Spacer(Modifier.height(10.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Button(
                    // A link the device cannot open (no browser, malformed address) is ignored
                    // rather than closing the app.
                    onClick = { runCatching { uriHandler.openUri(url.orEmpty()) } },
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Indigo600)
                ) {
                    Text("Open Album", fontSize = 12.sp, fontWeight = FontWeight.Bold)
                }
                // Change opens the same dialog as the empty state's Add, but seeded with the
                // existing link and title.
                OutlinedButton(onClick = { showLinkDialog = true }, shape = RoundedCornerShape(10.dp)) {
                    Text("Change", fontSize = 12.sp, fontWeight = FontWeight.Bold)
                }
                // Only the host sees Remove, and tapping it calls onDelete directly, with no
                // confirmation step in this card.
                if (isHost) {
                    TextButton(onClick = onDelete) {
                        Text(
                            "Remove",
                            color = if (isDark) Rose400 else Rose600,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        } else {
            Spacer(Modifier.height(6.dp))
            Text(
                "Link a Google Photos or Drive album so the whole crew can drop their shots in one place.",
                color = if (isDark) Slate400 else Slate600,
                fontSize = 12.sp,
                lineHeight = 16.sp
            )
            Spacer(Modifier.height(10.dp))
            // This button sets the same flag as Change; initialUrl is null or blank here, so the
            // dialog opens without a usable link.
            Button(
                onClick = { showLinkDialog = true },
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Indigo600)
            ) {
                Text("➕ Add Album Link", fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        }
    }

    // Composed outside the Column, so the dialog is not part of the card's layout. onUpdate runs
    // before the flag is cleared, and the values from the dialog reach the caller unchanged.
    if (showLinkDialog) {
        PhotosLinkDialog(
            initialUrl = url,
            initialTitle = title,
            onDismiss = { showLinkDialog = false },
            onSave = { newUrl, newTitle ->
                onUpdate(newUrl, newTitle)
                showLinkDialog = false
            }
        )
    }
}
