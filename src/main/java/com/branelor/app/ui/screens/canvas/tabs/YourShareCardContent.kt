/*
 * Draws the body of the "your share" card: a header row with the label and a crew emoji pushed to
 * opposite ends, then the user's share as a rupee amount with the crew size under it. Colours
 * follow isDark, emerald for the label and amount and slate for the count.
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.branelor.app.data.model.UserDto
import com.branelor.app.ui.theme.Emerald400
import com.branelor.app.ui.theme.Emerald600
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate600

import java.text.NumberFormat

@Composable
internal fun ColumnScope.YourShareCardContent(indianFormat: NumberFormat, yourShare: Double, isDark: Boolean, members: List<UserDto>) {
    Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "YOUR SHARE",
                color = if (isDark) Emerald400 else Emerald600,
                fontSize = 10.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 1.sp
            )
            Text("👥", fontSize = 14.sp)
        }
        Spacer(modifier = Modifier.height(6.dp))
        // toLong drops the fraction, rounding toward zero, before the caller's NumberFormat groups
        // the digits. A share of 1234.99 is shown from 1234, and -5.7 from -5, so paise never
        // appear.
        Text(
            text = "₹${indianFormat.format(yourShare.toLong())}",
            color = if (isDark) Emerald400 else Emerald600,
            fontSize = 20.sp,
            fontWeight = FontWeight.Black
        )
        // The count is the size of members as passed in; nothing here filters the list.
        Text(
            text = "${members.size} crew members",
            color = if (isDark) Slate400 else Slate600,
            fontSize = 11.sp
        )
    }
}
