/*
 * Renders the body of a card that summarizes a pool of expenses. A header row holds a label and an
 * emoji, and below it come the pool total in rupees and the number of expenses. Each text colour
 * depends on isDark. The function extends ColumnScope, so it can only be called inside a Column.
 */
package com.branelor.app.ui.screens.canvas.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.branelor.app.data.model.ExpenseDto
import com.branelor.app.ui.theme.Indigo400
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate600
import com.branelor.app.ui.theme.Slate950

import java.text.NumberFormat

// Content of the total pool card shown at the top of the expenses tab
@Composable
internal fun ColumnScope.TotalPoolCardContent(
    indianFormat: NumberFormat,
    totalPool: Double,
    isDark: Boolean,
    expenses: List<ExpenseDto>,
) {
    // Total Pool Banner
    Column(modifier = Modifier.padding(14.dp)) {
        // fillMaxWidth plus SpaceBetween pushes the label to the start edge and the emoji to the
        // end edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "TOTAL POOL",
                color = if (isDark) Indigo400 else Indigo600,
                fontSize = 10.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 1.sp
            )
            Text("💸", fontSize = 14.sp)
        }
        Spacer(Modifier.height(6.dp))
        // toLong truncates toward zero, so 1234.99 shows as 1234 and NaN shows as 0. The rupee
        // sign is added as literal text, and indianFormat only sets the digit grouping.
        Text(
            "₹${indianFormat.format(totalPool.toLong())}",
            color = if (isDark) Color.White else Slate950,
            fontSize = 20.sp,
            fontWeight = FontWeight.Black
        )
        // This counts the entries in the list and does not sum their amounts.
        Text(
            "${expenses.size} bills logged",
            color = if (isDark) Slate400 else Slate600,
            fontSize = 11.sp
        )
    }
}
