/*
 * Shows a fully expanded modal bottom sheet for editing one card's title, category, day, time,
 * duration, location and cost. Each field is copied once from the card into local Compose state.
 * The user edits that state through text fields, chip rows, a day dropdown and a system time
 * picker, and nothing reaches the caller until Save is tapped. Save tidies the values (trims them,
 * turns blanks into null, parses the cost) and passes them with the card id to onSave, then calls
 * onDismiss. Closing the sheet any other way drops the edits.
 */
package com.branelor.app.ui.components

import android.app.TimePickerDialog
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.data.model.CardCategory
import com.branelor.app.data.model.CardDto
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.CardBorderLight
import com.branelor.app.ui.theme.Indigo300
import com.branelor.app.ui.theme.Indigo400
import com.branelor.app.ui.theme.Indigo50
import com.branelor.app.ui.theme.Indigo500
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.LocalThemeIsDark
import com.branelor.app.ui.theme.Slate100
import com.branelor.app.ui.theme.Slate300
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate500
import com.branelor.app.ui.theme.Slate600
import com.branelor.app.ui.theme.Slate700
import com.branelor.app.ui.theme.Slate900
import com.branelor.app.ui.theme.Slate950
import com.branelor.app.ui.theme.SurfaceDark
import java.util.Calendar
import java.util.Locale

