/*
 * Shows a modal bottom sheet for joining a shared canvas, with two different flows depending on
 * whether a signed-in user is passed in. With a currentUser, it shows that user's card and a
 * single join button that calls onJoinAsUser. Without one, it offers a Google sign-in button and a
 * guest form, where a typed name and one of twelve emojis are handed to onJoinAsGuest. The guest
 * name and chosen emoji live in local remembered state, while the loading and error displays are
 * driven entirely by the caller through isLoading and errorMessage. Every way of closing the sheet
 * (swipe, close icon, "Maybe Later") goes to the same onDismiss.
 */
package com.branelor.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.branelor.app.data.model.UserDto
import com.branelor.app.ui.theme.BorderDark
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.CardBorderLight
import com.branelor.app.ui.theme.CardDark
import com.branelor.app.ui.theme.Indigo300
import com.branelor.app.ui.theme.Indigo400
import com.branelor.app.ui.theme.Indigo500
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.LocalThemeIsDark
import com.branelor.app.ui.theme.Rose500
import com.branelor.app.ui.theme.Slate100
import com.branelor.app.ui.theme.Slate200
import com.branelor.app.ui.theme.Slate300
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate500
import com.branelor.app.ui.theme.Slate600
import com.branelor.app.ui.theme.Slate900
import com.branelor.app.ui.theme.Slate950
import com.branelor.app.ui.theme.SurfaceDark

/**
 * Guest avatar choices. The first entry is the default selection, and the grid below renders
 * exactly two rows of six (take(6), then drop(6).take(6)), so any entry past the twelfth would
 * never appear.
 */
private val CREW_EMOJIS = listOf("🎒", "🏎️", "🎉", "🏄‍♀️", "🍕", "🎸", "🚀", "☕", "🏖️", "🕶️", "🌟", "🎧")

