/*
 * Draws one selectable row for an itinerary stop: a checkbox tied to a shared set of selected stop
 * keys, a category badge with time and duration, the stop title, and an optional cost. The caller
 * passes isChecked separately from selectedStops, and the toggle only writes to
 * selectedStops.value, so the checkbox shows a change only once the caller recomputes isChecked
 * from the updated set. Colours switch on isDark throughout.
 */
package com.branelor.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.branelor.app.data.model.ItineraryStopDto
import com.branelor.app.ui.theme.Emerald400
import com.branelor.app.ui.theme.Emerald600
import com.branelor.app.ui.theme.Indigo300
import com.branelor.app.ui.theme.Indigo500
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.Indigo700
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate500
import com.branelor.app.ui.theme.Slate600
import com.branelor.app.ui.theme.Slate950

/**
 * Selection is tracked by the key string, not the stop object. Adding a key already in the set, or
 * removing one that is absent, leaves the set's contents unchanged, because Set plus and minus
 * ignore duplicates and missing elements.
 */
@Composable
internal fun ItineraryStopRowContent(
    isDark: Boolean,
    isChecked: Boolean,
    key: String,
    stop: ItineraryStopDto,
    selectedStops: MutableState<Set<String>>,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Adds or removes this stop's key from the selection
        val toggle = remember(key) {
            { checked: Boolean ->
                selectedStops.value = if (checked) selectedStops.value + key else selectedStops.value - key
            }
        }
        // Each toggle assigns a new set rather than mutating the old one, which is what makes
        // readers of the MutableState recompose.
        Checkbox(
            checked = isChecked,
            onCheckedChange = toggle,
            modifier = Modifier.size(24.dp),
            colors = CheckboxDefaults.colors(
                checkedColor = Indigo600,
                checkmarkColor = Color.White,
                uncheckedColor = if (isDark) Slate500 else Slate400
            )
        )

        Spacer(modifier = Modifier.width(10.dp))

        // weight(1f) gives this column all the width left after the checkbox and any cost label,
        // so a long title wraps instead of pushing the cost off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The badge background is Indigo500 at 20% alpha in both themes; only the text
                // colour changes with isDark.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(Indigo500.copy(alpha = 0.2f))
                        .padding(horizontal = 5.dp, vertical = 2.dp)
                ) {
                    Text(
                        text = stop.category.name,
                        color = if (isDark) Indigo300 else Indigo700,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Spacer(modifier = Modifier.width(6.dp))
                // A null duration is shown as 1.0, so time "10:00" with no duration renders "10:00
                // • 1.0h"; a Double always prints with a decimal part.
                Text(
                    text = "${stop.time} • ${stop.durationHours ?: 1.0}h",
                    color = if (isDark) Slate400 else Slate600,
                    fontSize = 11.sp
                )
            }

            Spacer(modifier = Modifier.height(4.dp))

            // The title is bright only while the stop is checked, which dims unselected stops.
            Text(
                text = stop.title,
                color = if (isChecked) {
                    if (isDark) Color.White else Slate950
                } else {
                    if (isDark) Slate400 else Slate600
                },
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
        }

        // The cost label and its spacer appear only when a cost is present and positive; null,
        // zero or negative costs hide both.
        if (stop.estimatedCost != null && stop.estimatedCost > 0) {
            Spacer(modifier = Modifier.width(8.dp))
            // toInt() truncates toward zero, so a cost of 249.9 shows as ₹249.
            Text(
                text = "₹${stop.estimatedCost.toInt()}",
                color = if (isDark) Emerald400 else Emerald600,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
