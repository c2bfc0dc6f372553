/*
 * Shows the signed-in user's avatar, display name and a contact line above two equal-width
 * buttons, Sign Out and Continue. Both buttons forward straight to the caller's callbacks, and the
 * composable keeps no state of its own. Colors come from the isDark parameter rather than a theme
 * local, so the caller decides the theme.
 */
package com.branelor.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.data.model.UserDto
import com.branelor.app.data.model.UserRole
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.Rose400
import com.branelor.app.ui.theme.Rose500
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate600
import com.branelor.app.ui.theme.Slate950

/**
 * The signed-in user inside the auth sheet: who is signed in, a sign-out, and a way to carry on
 * as that user, which just closes the sheet.
 */
@Composable
internal fun UserCardContent(
    onSignOut: () -> Unit,
    onDismiss: () -> Unit,
    currentUser: UserDto,
    isDark: Boolean,
) {
    Column(modifier = Modifier.padding(14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The role is passed to the avatar along with the name and picture URL.
            UserAvatar(
                name = currentUser.displayName,
                avatarUrl = currentUser.avatarUrl,
                role = currentUser.role,
                size = 42.dp
            )
            Spacer(Modifier.width(10.dp))
            Column(modifier = Modifier.weight(1f)) {
                // A long display name is cut to one line with an ellipsis so the row keeps the
                // avatar's height.
                Text(
                    currentUser.displayName,
                    color = if (isDark) Color.White else Slate950,
                    fontWeight = FontWeight.Black,
                    fontSize = 14.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // A guest has no email, so the line names the role instead.
                Text(
                    currentUser.email?.takeIf { it.isNotBlank() }
                        ?: if (currentUser.role == UserRole.HOST) "Trip Host" else "Guest Crew",
                    color = if (isDark) Slate400 else Slate600,
                    fontSize = 11.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        Spacer(Modifier.height(12.dp))
        // Both buttons take weight(1f), so after the 8.dp gap each gets exactly half the row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Sign Out is outlined and tinted rose so it reads as the secondary, leaving action
            // beside the filled Continue.
            OutlinedButton(
                onClick = onSignOut,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = if (isDark) Rose400 else Rose500)
            ) {
                Text("Sign Out", fontWeight = FontWeight.Bold, fontSize = 12.sp)
            }
            // Continue does nothing but close the sheet through onDismiss; the session is left as
            // it is.
            Button(
                onClick = onDismiss,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Indigo600)
            ) {
                Text("Continue", fontWeight = FontWeight.Bold, fontSize = 12.sp)
            }
        }
    }
}
