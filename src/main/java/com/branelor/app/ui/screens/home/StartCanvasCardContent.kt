/*
 * Renders the body of a card for starting a new trip canvas: a header with a sign-in badge, a
 * title and blurb, a row of quick template items, a single-line title field and a create button.
 * The trip title is a MutableState owned by the caller and handed to the template items, the text
 * field and the button, so all three work on one value. Sign-in state is read from currentUser,
 * and a null user sends both the badge tap and the button tap to onShowAuthSheet instead of
 * creating anything. On a successful create, the callback passed to viewModel.createCanvas clears
 * the title and then navigates to the new id.
 */
package com.branelor.app.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.branelor.app.data.model.UserDto
import com.branelor.app.ui.theme.Emerald400
import com.branelor.app.ui.theme.Emerald500
import com.branelor.app.ui.theme.Indigo400
import com.branelor.app.ui.theme.Indigo500
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.Slate300
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate600
import com.branelor.app.ui.theme.Slate950

/**
 * Takes State and MutableState handles rather than plain values, so reading .value during
 * composition recomposes this content when the value changes.
 */
@Composable
internal fun ColumnScope.StartCanvasCardContent(
    isDark: Boolean,
    currentUser: State<UserDto?>,
    viewModel: HomeViewModel,
    onNavigateToCanvas: (String) -> Unit,
    onShowAuthSheet: (Boolean) -> Unit,
    quickTemplates: List<String>,
    tripTitle: MutableState<String>,
    isLoading: State<Boolean>,
) {
    // Inner column adds 18dp padding on every side and stacks its children from the top-start
    // corner, nested inside the caller's ColumnScope.
    Column(
        modifier = Modifier.fillMaxWidth().padding(18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text(
                "HOST A NEW TRIP",
                color = if (isDark) Indigo400 else Indigo600,
                fontSize = 11.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 1.sp,
            )
            // The badge branch follows currentUser.value: a non-null user gets a static emerald
            // badge, and a null user gets an indigo badge that can be tapped.
            if (currentUser.value != null) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(Emerald500.copy(alpha = 0.15f))
                        .border(1.dp, Emerald500.copy(alpha = 0.3f), RoundedCornerShape(8.dp))
                        .padding(horizontal = 8.dp, vertical = 2.dp)
                ) {
                    Text("👑 Host Verified", color = Emerald400, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                }
            } else {
                // Only the signed-out badge has a click handler, so the verified badge is purely
                // informational.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(Indigo500.copy(alpha = 0.15f))
                        .clickable { onShowAuthSheet(true) }
                        .padding(horizontal = 8.dp, vertical = 2.dp)
                ) {
                    Text("🔒 Sign in to Host", color = Indigo400, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
        Spacer(Modifier.height(6.dp))
        Text("Start Canvas", color = if (isDark) Color.White else Slate950, fontWeight = FontWeight.Black, style = MaterialTheme.typography.titleLarge)
        Text(
            "Spin up an itinerary canvas in seconds. Share the link so friends can vote and split expenses.",
            color = if (isDark) Slate400 else Slate600,
            fontSize = 12.sp,
            lineHeight = 18.sp
        )

        Spacer(Modifier.height(14.dp))
        // With an empty quickTemplates list the row renders nothing, but the spacers on both sides
        // still take their 26dp in total.
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(quickTemplates) { tmpl ->
                QuickTemplateItem(tmpl, isDark, tripTitle)
            }
        }

        Spacer(Modifier.height(14.dp))
        // Every keystroke is written straight into tripTitle with no trimming or length limit;
        // whitespace is only stripped when the button submits it.
        OutlinedTextField(
            value = tripTitle.value,
            onValueChange = { tripTitle.value = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { TripTitlePlaceholder(isDark) },
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = if (isDark) Color.White else Slate950,
                unfocusedTextColor = if (isDark) Color.White else Slate950,
                focusedBorderColor = Indigo500,
                unfocusedBorderColor = if (isDark) CardBorderDark else Slate300
            )
        )

        Spacer(Modifier.height(12.dp))
        // A signed-in user with a blank or all-space title gets no action and no message. The
        // button is also disabled whenever isLoading is true, whatever the title or user state.
        Button(
            // Signed-out users get the auth sheet; otherwise a non-blank title creates the canvas and opens it
            onClick = {
                if (currentUser.value == null) onShowAuthSheet(true)
                else if (tripTitle.value.isNotBlank()) {
                    // The title is trimmed before it is sent, so "  Lisbon weekend " creates a
                    // canvas named "Lisbon weekend".
                    viewModel.createCanvas(tripTitle.value.trim()) { newId ->
                        tripTitle.value = ""
                        // The title is cleared before navigation, so by the time
                        // onNavigateToCanvas runs, the field's shared state is already empty.
                        onNavigateToCanvas(newId)
                    }
                }
            },
            modifier = Modifier.fillMaxWidth().height(46.dp),
            enabled = !isLoading.value,
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Indigo600)
        ) {
            // The label receives the State handle rather than a plain value, so it reads the
            // sign-in state itself.
            StartCanvasButtonText(currentUser)
        }
    }
}