/**
 * The sheet never hides itself after a join or sign-in click; it stays on screen until the caller
 * stops composing it. The caller is also responsible for setting isLoading while a join runs and
 * for passing errorMessage back when the join fails.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun JoinCrewSheet(
    onDismiss: () -> Unit,
    onJoinAsUser: () -> Unit,
    onJoinAsGuest: (name: String, emoji: String) -> Unit,
    onGoogleSignIn: () -> Unit,
    currentUser: UserDto? = null,
    canvasTitle: String? = null,
    hostName: String? = null,
    isLoading: Boolean = false,
    errorMessage: String? = null
) {
    // Read once per composition; nearly every colour choice below branches on this flag.
    val isDark = LocalThemeIsDark.current
    // remember keeps the typed name across recompositions but not once the sheet leaves
    // composition or the activity is recreated, so reopening starts with an empty field.
    var guestName by remember { mutableStateOf("") }
    // Starts on the first emoji in CREW_EMOJIS, so a guest who never taps the grid still submits a
    // valid choice.
    var selectedEmoji by remember { mutableStateOf(CREW_EMOJIS[0]) }
    // Lets the content scroll when it is taller than the sheet, for example with the keyboard open
    // on a short screen.
    val scrollState = rememberScrollState()

    // onDismissRequest fires on a swipe down or a scrim tap. Only the top corners are rounded
    // because the sheet sits against the bottom edge.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        containerColor = if (isDark) SurfaceDark else Color.White
    ) {
        // Modifier order matters here. verticalScroll comes before the paddings, so the padding
        // scrolls with the content. navigationBarsPadding followed by an extra 20dp bottom pad
        // keeps the last button 20dp above the system navigation bar inset.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .padding(horizontal = 20.dp, vertical = 8.dp)
                .navigationBarsPadding()
                .padding(bottom = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Close Header
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // Same callback as swipe-to-dismiss, so every close path behaves identically.
                IconButton(
                    onClick = onDismiss,
                    modifier = Modifier.size(32.dp)
                ) {
                    Icon(
                        Icons.Default.Close,
                        contentDescription = "Close",
                        tint = if (isDark) Slate400 else Slate600,
                        modifier = Modifier.size(16.dp)
                    )
                }
            }

            // Avatar or Emoji Display
            if (currentUser != null) {
                // A signed-in user's real avatar appears at 64dp here and again at 42dp inside the
                // user card below.
                UserAvatar(
                    name = currentUser.displayName,
                    avatarUrl = currentUser.avatarUrl,
                    role = currentUser.role,
                    size = 64.dp
                )
            } else {
                // The guest preview reads selectedEmoji directly, so tapping a tile in the grid
                // updates this 64dp tile on the next recomposition.
                Box(
                    modifier = Modifier
                        .size(64.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(Indigo500.copy(alpha = 0.15f))
                        .border(1.5.dp, Indigo500.copy(alpha = 0.35f), RoundedCornerShape(20.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(selectedEmoji, fontSize = 32.sp)
                }
            }

            // The title falls back to a generic line when canvasTitle is null, empty or
            // whitespace. For example, "Beach Trip" renders as Join "Beach Trip", while "  "
            // renders as "Join the Crew! 🎒".
            Spacer(Modifier.height(10.dp))

            // Header Labels
            Text(
                text = if (!canvasTitle.isNullOrBlank()) "Join \"$canvasTitle\"" else "Join the Crew! 🎒",
                color = if (isDark) Color.White else Slate950,
                fontWeight = FontWeight.Black,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium
            )

            Spacer(Modifier.height(4.dp))

            // Same fallback rule as the title: the host line appears only when hostName has a
            // non-blank character.
            Text(
                text = if (!hostName.isNullOrBlank()) "Hosted by $hostName • Join to vote on stops and split expenses" else "Join to start planning and splitting expenses together!",
                color = if (isDark) Slate400 else Slate600,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp
            )

            // The error box below appears only for a non-blank errorMessage, so the caller hides
            // it by passing null or blank. Its text colour is a fixed light pink in both themes.
            Spacer(Modifier.height(16.dp))

            // Error Box
            if (!errorMessage.isNullOrBlank()) {
                // The border is drawn after padding(bottom), so the 12dp gap sits outside the red
                // outline rather than inside it.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 12.dp)
                        .border(1.dp, Rose500.copy(alpha = 0.3f), RoundedCornerShape(12.dp)),
                    shape = RoundedCornerShape(12.dp),
                    color = Rose500.copy(alpha = 0.15f)
                ) {
                    Text(
                        text = "⚠️ $errorMessage",
                        modifier = Modifier.padding(10.dp),
                        color = Color(0xFFFCA5A5),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // A non-null currentUser chooses the one-tap member flow; otherwise the Google and
            // guest options are shown instead.
            if (currentUser != null) {
                // Logged-in User Card
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            1.dp,
                            if (isDark) Indigo500.copy(alpha = 0.35f) else Indigo300,
                            RoundedCornerShape(16.dp)
                        ),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = if (isDark) CardDark else Slate100)
                ) {
                    Row(
                        modifier = Modifier.padding(14.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        UserAvatar(
                            name = currentUser.displayName,
                            avatarUrl = currentUser.avatarUrl,
                            role = currentUser.role,
                            size = 42.dp
                        )
                        Spacer(Modifier.width(10.dp))
                        // weight(1f) gives the name and email all the width left over after the
                        // avatar and role badge, so long values ellipsize instead of pushing the
                        // badge off the row.
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = currentUser.displayName,
                                color = if (isDark) Color.White else Slate950,
                                fontWeight = FontWeight.Black,
                                fontSize = 14.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                            // orEmpty turns a null email into an empty string, leaving a blank
                            // second line rather than the text "null".
                            Text(
                                text = currentUser.email.orEmpty(),
                                color = if (isDark) Slate400 else Slate600,
                                fontSize = 11.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                        Surface(
                            shape = RoundedCornerShape(6.dp),
                            color = Indigo500.copy(alpha = 0.15f),
                            modifier = Modifier.border(0.5.dp, Indigo500.copy(alpha = 0.3f), RoundedCornerShape(6.dp))
                        ) {
                            // Only the first character is uppercased; the rest of the name is kept
                            // as-is. A role named "editor" shows "Editor", while an all-caps name
                            // is unchanged.
                            Text(
                                text = currentUser.role.name.replaceFirstChar { it.uppercase() },
                                color = if (isDark) Indigo400 else Indigo600,
                                fontWeight = FontWeight.Bold,
                                fontSize = 9.sp,
                                modifier = Modifier.padding(horizontal = 6.dp, vertical = 3.dp)
                            )
                        }
                    }
                }

                Spacer(Modifier.height(12.dp))

                // Disabled while loading so repeated taps cannot fire onJoinAsUser again. The
                // disabled colours keep the label white on a slightly faded indigo.
                Button(
                    onClick = onJoinAsUser,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    enabled = !isLoading,
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Indigo600,
                        contentColor = Color.White,
                        disabledContainerColor = Indigo600.copy(alpha = 0.7f),
                        disabledContentColor = Color.White
                    )
                ) {
                    // While loading, the spinner and "Joining..." replace the icon and the user's
                    // name, so the button keeps the same height.
                    if (isLoading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(14.dp),
                            strokeWidth = 2.dp,
                            color = Color.White
                        )
                        Spacer(Modifier.width(6.dp))
                        Text("Joining...", fontWeight = FontWeight.Bold, fontSize = 13.sp)
                    } else {
                        Icon(Icons.Default.Person, contentDescription = "User", modifier = Modifier.size(14.dp))
                        Spacer(Modifier.width(6.dp))
                        Text("Join as ${currentUser.displayName}", fontWeight = FontWeight.Bold, fontSize = 13.sp)
                    }
                }
            } else {
                // Google Sign-In button
                Button(
                    onClick = onGoogleSignIn,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .border(1.dp, if (isDark) CardBorderDark else Slate300, RoundedCornerShape(14.dp)),
                    enabled = !isLoading,
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isDark) CardDark else Slate100,
                        contentColor = if (isDark) Color.White else Slate900
                    )
                ) {
                    // The brand mark is a plain bold "G" drawn as text in indigo, not an image or
                    // vector resource.
                    Text("G", fontWeight = FontWeight.Black, color = Indigo500, fontSize = 16.sp)
                    Spacer(Modifier.width(6.dp))
                    Text("Continue with Google", fontWeight = FontWeight.Bold, fontSize = 13.sp)
                }

                Spacer(Modifier.height(14.dp))

                // Two weighted dividers split the space left over after the label equally,
                // centring "OR QUICK JOIN AS GUEST" between two lines.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    HorizontalDivider(modifier = Modifier.weight(1f), color = if (isDark) CardBorderDark else Slate200)
                    Text(
                        text = "OR QUICK JOIN AS GUEST",
                        modifier = Modifier.padding(horizontal = 10.dp),
                        color = if (isDark) Slate400 else Slate500,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold
                    )
                    HorizontalDivider(modifier = Modifier.weight(1f), color = if (isDark) CardBorderDark else Slate200)
                }

                Spacer(Modifier.height(14.dp))

                // The field stores the raw input, including leading and trailing spaces. Trimming
                // happens only when the name is submitted.
                OutlinedTextField(
                    value = guestName,
                    onValueChange = { guestName = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text("e.g. Jane Doe", color = if (isDark) BorderDark else Slate400) },
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = if (isDark) Color.White else Slate950,
                        unfocusedTextColor = if (isDark) Color.White else Slate950,
                        focusedBorderColor = Indigo500,
                        unfocusedBorderColor = if (isDark) CardBorderDark else CardBorderLight
                    )
                )

                Spacer(Modifier.height(12.dp))

                Text(
                    text = "CHOOSE YOUR VIBE EMOJI:",
                    modifier = Modifier.fillMaxWidth(),
                    color = if (isDark) Slate400 else Slate500,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start
                )

                Spacer(Modifier.height(6.dp))

                // Emoji Rows
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // Indices 0 to 5 of CREW_EMOJIS. Selection is plain string equality, so the
                    // highlighted tile is whichever entry matches selectedEmoji.
                    CREW_EMOJIS.take(6).forEach { emoji ->
                        val isSelected = selectedEmoji == emoji
                        // A selected tile gets a solid indigo fill and a lighter indigo border.
                        // Unselected tiles keep a transparent border so every tile stays the same
                        // 38dp size.
                        Box(
                            modifier = Modifier
                                .size(38.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(if (isSelected) Indigo600 else (if (isDark) CardDark else Slate100))
                                .border(
                                    width = 1.dp,
                                    color = if (isSelected) Indigo400 else Color.Transparent,
                                    shape = RoundedCornerShape(10.dp)
                                )
                                .clickable { selectedEmoji = emoji },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(emoji, fontSize = 18.sp)
                        }
                    }
                }

                Spacer(Modifier.height(6.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // Indices 6 to 11. The tile styling is identical to the first row, so a change
                    // to one row's look must be copied to the other.
                    CREW_EMOJIS.drop(6).take(6).forEach { emoji ->
                        val isSelected = selectedEmoji == emoji
                        Box(
                            modifier = Modifier
                                .size(38.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(if (isSelected) Indigo600 else (if (isDark) CardDark else Slate100))
                                .border(
                                    width = 1.dp,
                                    color = if (isSelected) Indigo400 else Color.Transparent,
                                    shape = RoundedCornerShape(10.dp)
                                )
                                .clickable { selectedEmoji = emoji },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(emoji, fontSize = 18.sp)
                        }
                    }
                }

                Spacer(Modifier.height(14.dp))

                // The button is enabled only when not loading and the name has a non-blank
                // character. The same blank check is repeated inside onClick, so a blank name
                // never reaches onJoinAsGuest.
                Button(
                    onClick = {
                        if (guestName.isNotBlank()) {
                            // The emoji is sent with an "emoji:" prefix, and the name is trimmed.
                            // For example, typing "  Alex  " and picking "🍕" calls
                            // onJoinAsGuest("Alex", "emoji:🍕").
                            onJoinAsGuest(guestName.trim(), "emoji:$selectedEmoji")
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    enabled = !isLoading && guestName.isNotBlank(),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Indigo600,
                        contentColor = Color.White,
                        disabledContainerColor = Indigo600.copy(alpha = 0.7f),
                        disabledContentColor = Color.White
                    )
                ) {
                    // Mirrors the member button: the spinner replaces the label while the caller
                    // reports loading.
                    if (isLoading) {
                        CircularProgressIndicator(modifier = Modifier.size(14.dp), strokeWidth = 2.dp, color = Color.White)
                        Spacer(Modifier.width(6.dp))
                        Text("Joining Crew...", fontWeight = FontWeight.Bold, fontSize = 13.sp)
                    } else {
                        Text("🎉 Join Crew as Guest", fontWeight = FontWeight.Bold, fontSize = 13.sp)
                    }
                }
            }

            // This spacer and the "Maybe Later" button sit outside the branch, so both the member
            // and guest flows end with the same dismiss option.
            Spacer(Modifier.height(10.dp))
            // Calls the same onDismiss as the close icon and swipe-down, so no join callback fires
            // when the user backs out here.
            TextButton(onClick = onDismiss) {
                Text("Maybe Later", color = if (isDark) Indigo400 else Indigo500, fontWeight = FontWeight.Bold, fontSize = 12.sp)
            }
        }
    }
}
