/*
 * Draws one selectable label chip. Its background, border and text colour each follow the same
 * three-way choice: selected first, then dark theme, then light. Selection is not stored here: the
 * chip reports taps through onSelect, and the caller passes the new selected flag back in. Several
 * chips therefore act as a single-choice group only if the caller keeps one selected value.
 */
package com.branelor.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.CardBorderLight
import com.branelor.app.ui.theme.Indigo500
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.Slate300
import com.branelor.app.ui.theme.Slate700
import com.branelor.app.ui.theme.Slate900

// A category chip of the add-stop form, drawn like EditCardSheet's category picker: a selected
// chip is filled indigo.
@Composable
internal fun CategoryChip(
    label: String,
    selected: Boolean,
    isDark: Boolean,
    onSelect: () -> Unit
) {
    // clip comes before background and clickable, so the fill and the touch ripple stay inside the
    // 10 dp rounded corners. padding comes last, so the whole padded area is tappable.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(if (selected) Indigo600 else if (isDark) Slate900.copy(alpha = 0.4f) else Color.White)
            .border(
                width = 1.dp,
                color = if (selected) Indigo500 else if (isDark) CardBorderDark else CardBorderLight,
                shape = RoundedCornerShape(10.dp)
            )
            .clickable { onSelect() }
            .padding(horizontal = 12.dp, vertical = 8.dp)
    ) {
        // Bold white text on the indigo fill keeps a selected chip readable in both themes.
        Text(
            text = label,
            color = if (selected) Color.White else if (isDark) Slate300 else Slate700,
            fontSize = 11.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium
        )
    }
}
