/*
 * Shows a full-height modal bottom sheet with a form for adding one trip stop, and reports the
 * entered values through onSubmit. Each field keeps its value in Compose state remembered inside
 * the composable. Tapping the submit button turns blank optional text into null and parses the
 * cost. It then calls onSubmit and after that onDismiss. The day menu merges a fixed "Day 1".."Day
 * N" run with the labels passed in availableDays. The time can be typed, or picked in a platform
 * TimePickerDialog whose callback writes into the same time state as the text field.
 */
package com.branelor.app.ui.components

import android.app.TimePickerDialog
import androidx.compose.foundation.background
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
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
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
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.CardBorderLight
import com.branelor.app.ui.theme.Indigo500
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.LocalThemeIsDark
import com.branelor.app.ui.theme.Slate300
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate500
import com.branelor.app.ui.theme.Slate700
import com.branelor.app.ui.theme.Slate950
import com.branelor.app.ui.theme.SurfaceDark
import java.util.Calendar
import java.util.Locale

/**
 * The opt-in is needed because ModalBottomSheet and rememberModalBottomSheetState are experimental
 * Material3 APIs. availableDays only feeds the day menu. onSubmit gets the trimmed title and
 * category, then null for every optional field left blank or, for the cost, not parseable as a
 * number.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateCardSheet(
    onDismiss: () -> Unit,
    availableDays: List<String> = emptyList(),
    onSubmit: (
        title: String,
        category: CardCategory,
        scheduledDate: String?,
        scheduledTime: String?,
        duration: Double?,
        googleMapsUrl: String?,
        estimatedCost: Double?
    ) -> Unit
) {
    val isDark = LocalThemeIsDark.current
    val context = LocalContext.current
    // skipPartiallyExpanded makes the sheet open straight to its expanded state instead of
    // stopping at half height first.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scrollState = rememberScrollState()

    // These are plain remember values, so the form keeps its input across recompositions but not
    // across a configuration change or the sheet leaving composition.
    var title by remember { mutableStateOf("") }
    var selectedCategory by remember { mutableStateOf(CardCategory.FOOD) }
    // An empty string stands for "no day chosen". It is shown as "Unscheduled (Ideas)" and sent to
    // onSubmit as null.
    var scheduledDate by remember { mutableStateOf("") } // Day 1, Day 2, etc
    var scheduledTime by remember { mutableStateOf("") } // 09:00 AM
    // Stays null until a duration chip is tapped; null is passed through to onSubmit unchanged.
    var selectedDuration by remember { mutableStateOf<Double?>(null) } // Duration in hours
    var locationUrl by remember { mutableStateOf("") }
    // Kept as raw text while typing; it is only converted to a Double when the submit button is
    // pressed.
    var estimatedCost by remember { mutableStateOf("") }

    // Read on every recomposition, but only its first value matters: the remembered dialog below
    // takes its starting hour and minute once, when it is first built.
    val calendar = Calendar.getInstance()
    // Remembered without keys, so one dialog instance and its callback live as long as the sheet.
    // The callback can still set scheduledTime because it captures the same state object the
    // delegate reads.
    val timePickerDialog = remember {
        TimePickerDialog(
            context,
            { _, hour: Int, minute: Int ->
                val amPm = if (hour < 12) "AM" else "PM"
                // Converts the 24-hour value to 12-hour form: hour 0 gives 12 AM, 12 gives 12 PM,
                // 13 gives 1 PM, 9 gives 9 AM.
                val formattedHour = if (hour % 12 == 0) 12 else hour % 12
                // The %02d pads both parts, so 9:05 in the morning becomes "09:05 AM". This
                // replaces anything typed in the time field.
                scheduledTime = String.format(Locale.getDefault(), "%02d:%02d %s", formattedHour, minute, amPm)
            },
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            false
        )
    }

    // Pairs each category with its chip label; list order is the order of the chips in the row.
    val categories = listOf(
        CardCategory.FOOD to "🌮 Food & Drink",
        CardCategory.ACTIVITY to "🏄 Activity",
        CardCategory.STAY to "🏨 Stay / Hotel",
        CardCategory.PARTY to "🎉 Nightlife",
        CardCategory.GENERAL to "📍 Sightseeing"
    )

    // Keys are hours: 0.5 is thirty minutes, "Half Day" sends 4.0 and "Full Day" sends 8.0. A chip
    // shows as selected when selectedDuration equals its key exactly.
    val durationPresets = listOf(
        0.5 to "30m",
        1.0 to "1h",
        2.0 to "2h",
        3.0 to "3h",
        4.0 to "Half Day",
        8.0 to "Full Day"
    )

    // A swipe down or a tap outside calls onDismiss directly, without onSubmit.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        containerColor = if (isDark) SurfaceDark else Color.White
    ) {
        // Horizontal padding is applied before verticalScroll, so the content scrolls inside fixed
        // margins. The navigation-bar inset plus the extra bottom padding keep the button clear of
        // the system bar when scrolled to the end.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 12.dp)
                .verticalScroll(scrollState)
                .navigationBarsPadding()
                .padding(bottom = 20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        modifier = Modifier
                            .size(28.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Indigo500.copy(0.2f)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text("📍", fontSize = 14.sp)
                    }
                    Spacer(Modifier.width(8.dp))
                    Text(
                        "Add Trip Stop",
                        color = if (isDark) Color.White else Slate950,
                        fontWeight = FontWeight.Black,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
                // Closes the sheet without submitting anything.
                IconButton(onClick = onDismiss) {
                    CloseIcon(isDark)
                }
            }

            // Title
            Column {
                Text(
                    "Stop Title",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    color = if (isDark) Slate300 else Slate700
                )
                Spacer(Modifier.height(6.dp))
                // Every keystroke updates title, which also turns the submit button on and off.
                OutlinedTextField(
                    value = title,
                    onValueChange = { title = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        Text("e.g. Beach Shack Dinner", color = if (isDark) Slate500 else Slate400)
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

            // Category selection
            Column {
                Text(
                    "Category",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    color = if (isDark) Slate300 else Slate700
                )
                Spacer(Modifier.height(6.dp))
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Each pair is destructured into its category and label; tapping a chip
                    // replaces the single selected category.
                    items(categories) { (cat, label) ->
                        CategoryChip(
                            label = label,
                            selected = selectedCategory == cat,
                            isDark = isDark,
                            onSelect = { selectedCategory = cat }
                        )
                    }
                }
            }

            // Days 1..max(highest known day, 7), followed by any other existing day labels
            val dayOptions = remember(availableDays) {
                // Collects the availableDays labels without duplicates, keeping the order in which
                // they first appear.
                val list = mutableListOf<String>()
                var maxDay = 3
                availableDays.forEach { d ->
                    val num = Regex("\\d+").find(d)?.value?.toIntOrNull()
                    // Takes the first run of digits in a label, so "Day 12" gives 12 and "Day 2b"
                    // gives 2. A label with no digits leaves maxDay unchanged.
                    if (num != null && num > maxDay) maxDay = num
                    if (!list.contains(d)) list.add(d)
                }
                val base = mutableListOf<String>()
                // The run always reaches at least Day 7. For availableDays ["Day 2", "Day 10",
                // "Beach day"], maxDay is 10, so Day 1..Day 10 are listed and "Beach day" is
                // appended after them.
                for (i in 1..maxOf(maxDay, 7)) {
                    base.add("Day $i")
                }
                // Appends only labels that the generated run does not already contain, such as
                // digitless names or spellings like "Day 03" that differ from "Day 3".
                for (d in list) {
                    if (!base.contains(d)) base.add(d)
                }
                // Computed inside remember keyed on availableDays, so the list is rebuilt only
                // when a list that is not equal to the previous one is passed in.
                base.toList()
            }
            // Controls whether the day menu is open; the covering Box below sets it and each menu
            // item clears it.
            var dayDropdownExpanded by remember { mutableStateOf(false) }

            // Date and Time Pickers
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Day Dropdown / Selector
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        "Target Day",
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        color = if (isDark) Slate300 else Slate700
                    )
                    Spacer(Modifier.height(6.dp))
                    Box(modifier = Modifier.fillMaxWidth()) {
                        // readOnly with a no-op onValueChange means the field only ever shows
                        // scheduledDate. When no day is chosen, the placeholder text is drawn in
                        // the muted colours so it reads as unset.
                        OutlinedTextField(
                            value = scheduledDate.ifBlank { "Unscheduled (Ideas)" },
                            onValueChange = {},
                            readOnly = true,
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth(),
                            trailingIcon = {
                                Text(
                                    if (dayDropdownExpanded) "▲" else "▼",
                                    fontSize = 12.sp,
                                    color = if (isDark) Slate400 else Slate500
                                )
                            },
                            shape = RoundedCornerShape(12.dp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = if (scheduledDate.isBlank()) {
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
                        // Placed inside the same Box as the field, so the menu is anchored to the
                        // field and opens beneath it.
                        DropdownMenu(
                            expanded = dayDropdownExpanded,
                            onDismissRequest = { dayDropdownExpanded = false },
                            modifier = Modifier.background(if (isDark) SurfaceDark else Color.White)
                        ) {
                            // Picking an item stores the label exactly as listed, and that exact
                            // text is what onSubmit receives.
                            dayOptions.forEach { d ->
                                DropdownMenuItem(
                                    text = { Text(d, color = if (isDark) Color.White else Slate950) },
                                    onClick = {
                                        scheduledDate = d
                                        dayDropdownExpanded = false
                                    }
                                )
                            }
                        }
                    }
                }

                // Time Selector - Custom Input
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        "Target Time",
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        color = if (isDark) Slate300 else Slate700
                    )
                    Spacer(Modifier.height(6.dp))
                    // Free text with no format check: whatever is typed, or written by the clock
                    // picker button, is trimmed and sent as is. A blank field sends null.
                    OutlinedTextField(
                        value = scheduledTime,
                        onValueChange = { scheduledTime = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = {
                            Text("09:00 AM", color = if (isDark) Slate500 else Slate400)
                        },
                        trailingIcon = {
                            IconButton(onClick = { timePickerDialog.show() }) {
                                Text("🕒", fontSize = 16.sp, color = if (isDark) Color.White else Slate950)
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

            // Duration Selector
            Column {
                Text(
                    "Duration",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    color = if (isDark) Slate300 else Slate700
                )
                Spacer(Modifier.height(6.dp))
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Same pattern as the category row, but writes the preset's hour value into
                    // selectedDuration.
                    items(durationPresets) { (duration, label) ->
                        DurationChip(
                            label = label,
                            selected = selectedDuration == duration,
                            isDark = isDark,
                            onSelect = { selectedDuration = duration }
                        )
                    }
                }
            }

            // Maps URL & Cost
            Column {
                Text(
                    "Location / Google Maps (optional)",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    color = if (isDark) Slate300 else Slate700
                )
                Spacer(Modifier.height(6.dp))
                // Accepts either a link or an address, with no checking; the trimmed text is sent,
                // or null if it is blank.
                OutlinedTextField(
                    value = locationUrl,
                    onValueChange = { locationUrl = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        Text("Paste a maps link or address", color = if (isDark) Slate500 else Slate400)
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

            Column {
                Text(
                    "Estimated Cost ₹ (optional)",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    color = if (isDark) Slate300 else Slate700
                )
                Spacer(Modifier.height(6.dp))
                // The Number keyboard only suggests digits; any text can still be entered. At
                // submit, "1500" becomes 1500.0, while "1,500", "abc" or an empty field become
                // null.
                OutlinedTextField(
                    value = estimatedCost,
                    onValueChange = { estimatedCost = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        Text("e.g. 1500", color = if (isDark) Slate500 else Slate400)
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

            Spacer(Modifier.height(10.dp))
            // The blank-title check repeats the enabled condition, so onSubmit can only run with a
            // title that has visible characters.
            Button(
                onClick = {
                    if (title.isNotBlank()) {
                        // Argument order must match the onSubmit lambda type, since the parameters
                        // are positional. Text fields are trimmed here, so "  Day 2 " arrives as
                        // "Day 2".
                        onSubmit(
                            title.trim(),
                            selectedCategory,
                            scheduledDate.trim().ifBlank { null },
                            scheduledTime.trim().ifBlank { null },
                            selectedDuration,
                            locationUrl.trim().ifBlank { null },
                            estimatedCost.toDoubleOrNull()
                        )
                        // Runs after onSubmit returns, so the caller has already received the
                        // values when the sheet is told to close.
                        onDismiss()
                    }
                },
                enabled = title.isNotBlank(),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Indigo600)
            ) {
                Text(
                    "➕ Add Stop to Timeline",
                    fontWeight = FontWeight.Bold,
                    color = Color.White
                )
            }
        }
    }
}
