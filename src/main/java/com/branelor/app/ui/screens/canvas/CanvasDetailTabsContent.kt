/*
 * Renders one tab per title in list order, where each tab reads and writes the same caller-owned
 * MutableState, so clicking one tab reselects the whole row; isDark picks the color pair.
 */
package com.branelor.app.ui.screens.canvas

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * If selectedTabIndex falls outside 0 until tabTitles.size, every tab is shown unselected.
 */
@Composable
private fun CanvasDetailTabsContent(
    tabTitles: List<String>,
    selectedTabIndex: MutableState<Int>,
    isDark: Boolean,
) {
    // A tab's index is its list position, so duplicate titles still select separately.
    tabTitles.forEachIndexed { index, title ->
        Tab(
            selected = selectedTabIndex.value == index,
            onClick = remember(index) { { selectedTabIndex.value = index } },
            text = {
                val selected = selectedTabIndex.value == index
                val primary = if (isDark) Color(0xFFCBB4FF) else Color(0xFF6D4AFF)
                val muted = if (isDark) Color(0xFFD2D2DA) else Color(0xFF566077)
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleLarge,
                    fontSize = 18.sp,
                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
                    color = if (selected) primary else muted,
                )
            },
        )
    }
}