/**
 * The sheet shows for as long as the caller keeps composing it, so the caller hides it in
 * onDismiss. availableDays only adds entries to the day dropdown and never changes the card
 * itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditCardSheet(
    card: CardDto,
    onDismiss: () -> Unit,
    availableDays: List<String> = emptyList(),
    onSave: (cardId: String, title: String, category: String, scheduledDate: String?, scheduledTime: String?, durationHours: Double, locationUrl: String?, estimatedCost: Double?) -> Unit
) {
    // Read from the app's own composition local, and every light/dark colour choice below branches
    // on it.
    val isDark = LocalThemeIsDark.current
    // Needed only to build the platform TimePickerDialog below.
    val context = LocalContext.current
    // skipPartiallyExpanded = true opens the sheet at full height instead of stopping halfway,
    // which suits a long, scrolling form.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Scroll position of the whole form column, so small screens can reach the Save button.
    val scrollState = rememberScrollState()

    // None of these remember calls has a key, so the values are read from card only on first
    // composition. If the caller passes a different card while the sheet stays composed, the
    // fields keep the first card's data.
    var title by remember { mutableStateOf(card.title) }
    var selectedCategory by remember { mutableStateOf(card.category) }
    // Null date, time and location become "" so the text fields can hold them. Save turns blank
    // strings back into null, so a null field that is left alone is saved as null again.
    var scheduledDate by remember { mutableStateOf(card.scheduledDate ?: "") }
    var scheduledTime by remember { mutableStateOf(card.scheduledTime ?: "") }
    // A card with no duration starts at 1.0 hours, which also highlights the "1h" chip.
    var durationHours by remember { mutableStateOf(card.durationHours ?: 1.0) }
    var locationUrl by remember { mutableStateOf(card.locationUrl ?: "") }
    // The cost is shown as a whole number, because toInt drops the fraction: 499.9 shows as "499".
    // Saving without touching the field then sends 499.0, not 499.9.
    var estimatedCost by remember { mutableStateOf(card.estimatedCost?.toInt()?.toString() ?: "") }

    // Read only when the remembered dialog below is first built; later recompositions make a new
    // Calendar that nothing reads.
    val calendar = Calendar.getInstance()
    // Remembered so the dialog is built once per sheet. It starts at the hour and minute current
    // at that moment, and the final false argument puts it in 12-hour mode.
    val timePickerDialog = remember {
        TimePickerDialog(
            context,
            { _, hourOfDay, minute ->
                val amPm = if (hourOfDay < 12) "AM" else "PM"
                // Turns the picker's 24-hour value into 12-hour form, with hour 0 shown as 12. For
                // example, hourOfDay 13 and minute 5 give "01:05 PM", hourOfDay 0 and minute 30
                // give "12:30 AM", and 12 stays 12 PM.
                val hr = hourOfDay % 12
                val displayHr = if (hr == 0) 12 else hr
                // Writes into the same state the time field shows, so a picked time replaces
                // anything typed. The number format follows the device's default locale.
                scheduledTime = String.format(Locale.getDefault(), "%02d:%02d %s", displayHr, minute, amPm)
            },
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            false
        )
    }

    // The same light/dark pair is used again for the day dropdown's background.
    val containerColor = if (isDark) SurfaceDark else Color.White

    // Pairs each category value with its chip label, and the list order is the chip order. A card
    // whose category is none of these five shows no selected chip but keeps its category unless a
    // chip is tapped.
    val categoryOptions = listOf(
        CardCategory.FOOD to "🌮 Food & Drink",
        CardCategory.ACTIVITY to "🏄 Activity",
        CardCategory.STAY to "🏨 Stay / Hotel",
        CardCategory.PARTY to "🎉 Nightlife",
        CardCategory.GENERAL to "📍 Sightseeing"
    )

    // Chip values are in hours, and 4.0 and 8.0 carry named labels. The selection check uses exact
    // Double equality, so a card with 1.5 hours shows no chip highlighted and keeps 1.5 until a
    // chip is tapped.
    val durationPresets = listOf(
        0.5 to "30m",
        1.0 to "1h",
        2.0 to "2h",
        3.0 to "3h",
        4.0 to "Half Day",
        8.0 to "Full Day"
    )

    // Swiping down or tapping outside calls onDismiss without onSave, so all edits made in the
    // sheet are dropped.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        containerColor = containerColor
    ) {
        // Horizontal padding comes before verticalScroll, so the whole form scrolls inside fixed
        // side margins. navigationBarsPadding and the bottom padding sit inside the scrolled
        // content, so the Save button can be scrolled clear of the system navigation bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 12.dp)
                .verticalScroll(scrollState)
                .navigationBarsPadding()
                .padding(bottom = 20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // Header
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Groups the icon and heading on the left while SpaceBetween pushes the close
                // button to the far right.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Decorative only, so contentDescription is null and screen readers skip it.
                    Icon(
                        imageVector = Icons.Default.Edit,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = if (isDark) Indigo400 else Indigo600
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = "Edit Stop Details",
                        color = if (isDark) Color.White else Slate950,
                        fontWeight = FontWeight.Black,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
                // Close discards edits exactly like a swipe-down, because it calls onDismiss
                // without onSave.
                IconButton(onClick = onDismiss) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "Close",
                        tint = if (isDark) Color.White.copy(alpha = 0.5f) else Color.Black.copy(alpha = 0.4f)
                    )
                }
            }

            // Title field
            Column {
                Text(
                    text = "Stop Title",
                    color = if (isDark) Slate300 else Slate700,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(6.dp))
                // The title may be cleared here; the Save button refuses to call onSave while it
                // is blank.
                OutlinedTextField(
                    value = title,
                    onValueChange = { title = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        Text(
                            text = "e.g. Visit Eiffel Tower",
                            fontSize = 12.sp,
                            color = if (isDark) Slate500 else Slate400
                        )
                    },
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = if (isDark) Color.White else Slate950,
                        unfocusedTextColor = if (isDark) Color.White else Slate950,
                        focusedBorderColor = Indigo500,
                        unfocusedBorderColor = if (isDark) CardBorderDark else CardBorderLight
                    )
                )
            }

            // Category picker
            Column {
                Text(
                    text = "Category",
                    color = if (isDark) Slate300 else Slate700,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(6.dp))
                // Horizontal lazy row, so chips that do not fit the width can be scrolled
                // sideways.
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Each Pair is split into the category value and its label. A tap only sets
                    // selectedCategory, and the highlight moves on the next recomposition because
                    // isSelected is worked out from that state.
                    items(categoryOptions) { (catValue, catLabel) ->
                        val isSelected = selectedCategory == catValue
                        // clip comes before background so the fill is rounded. clickable comes
                        // before padding so the padded area is part of the tap target too.
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .background(
                                    if (isSelected) Indigo600 else if (isDark) Slate900.copy(alpha = 0.4f) else Color.White
                                )
                                .border(
                                    width = 1.dp,
                                    color = if (isSelected) Indigo500 else if (isDark) CardBorderDark else CardBorderLight,
                                    shape = RoundedCornerShape(10.dp)
                                )
                                .clickable { selectedCategory = catValue }
                                .padding(horizontal = 12.dp, vertical = 8.dp)
                        ) {
                            Text(
                                text = catLabel,
                                color = if (isSelected) Color.White else if (isDark) Slate300 else Slate700,
                                fontSize = 11.sp,
                                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
                            )
                        }
                    }
                }
            }

            // Offer at least Day 1..7 (or up to the highest numbered day), then any other existing day labels
            val dayOptions = remember(availableDays) {
                // Starts at 3, but the range below takes maxOf(maxDay, 7), so any highest number
                // up to 7 still yields Day 1 to Day 7.
                var maxDay = 3
                val existing = mutableListOf<String>()
                for (d in availableDays) {
                    // Takes the first run of digits in the label: "Day 12" gives 12, while a label
                    // with no digits gives null and leaves maxDay unchanged. A run too long for an
                    // Int also parses to null.
                    val num = Regex("\\d+").find(d)?.value?.toIntOrNull()
                    if (num != null && num > maxDay) maxDay = num
                    // Keeps each distinct label once, in input order, for the pass that follows.
                    if (!existing.contains(d)) existing.add(d)
                }
                val options = mutableListOf<String>()
                // For example, availableDays ["Day 2", "Day 10", "Beach Day"] gives maxDay 10, so
                // Day 1 to Day 10 come first. "Beach Day" is then added, and "Day 2" is skipped
                // because it is already there. An empty list gives Day 1 to Day 7.
                for (i in 1..maxOf(maxDay, 7)) {
                    options.add("Day $i")
                }
                for (d in existing) {
                    if (!options.contains(d)) options.add(d)
                }
                // Because remember is keyed on availableDays, this list is rebuilt only when the
                // caller passes an unequal list.
                options
            }
            // Opened by the tap cover over the day field and closed by any menu choice or an
            // outside tap.
            var dayDropdownExpanded by remember { mutableStateOf(false) }

            // Day and Time row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Day selector
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = "Target Day",
                        color = if (isDark) Slate300 else Slate700,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    Box(modifier = Modifier.fillMaxWidth()) {
                        // A blank date shows the Unscheduled label in muted colours. The state
                        // itself stays "", so this label text is never what gets saved.
                        val displayDayText = if (scheduledDate.isBlank()) "Unscheduled (Ideas)" else scheduledDate
                        // Read-only with an empty onValueChange, so the date can change only
                        // through the dropdown below.
                        OutlinedTextField(
                            value = displayDayText,
                            onValueChange = {},
                            modifier = Modifier.fillMaxWidth(),
                            readOnly = true,
                            trailingIcon = {
                                Icon(
                                    imageVector = Icons.Default.ArrowDropDown,
                                    contentDescription = "Select Day",
                                    tint = if (isDark) Color.White else Slate900,
                                    modifier = Modifier.size(24.dp)
                                )
                            },
                            singleLine = true,
                            shape = RoundedCornerShape(12.dp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = if (scheduledDate.isBlank()) {
                                    // The muted colour marks the Unscheduled label as a no-date
                                    // state rather than a chosen day.
                                    if (isDark) Slate400 else Slate500
                                } else {
                                    if (isDark) Color.White else Slate950
                                },
                                unfocusedTextColor = if (scheduledDate.isBlank()) {
                                    if (isDark) Slate400 else Slate500
                                } else {
                                    if (isDark) Color.White else Slate950
                                },
                                focusedBorderColor = Indigo500,
                                unfocusedBorderColor = if (isDark) CardBorderDark else CardBorderLight
                            )
                        )
                        // The text field takes the tap itself, so a clickable on it never fires; this
                        // cover over the read-only field opens the menu instead.
                        Box(Modifier.matchParentSize().clickable { dayDropdownExpanded = true })
                        // Anchored to the enclosing Box, so it opens under the day field. The
                        // first item sets the date to "", which Save sends as null, and the
                        // dayOptions entries follow in their built order.
                        DropdownMenu(
                            expanded = dayDropdownExpanded,
                            onDismissRequest = { dayDropdownExpanded = false },
                            modifier = Modifier.background(if (isDark) SurfaceDark else Color.White)
                        ) {
                            // Unscheduled option
                            DropdownMenuItem(
                                text = {
                                    Text(
                                        "Unscheduled (Ideas)",
                                        fontSize = 13.sp,
                                        fontWeight = FontWeight.Bold,
                                        color = if (isDark) Indigo400 else Indigo600
                                    )
                                },
                                onClick = {
                                    scheduledDate = ""
                                    dayDropdownExpanded = false
                                }
                            )
                            
                            // Other days
                            dayOptions.forEach { dayName ->
                                DropdownMenuItem(
                                    text = {
                                        Text(
                                            dayName,
                                            fontSize = 13.sp,
                                            fontWeight = FontWeight.Bold,
                                            color = if (isDark) Color.White else Slate950
                                        )
                                    },
                                    onClick = {
                                        scheduledDate = dayName
                                        dayDropdownExpanded = false
                                    }
                                )
                            }
                        }
                    }
                }

                // Time
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = "Target Time",
                        color = if (isDark) Slate300 else Slate700,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    // Typed text is taken as it is, with no format check, while the clock button
                    // fills in the "hh:mm AM" form. Save trims the value and sends null when it is
                    // blank.
                    OutlinedTextField(
                        value = scheduledTime,
                        onValueChange = { scheduledTime = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text("HH:MM AM/PM", fontSize = 12.sp, color = if (isDark) Slate500 else Slate400) },
                        trailingIcon = {
                            IconButton(onClick = { timePickerDialog.show() }) {
                                // Opens the one remembered dialog; its listener writes the result
                                // back into scheduledTime.
                                Icon(
                                    imageVector = Icons.Default.AccessTime,
                                    contentDescription = "Set Time",
                                    modifier = Modifier.size(18.dp),
                                    tint = if (isDark) Slate400 else Slate600
                                )
                            }
                        },
                        singleLine = true,
                        shape = RoundedCornerShape(12.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = if (isDark) Color.White else Slate950,
                            unfocusedTextColor = if (isDark) Color.White else Slate950,
                            focusedBorderColor = Indigo500,
                            unfocusedBorderColor = if (isDark) CardBorderDark else CardBorderLight
                        )
                    )
                }
            }

            // Duration shortcuts
            Column {
                Text(
                    text = "Duration",
                    color = if (isDark) Slate300 else Slate700,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(6.dp))
                // Same chip layout as the category row, but selected chips use a light tint
                // instead of a solid fill.
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // A tap sets durationHours to the preset value exactly, which replaces any
                    // non-preset duration the card had.
                    items(durationPresets) { (hours, label) ->
                        val isSelected = durationHours == hours
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .background(
                                    if (isSelected) (if (isDark) Indigo600.copy(alpha = 0.2f) else Indigo50) else if (isDark) Slate900.copy(alpha = 0.4f) else Slate100
                                )
                                .border(
                                    width = 1.dp,
                                    color = if (isSelected) Indigo500 else if (isDark) CardBorderDark else CardBorderLight,
                                    shape = RoundedCornerShape(10.dp)
                                )
                                .clickable { durationHours = hours }
                                .padding(horizontal = 12.dp, vertical = 8.dp)
                        ) {
                            Text(
                                text = label,
                                color = if (isSelected) (if (isDark) Indigo300 else Indigo600) else if (isDark) Slate400 else Slate600,
                                fontSize = 11.sp,
                                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
                            )
                        }
                    }
                }
            }

            // Google Maps URL
            Column {
                Text(
                    text = "Google Maps Location / Query",
                    color = if (isDark) Slate300 else Slate700,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(6.dp))
                // Any text is allowed here, such as a link or a place query. Save trims it and
                // sends null when it is blank.
                OutlinedTextField(
                    value = locationUrl,
                    onValueChange = { locationUrl = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        Text(
                            text = "Place coordinates or map link",
                            fontSize = 12.sp,
                            color = if (isDark) Slate500 else Slate400
                        )
                    },
                    shape = RoundedCornerShape(10.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = if (isDark) Color.White else Slate950,
                        unfocusedTextColor = if (isDark) Color.White else Slate950,
                        focusedBorderColor = Indigo500,
                        unfocusedBorderColor = if (isDark) CardBorderDark else CardBorderLight
                    )
                )
            }

            // Budget / Cost input
            Column {
                Text(
                    text = "Estimated Cost (₹ per person or total)",
                    color = if (isDark) Slate300 else Slate700,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(6.dp))
                OutlinedTextField(
                    value = estimatedCost,
                    onValueChange = { estimatedCost = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        Text(
                            text = "e.g. 500",
                            fontSize = 12.sp,
                            color = if (isDark) Slate500 else Slate400
                        )
                    },
                    shape = RoundedCornerShape(10.dp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = if (isDark) Color.White else Slate950,
                        unfocusedTextColor = if (isDark) Color.White else Slate950,
                        focusedBorderColor = Indigo500,
                        unfocusedBorderColor = if (isDark) CardBorderDark else CardBorderLight
                    )
                )
            }

            // Adds to the column's 14.dp spacing to set the button a little apart from the fields.
            Spacer(modifier = Modifier.height(10.dp))

            // Confirm Button
            Button(
                onClick = {
                    if (title.isNotBlank()) {
                        // The arguments follow onSave's parameter order, and the category is sent
                        // as the enum's name string. This is reached only when the title has a
                        // non-whitespace character; otherwise the tap does nothing and the sheet
                        // stays open.
                        onSave(
                            card.id,
                            title.trim(),
                            selectedCategory.name,
                            scheduledDate.trim().ifBlank { null },
                            scheduledTime.trim().ifBlank { null },
                            durationHours,
                            locationUrl.trim().ifBlank { null },
                            estimatedCost.toDoubleOrNull()
                        )
                        // Called after onSave, so the caller has the new values before it removes
                        // the sheet.
                        onDismiss()
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Indigo600
                )
            ) {
                Text(
                    text = "Save Changes",
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp
                )
            }
        }
    }
}
