/*
 * Renders one chip as styled Text that reads and writes the caller's MutableState. Selection is
 * not stored separately; it is recomputed on each composition by comparing the title with this
 * template, so typing a different title deselects every chip.
 */
package com.branelor.app.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
import com.branelor.app.ui.theme.Slate700
import com.branelor.app.ui.theme.Slate800
import com.branelor.app.ui.theme.Slate100

/**
 * A template chip. Tapping it puts the template into the shared title, emoji included, since the
 * trip's card theme is picked from the title's words and emoji; the chip stays highlighted while
 * the title is exactly that template.
 */
@Composable
internal fun QuickTemplateItem(
    template: String,
    isDark: Boolean,
    tripTitle: MutableState<String>,
) {
    // This is exact string equality. A trailing space or one edited letter makes isSelected false,
    // and two chips with identical text would both highlight.
    val isSelected = tripTitle.value == template
    // clickable comes after clip, background and border but before padding, so the touch area
    // covers the whole chip, padding included.
    Text(
        text = template,
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(
                when {
                    // Selection wins over the theme: a selected chip is Indigo600 in both light
                    // and dark, and its label turns white.
                    isSelected -> Indigo600
                    // An unselected chip uses Slate800 with a white label in dark mode, and
                    // Slate100 with a Slate700 label in light mode.
                    isDark -> Slate800
                    else -> Slate100
                }
            )
            .border(
                1.dp,
                if (isSelected) Indigo500 else if (isDark) CardBorderDark else CardBorderLight,
                RoundedCornerShape(10.dp)
            )
            .clickable { tripTitle.value = template }
            .padding(horizontal = 10.dp, vertical = 6.dp),
        color = if (isSelected || isDark) Color.White else Slate700,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold
    )
}
