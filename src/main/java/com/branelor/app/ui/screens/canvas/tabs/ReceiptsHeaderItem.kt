/*
 * Adds a single header row to a lazy list, with a bold title on the left and a bordered, clickable
 * chip on the right. Every colour switches on isDark. Tapping the chip sets the caller-owned
 * showHistorySheet state to true, so whichever composable reads that state reacts. Nothing here
 * ever sets it back to false.
 */
package com.branelor.app.ui.screens.canvas.tabs

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.branelor.app.data.model.ExpenseActivityLogDto
import com.branelor.app.ui.theme.Slate100
import com.branelor.app.ui.theme.Slate300
import com.branelor.app.ui.theme.Slate700
import com.branelor.app.ui.theme.Slate950
import com.branelor.app.ui.theme.SurfaceDark

/**
 * As a LazyListScope extension, it can only be called inside a lazy list's content block, and each
 * call adds exactly one item with no key.
 */
internal fun LazyListScope.ReceiptsHeaderItem(
    isDark: Boolean,
    showHistorySheet: MutableState<Boolean>,
    activityLogs: List<ExpenseActivityLogDto>
) {
    item {
        Spacer(Modifier.height(4.dp))
        // SpaceBetween pushes the title to the start and the chip to the end, and CenterVertically
        // aligns the two despite their differing heights.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "Itemized Trip Receipts",
                color = if (isDark) Color.White else Slate950,
                fontSize = 14.sp, fontWeight = FontWeight.Bold
            )
            // Tapping the receipts chip opens the history sheet
            Surface(
                modifier = Modifier.clickable { showHistorySheet.value = true },
                shape = RoundedCornerShape(8.dp),
                color = if (isDark) SurfaceDark else Slate100,
                border = BorderStroke(1.dp, if (isDark) Slate700 else Slate300)
            ) {
                // The logs are passed through unchanged, and an empty list is passed as is.
                ExpenseHistoryChipLabel(activityLogs, isDark)
            }
        }
    }
}
