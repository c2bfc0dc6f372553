/*
 * Shows a modal bottom sheet for signing in. Its only local state is the guest name being typed;
 * everything else comes in as parameters, and every action goes out through a callback, so the
 * caller owns the sign-in flow. From top to bottom the sheet shows a header whose wording follows
 * hostOnly, then an error box if there is error text, then a card for currentUser if one is set.
 * Below those come the host section with the Google button, which is always shown, and a browser
 * fallback while errorMessage is non-null. Last comes a guest-name section, shown only when
 * hostOnly is false and onGuestSignIn is given.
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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.data.model.UserDto
import com.branelor.app.ui.theme.LocalThemeIsDark
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.CardBorderLight
import com.branelor.app.ui.theme.CardDark
import com.branelor.app.ui.theme.Emerald400
import com.branelor.app.ui.theme.Emerald500
import com.branelor.app.ui.theme.Emerald600
import com.branelor.app.ui.theme.Indigo200
import com.branelor.app.ui.theme.Indigo300
import com.branelor.app.ui.theme.Indigo400
import com.branelor.app.ui.theme.Indigo500
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.Rose500
import com.branelor.app.ui.theme.Slate100
import com.branelor.app.ui.theme.Slate200
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate50
import com.branelor.app.ui.theme.Slate600
import com.branelor.app.ui.theme.Slate800
import com.branelor.app.ui.theme.Slate950
import com.branelor.app.ui.theme.SurfaceDark

// ─── Google Auth Bottom Sheet ─────────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AuthBottomSheet(
    onDismiss: () -> Unit,
    onGoogleSignIn: () -> Unit,
    onCustomTabSignIn: () -> Unit,
    onGuestSignIn: ((String) -> Unit)? = null,
    currentUser: UserDto? = null,
    onSignOut: () -> Unit = {},
    errorMessage: String? = null,
    isLoading: Boolean = false,
    hostOnly: Boolean = true
) {
    // Every color choice below branches on this flag, so a theme switch recomposes the whole sheet
    // with the other palette.
    val isDark = LocalThemeIsDark.current
    // This remembered value survives recomposition but has no key. It starts empty again whenever
    // the sheet leaves composition and is shown anew.
    var guestName by remember { mutableStateOf("") }

    // Swipe-down and scrim taps go to onDismiss, the same callback as the close button, so the
    // caller handles both ways of closing the same way. Only the top corners are rounded because
    // the bottom edge meets the screen edge.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = if (isDark) SurfaceDark else Color.White,
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
    ) {
        // Modifier order sets the bottom spacing: the 12dp vertical padding applies first, then
        // the navigation bar inset, then another 20dp. The last section therefore sits 12dp plus
        // the inset plus 20dp above the screen bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 12.dp)
                .navigationBarsPadding()
                .padding(bottom = 20.dp)
        ) {
            // SpaceBetween pushes the title block to the left edge and the close button to the
            // right, whatever the title length.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        modifier = Modifier
                            .size(40.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(Indigo500.copy(alpha = 0.2f)),
                        contentAlignment = Alignment.Center
                    ) {
                        // hostOnly switches the badge, the title and the subtitle together, so all
                        // three always describe the same mode; with the default true the sheet
                        // reads as host-only.
                        Text(if (hostOnly) "👑" else "⚡", fontSize = 20.sp)
                    }
                    Spacer(modifier = Modifier.width(12.dp))
                    Column {
                        Text(
                            if (hostOnly) "Trip Host Sign In" else "Sign In / Join Crew",
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Black,
                            color = if (isDark) Color.White else Slate950
                        )
                        Text(
                            if (hostOnly) "Sign in with Google to create and manage trips"
                            else "Collaborate on trips in real time",
                            color = if (isDark) Slate400 else Slate600,
                            fontSize = 12.sp
                        )
                    }
                }
                // Calls the same onDismiss as the sheet's own dismiss request, so there is no
                // separate close path to keep in step.
                IconButton(onClick = onDismiss) {
                    CloseIcon(isDark = isDark)
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Error message
            if (!errorMessage.isNullOrBlank()) {
                // Drawn only when errorMessage has visible text; null, empty or whitespace-only
                // messages leave no box. The border is drawn in the modifier while shape clips the
                // surface, so both use the same 12dp radius to line up.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 12.dp)
                        .border(1.dp, Rose500.copy(alpha = 0.3f), RoundedCornerShape(12.dp)),
                    shape = RoundedCornerShape(12.dp),
                    color = Rose500.copy(alpha = 0.15f)
                ) {
                    ErrorMessageContent(errorMessage)
                }
            }

            // Logged in user card (if authenticated)
            if (currentUser != null) {
                // Shown only when currentUser is non-null. The host section below is still drawn,
                // so a signed-in user still sees the Google button.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(1.dp, if (isDark) Indigo500.copy(alpha = 0.3f) else Indigo200, RoundedCornerShape(16.dp)),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = if (isDark) CardDark else Slate100)
                ) {
                    // onSignOut and onDismiss are both () -> Unit and passed by position, so
                    // swapping them would still compile; keep this order.
                    UserCardContent(onSignOut, onDismiss, currentUser, isDark)
                }
                Spacer(modifier = Modifier.height(16.dp))
            }

            // Host sign-in section (always shows)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(18.dp))
                    .background(if (isDark) CardDark else Slate50)
                    .border(1.dp, if (isDark) Indigo500.copy(alpha = 0.35f) else Indigo200, RoundedCornerShape(18.dp))
                    .padding(18.dp)
            ) {
                // Section title row: the lock icon and title sit on the left, and the badge on the
                // right.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // contentDescription is null, so screen readers skip the icon and read
                        // only the title next to it.
                        Icon(
                            Icons.Default.Lock,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = Emerald500
                        )
                        Spacer(Modifier.width(6.dp))
                        Text(
                            "Trip Host Sign-In",
                            color = if (isDark) Color.White else Slate950,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // Clip comes before background so the tint fills only the rounded 8dp shape;
                    // padding comes last so the text is inset inside the border.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(Emerald500.copy(alpha = 0.15f))
                            .border(1.dp, Emerald500.copy(alpha = 0.3f), RoundedCornerShape(8.dp))
                            .padding(horizontal = 8.dp, vertical = 3.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            "GOOGLE VERIFIED",
                            color = if (isDark) Emerald400 else Emerald600,
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 0.5.sp
                        )
                    }
                }
                Spacer(Modifier.height(8.dp))
                Text(
                    "Sign in with Google to create canvases, manage bookings, and delete trips. Host privileges are strictly protected.",
                    color = if (isDark) Slate400 else Slate600,
                    fontSize = 11.sp,
                    lineHeight = 16.sp
                )
                Spacer(Modifier.height(16.dp))

                // Primary Google Sign-In button
                Surface(
                    onClick = onGoogleSignIn,
                    enabled = !isLoading,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    color = Color.White,
                    shadowElevation = 2.dp
                ) {
                    // The Surface above is disabled while isLoading is true, so repeat taps cannot
                    // start a second Google sign-in while one is running. The content composable
                    // gets the same flag.
                    GoogleSignInButtonContent(isLoading)
                }

                // Fallback Button (Only if Error)
                if (errorMessage != null) {
                    // Only a null check is used here, so this button appears for any non-null
                    // errorMessage. It stays enabled while isLoading is true, because only the
                    // Google button reads that flag.
                    Spacer(Modifier.height(10.dp))
                    // Routes to onCustomTabSignIn, a separate callback, so the caller chooses the
                    // browser flow apart from onGoogleSignIn. The border copy keeps the default
                    // width and replaces only the brush.
                    OutlinedButton(
                        onClick = onCustomTabSignIn,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(44.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = if (isDark) Indigo400 else Indigo600
                        ),
                        border = ButtonDefaults.outlinedButtonBorder.copy(
                            brush = SolidColor(if (isDark) Indigo500.copy(alpha = 0.5f) else Indigo300)
                        )
                    ) {
                        Text("🌐", fontSize = 14.sp)
                        Spacer(Modifier.width(4.dp))
                        Text("Browser Sign-In", fontWeight = FontWeight.SemiBold, fontSize = 12.sp)
                    }
                }
            }

            // Guest sign-in by name
            if (!hostOnly && onGuestSignIn != null) {
                // The section needs both !hostOnly and a non-null onGuestSignIn; with the defaults
                // (hostOnly true, onGuestSignIn null) it never appears. Because onGuestSignIn is a
                // parameter, the null check smart-casts it, so the Join handler below can call it
                // without a null check.
                Spacer(Modifier.height(14.dp))
                // Same clip, background, border, padding order as the host section, so the two
                // cards look alike; the border color uses the plain card tokens rather than
                // indigo.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(if (isDark) CardDark else Slate50)
                        .border(1.dp, if (isDark) CardBorderDark else CardBorderLight, RoundedCornerShape(16.dp))
                        .padding(14.dp)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            "🎒 Invited Friend? Join with Name",
                            color = if (isDark) Slate200 else Slate800,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(6.dp))
                                .background(Indigo500.copy(alpha = 0.2f))
                                .padding(horizontal = 6.dp, vertical = 2.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                "No Account Needed", 
                                color = if (isDark) Indigo400 else Indigo600, 
                                fontSize = 9.sp, 
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                    Spacer(Modifier.height(6.dp))
                    Text(
                        "Cast votes and split expenses without passwords or accounts.",
                        color = if (isDark) Slate400 else Slate600,
                        fontSize = 11.sp
                    )
                    Spacer(Modifier.height(10.dp))
                    // Top alignment keeps the Join button level with the top edge of the field
                    // when the field is taller than the button.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // weight(1f) gives the field all the width left after the Join button and
                        // the 8dp gap. singleLine keeps the name on one line.
                        OutlinedTextField(
                            value = guestName,
                            onValueChange = { guestName = it },
                            modifier = Modifier.weight(1f),
                            placeholder = { NameFieldPlaceholder(isDark) },
                            singleLine = true,
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = if (isDark) Color.White else Slate950,
                                unfocusedTextColor = if (isDark) Color.White else Slate950,
                                focusedBorderColor = Indigo500,
                                unfocusedBorderColor = if (isDark) CardBorderDark else CardBorderLight
                            ),
                            shape = RoundedCornerShape(10.dp)
                        )
                        // The blank check mirrors the enabled condition, so the callback is only
                        // reached with a name that has at least one non-whitespace character.
                        Button(
                            onClick = {
                                if (guestName.isNotBlank()) {
                                    // Trimmed before it is passed on: "  Ana " arrives as "Ana".
                                    // Inner spaces are kept, so "Ana  Lee" is passed unchanged.
                                    // The trimmed value is never empty, because blank input never
                                    // gets here.
                                    onGuestSignIn(guestName.trim())
                                    // Dismissal comes after the callback, so onGuestSignIn has the
                                    // name before the caller is told to close the sheet. guestName
                                    // is not cleared here; it resets only when the sheet leaves
                                    // composition.
                                    onDismiss()
                                }
                            },
                            enabled = guestName.isNotBlank(),
                            shape = RoundedCornerShape(10.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = Indigo600)
                        ) {
                            Text("Join", fontWeight = FontWeight.Bold, fontSize = 12.sp)
                        }
                    }
                }
            }
        }
    }
}
