/*
 * Renders the body of a trip-planning card in one of two modes, chosen by whether generatedResult
 * is null. While it is null, a scrollable form edits the caller's MutableState holders for
 * destination, length, month, transport, vibes and requests, and a Generate button hands those
 * holders plus onGenerate to generateItinerary. Once a result exists, its days and stops are
 * listed; tapping a stop toggles a "<day index>-<stop index>" key in selectedStops. At import time
 * those keys are turned back into BatchCardItem values and passed, with a status string,
 * onBatchImport and onDismiss, to importSelectedStops. The composable holds no state of its own,
 * so every tap writes to a caller-owned holder and drives recomposition from there.
 */
package com.branelor.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.data.model.BatchCardItem
import com.branelor.app.data.model.ItineraryResponseDto
import com.branelor.app.ui.theme.Amber400
import com.branelor.app.ui.theme.Amber600
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.CardDark
import com.branelor.app.ui.theme.Emerald400
import com.branelor.app.ui.theme.Indigo300
import com.branelor.app.ui.theme.Indigo400
import com.branelor.app.ui.theme.Indigo500
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.Indigo700
import com.branelor.app.ui.theme.Slate100
import com.branelor.app.ui.theme.Slate200
import com.branelor.app.ui.theme.Slate300
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate50
import com.branelor.app.ui.theme.Slate500
import com.branelor.app.ui.theme.Slate600
import com.branelor.app.ui.theme.Slate700
import com.branelor.app.ui.theme.Slate800
import com.branelor.app.ui.theme.Slate900
import com.branelor.app.ui.theme.Slate950

// Content of the itinerary generator card: the trip form while nothing has been
// generated yet, then the generated days with stop selection and import actions.
@Composable
internal fun ColumnScope.ItineraryGeneratorCardContent(
    generatedResult: ItineraryResponseDto?,
    formScrollState: ScrollState,
    isLoading: Boolean,
    destination: MutableState<String>,
    selectedVibes: MutableState<Set<String>>,
    specialRequests: MutableState<String>,
    selectedMonth: MutableState<String>,
    onGenerate: (String, Int, String, String?, String?) -> Unit,
    days: MutableState<Int>,
    selectedTransport: MutableState<String?>,
    isDark: Boolean,
    isHost: Boolean,
    onDismiss: () -> Unit,
    monthDropdownExpanded: MutableState<Boolean>,
    selectedStops: MutableState<Set<String>>,
    onEditInputs: () -> Unit,
    activeDayFilter: MutableState<Int?>,
    onBatchImport: (List<BatchCardItem>, String) -> Unit
) {
    // The inner Column supplies the scope for both weight(1f) calls further down, so in either
    // mode the scrolling part takes the leftover height and the buttons after it stay at the
    // bottom.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 16.dp)
    ) {
        // The header is shared by both modes. SpaceBetween pushes the title block to the left edge
        // and the dismiss button to the right edge.
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Square badge behind the icon; the 20% alpha tint stays the same in light and
                // dark themes, and only the icon tint changes.
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(Indigo500.copy(alpha = 0.2f)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Default.AutoAwesome,
                        contentDescription = "AI",
                        modifier = Modifier.size(18.dp),
                        tint = if (isDark) Indigo400 else Indigo600
                    )
                }
                Spacer(Modifier.width(10.dp))
                Column {
                    Text(
                        "AI Day\u2013Wise Trip Architect",
                        color = if (isDark) Color.White else Slate950,
                        fontWeight = FontWeight.Black,
                        style = MaterialTheme.typography.titleMedium
                    )
                    Text(
                        "Craft a tailored day-by-day itinerary in seconds",
                        color = if (isDark) Slate400 else Slate600,
                        fontSize = 11.sp
                    )
                }
            }
            // Dismiss goes straight to onDismiss; nothing in this composable clears the form or
            // the selection first.
            IconButton(onClick = onDismiss) {
                Text("✕")
            }
        }
        Spacer(Modifier.height(12.dp))
        // Form mode while no result exists; otherwise the result view. Switching back to the form
        // depends on the caller setting generatedResult to null.
        if (generatedResult == null) {
            // weight(1f) gives this column all height not taken by the header and the Generate
            // button. verticalScroll then lets a tall form scroll inside that space.
            // formScrollState belongs to the caller, so the scroll position is kept for as long as
            // the caller keeps that object.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(formScrollState),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Column {
                    Text(
                        "\ud83d\udccd Destination (City or Region)",
                        color = if (isDark) Slate300 else Slate700,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(6.dp))
                    // Every keystroke is written to destination. Its blankness is the only form
                    // check that gates the Generate button, so whitespace alone keeps the button
                    // disabled.
                    OutlinedTextField(
                        value = destination.value,
                        onValueChange = { destination.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = {
                            Text("e.g. Lisbon", color = if (isDark) Slate500 else Slate400)
                        },
                        singleLine = true,
                        shape = RoundedCornerShape(14.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = if (isDark) Color.White else Slate950,
                            unfocusedTextColor = if (isDark) Color.White else Slate950,
                            focusedBorderColor = Indigo500,
                            unfocusedBorderColor = if (isDark) Slate700 else Slate200
                        )
                    )
                }
                Column {
                    Text(
                        "\ud83d\udcc5 Trip Duration",
                        color = if (isDark) Slate300 else Slate700,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(6.dp))
                    // Stepper for trip length. The minus and plus handlers together keep
                    // days.value between 1 and 7.
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(14.dp))
                            .background(if (isDark) Slate900 else Slate100)
                            .border(
                                1.5.dp,
                                if (isDark) Slate700 else Slate200,
                                RoundedCornerShape(14.dp)
                            )
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The clickable is disabled at 1 day. coerceAtLeast still guards the
                        // write, in case a click lands on a value read before a recomposition:
                        // from 2 it goes to 1, and from 1 it would stay 1.
                        Box(
                            modifier = Modifier
                                .size(36.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(if (isDark) CardDark else Color.White)
                                .border(
                                    1.dp,
                                    if (isDark) CardBorderDark else Slate300,
                                    RoundedCornerShape(10.dp)
                                )
                                .clickable(enabled = days.value > 1) {
                                    days.value = (days.value - 1).coerceAtLeast(1)
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            // The minus sign turns Slate400 at the lower bound, matching the
                            // disabled click, so the lock is visible.
                            Text(
                                "\u2013",
                                color = if (days.value > 1) {
                                    if (isDark) Color.White else Slate950
                                } else Slate400,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Black
                            )
                        }
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            // Singular only at exactly one: 1 gives "1 Day", 4 gives "4 Days".
                            Text(
                                "${days.value} ${if (days.value == 1) "Day" else "Days"}",
                                color = if (isDark) Color.White else Slate950,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Black
                            )
                            // The when branches are checked in order, so each value lands in the
                            // first band it fits: 1 is "Quick Getaway", 2 and 3 are "Weekend
                            // Trip", 4 and 5 are "Long Weekend", and 6 or 7 fall to the else
                            // branch.
                            Text(
                                when {
                                    days.value == 1 -> "Quick Getaway"
                                    days.value <= 3 -> "Weekend Trip"
                                    days.value <= 5 -> "Long Weekend"
                                    else -> "1-Week Vacation"
                                },
                                color = if (isDark) Slate400 else Slate500,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                        // Mirror of the minus box. It is disabled at 7, and coerceAtMost keeps a
                        // late click from going past 7, so 6 becomes 7 and 7 stays 7.
                        Box(
                            modifier = Modifier
                                .size(36.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(if (isDark) CardDark else Color.White)
                                .border(
                                    1.dp,
                                    if (isDark) CardBorderDark else Slate300,
                                    RoundedCornerShape(10.dp)
                                )
                                .clickable(enabled = days.value < 7) {
                                    days.value = (days.value + 1).coerceAtMost(7)
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                "+",
                                color = if (days.value < 7) {
                                    if (isDark) Color.White else Slate950
                                } else Slate400,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Black
                            )
                        }
                    }
                }
                Column(Modifier.fillMaxWidth()) {
                    Text(
                        "\ud83d\uddd3\ufe0f Travel Month",
                        color = if (isDark) Slate300 else Slate700,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(6.dp))
                    // The Box is the anchor for the DropdownMenu below, so the menu opens at the
                    // position of this field and not elsewhere in the column.
                    Box(Modifier.fillMaxWidth()) {
                        // The whole 44 dp row is one tap target that opens the menu. It shows
                        // selectedMonth.value exactly as stored.
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .height(44.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(if (isDark) Slate900 else Slate50)
                                .border(
                                    1.5.dp,
                                    if (isDark) Slate700 else Slate200,
                                    RoundedCornerShape(12.dp)
                                )
                                .clickable { monthDropdownExpanded.value = true }
                                .padding(horizontal = 12.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                selectedMonth.value,
                                color = if (isDark) Color.White else Slate950,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Text("\u25bc", color = Slate400, fontSize = 10.sp)
                        }
                        // The menu's visibility is read from monthDropdownExpanded. A tap outside
                        // the menu or a back press sets it to false through onDismissRequest.
                        DropdownMenu(
                            expanded = monthDropdownExpanded.value,
                            onDismissRequest = { monthDropdownExpanded.value = false },
                            modifier = Modifier
                                .background(if (isDark) Slate900 else Color.White)
                                .border(
                                    1.dp,
                                    if (isDark) Slate800 else Slate200,
                                    RoundedCornerShape(12.dp)
                                )
                        ) {
                            // One item for each entry of TRAVEL_MONTHS, in list order. A pick
                            // stores the month and closes the menu in the same click, so no second
                            // state change is needed.
                            TRAVEL_MONTHS.forEach { month ->
                                DropdownMenuItem(
                                    text = {
                                        Text(
                                            month,
                                            color = if (isDark) Color.White else Slate950,
                                            fontSize = 12.sp
                                        )
                                    },
                                    onClick = {
                                        selectedMonth.value = month
                                        monthDropdownExpanded.value = false
                                    }
                                )
                            }
                        }
                    }
                }
                Column(Modifier.fillMaxWidth()) {
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            "\ud83d\udef5 Getting Around (Optional)",
                            color = if (isDark) Slate300 else Slate700,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // A null selectedTransport means no choice was made. The Clear link is
                        // only composed while a choice exists, and tapping it sets the value back
                        // to null.
                        if (selectedTransport.value != null) {
                            Text(
                                "Clear",
                                modifier = Modifier.clickable { selectedTransport.value = null },
                                color = Indigo500,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                    Spacer(Modifier.height(6.dp))
                    // The options are read by fixed index 0 to 3 in two rows of two, so
                    // TRANSPORT_OPTIONS must have at least four entries or this line throws. Any
                    // entry past the fourth is never shown.
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        val m0 = TRANSPORT_OPTIONS[0]
                        val m1 = TRANSPORT_OPTIONS[1]
                        // A chip counts as selected when the stored value equals the option's
                        // value field, not its label. The click goes to toggleTransport
                        // with the option and the shared transport state.
                        TransportChipBox(
                            m0.label,
                            selectedTransport.value == m0.value,
                            isDark,
                            Modifier.weight(1f),
                            {
                                toggleTransport(
                                    m0,
                                    selectedTransport
                                )
                            }
                        )
                        TransportChipBox(
                            m1.label,
                            selectedTransport.value == m1.value,
                            isDark,
                            Modifier.weight(1f),
                            {
                                toggleTransport(
                                    m1,
                                    selectedTransport
                                )
                            }
                        )
                    }
                    Spacer(Modifier.height(6.dp))
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The second row takes options 2 and 3. weight(1f) on each chip splits the
                        // row width evenly between them.
                        val m2 = TRANSPORT_OPTIONS[2]
                        val m3 = TRANSPORT_OPTIONS[3]
                        TransportChipBox(
                            m2.label,
                            selectedTransport.value == m2.value,
                            isDark,
                            Modifier.weight(1f),
                            {
                                toggleTransport(
                                    m2,
                                    selectedTransport
                                )
                            }
                        )
                        TransportChipBox(
                            m3.label,
                            selectedTransport.value == m3.value,
                            isDark,
                            Modifier.weight(1f),
                            {
                                toggleTransport(
                                    m3,
                                    selectedTransport
                                )
                            }
                        )
                    }
                }
                Column {
                    Text(
                        "\ud83c\udf92 Crew Vibe",
                        color = if (isDark) Slate300 else Slate700,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(6.dp))
                    Column(verticalArrangement = Arrangement.spacedBy(5.dp)) {
                        Row(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(5.dp)
                        ) {
                            // The first three vibes form the top row. isSelected is read when the
                            // chip is composed and handed to toggleVibe, so the click acts on the
                            // state the chip was showing.
                            VIBE_OPTIONS.take(3).forEach { vibe ->
                                val isSelected = selectedVibes.value.contains(vibe.id)
                                VibeChipBox(
                                    vibe.label,
                                    isSelected,
                                    isDark,
                                    Modifier.weight(1f),
                                    {
                                        toggleVibe(
                                            isSelected,
                                            vibe,
                                            selectedVibes
                                        )
                                    }
                                )
                            }
                        }
                        Row(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(5.dp)
                        ) {
                            // drop(3).take(3) picks the fourth to sixth vibes. A shorter list
                            // simply gives a shorter row, with each weighted chip stretched wider.
                            // Entries past the sixth are never shown.
                            VIBE_OPTIONS.drop(3).take(3).forEach { vibe ->
                                val isSelected = selectedVibes.value.contains(vibe.id)
                                VibeChipBox(
                                    vibe.label,
                                    isSelected,
                                    isDark,
                                    Modifier.weight(1f),
                                    {
                                        toggleVibe(
                                            isSelected,
                                            vibe,
                                            selectedVibes
                                        )
                                    }
                                )
                            }
                        }
                    }
                }
                Column {
                    Text(
                        "\ud83d\udca1 Special Requests (Optional)",
                        color = if (isDark) Slate300 else Slate700,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(6.dp))
                    // Arguments passed by position are value, onValueChange and modifier. Like the
                    // destination field, this writes every keystroke straight into its state
                    // holder.
                    OutlinedTextField(
                        specialRequests.value,
                        { specialRequests.value = it },
                        Modifier.fillMaxWidth(),
                        placeholder = {
                            Text("Anything we should plan around?", color = if (isDark) Slate500 else Slate400)
                        },
                        singleLine = true,
                        shape = RoundedCornerShape(14.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = if (isDark) Color.White else Slate950,
                            unfocusedTextColor = if (isDark) Color.White else Slate950,
                            focusedBorderColor = Indigo500,
                            unfocusedBorderColor = if (isDark) Slate700 else Slate200
                        )
                    )
                }
            }
            // This spacer and the button sit outside the scrolling column, so the button stays
            // visible however far the form is scrolled.
            Spacer(Modifier.height(10.dp))
            // A month value starting with "Flexible" adds no month to the button text. Any other
            // value adds only its first word, so a value such as "July Summer" gives "July".
            val monthNameForBtn = if (selectedMonth.value.startsWith(
                    "Flexible"
                )
            ) "" else selectedMonth.value.split(" ")[0]
            // With days at 3 and the month word "July", the label reads "Generate 3-Day July
            // Itinerary" after the leading symbol. With an empty month word, the month part is
            // left out entirely: "Generate 3-Day Itinerary".
            val dynamicBtnText =
                "\u2728 Generate ${days.value}-Day${
                    if (monthNameForBtn.isNotBlank()) " " + monthNameForBtn else ""
                } Itinerary"
            // Disabled while the destination is blank or a request is loading, so a second
            // generate cannot start while one is running. The click passes all the form state
            // holders to generateItinerary along with onGenerate.
            Button(
                onClick = {
                    generateItinerary(
                        destination,
                        selectedVibes,
                        specialRequests,
                        selectedMonth,
                        days,
                        selectedTransport,
                        onGenerate
                    )
                },
                Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                enabled = destination.value.isNotBlank() && !isLoading,
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Indigo600,
                    disabledContainerColor = Indigo600.copy(alpha = 0.6f)
                )
            ) { Text(dynamicBtnText) }
        } else {
            // Result header. It shows values from the response, not from the form fields.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    // The destination comes from generatedResult, so it shows the response's text
                    // even if the form field has since changed.
                    Text(
                        "\ud83c\udf89 ${generatedResult.destination}",
                        color = if (isDark) Color.White else Slate950,
                        fontWeight = FontWeight.Black,
                        style = MaterialTheme.typography.titleMedium
                    )
                    // Always uses the plural "Days", whatever generatedResult.days holds.
                    Text(
                        "${generatedResult.days} Days \u2022 Select stops to import",
                        color = Emerald400,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
            Spacer(Modifier.height(10.dp))
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 4.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The count is the size of the key set. It counts stored keys, not stops on
                // screen, so a day filter does not change it.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "${selectedStops.value.size}",
                        color = if (isDark) Color.White else Slate950,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Black
                    )
                    Spacer(Modifier.width(4.dp))
                    Text(
                        "stops selected",
                        color = if (isDark) Slate400 else Slate600,
                        fontSize = 12.sp
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "Select All",
                        color = if (isDark) Indigo400 else Indigo600,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.clickable {
                            // Keys are "<day index>-<stop index>" for every stop of every day.
                            val allKeys = mutableSetOf<String>()
                            // This replaces the whole selection instead of merging into it. For
                            // two days with 3 and 2 stops, it stores "0-0", "0-1", "0-2", "1-0"
                            // and "1-1", five keys in total.
                            generatedResult.itinerary.forEachIndexed { dayIdx, dayPlan ->
                                dayPlan.stops.indices.forEach { stopIdx ->
                                    allKeys.add("$dayIdx-$stopIdx")
                                }
                            }
                            selectedStops.value = allKeys
                        })
                    Text("\u2022", color = if (isDark) Slate600 else Slate300, fontSize = 11.sp)
                    Text(
                        "Deselect All",
                        color = if (isDark) Slate400 else Slate600,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.clickable {
                            // Assigning a new empty set is what triggers recomposition; the old
                            // set is not changed.
                            selectedStops.value = emptySet()
                        })
                    Text("\u2022", color = if (isDark) Slate600 else Slate300, fontSize = 11.sp)
                    // Only onEditInputs is called. selectedStops and activeDayFilter are left as
                    // they are.
                    Text(
                        "Edit Inputs",
                        color = if (isDark) Amber400 else Amber600,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.clickable { onEditInputs() })
                }
            }
            // The day chips appear only when there are at least two days. The filter below
            // still reads activeDayFilter whether or not this row is shown.
            if (generatedResult.itinerary.size > 1) {
                // Day chips: "All" first, then one chip for each day plan, in itinerary order. The
                // row scrolls sideways when the chips do not fit.
                LazyRow(
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // A null filter means every day is shown. "All" is highlighted exactly when
                    // the filter is null.
                    item {
                        Text(
                            "All",
                            modifier = Modifier.clickable { activeDayFilter.value = null },
                            color = if (activeDayFilter.value == null) {
                                if (isDark) Indigo400 else Indigo600
                            } else {
                                if (isDark) Slate400 else Slate600
                            },
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // The chip stores dayPlan.day, the plan's own day field, not its list
                    // position. The filter in the list below compares that same field, so the two
                    // stay consistent.
                    items(generatedResult.itinerary) { dayPlan ->
                        Text(
                            "Day ${dayPlan.day}",
                            modifier = Modifier.clickable { activeDayFilter.value = dayPlan.day },
                            color = if (activeDayFilter.value == dayPlan.day) {
                                if (isDark) Indigo400 else Indigo600
                            } else {
                                if (isDark) Slate400 else Slate600
                            },
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
                Spacer(Modifier.height(4.dp))
            }
            // weight(1f) gives the stop list the space left between the day chips and the import
            // buttons, so those buttons stay pinned at the bottom.
            LazyColumn(
                Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // With the filter at 2, only plans whose day field equals 2 pass; with a null
                // filter every plan passes. The filter is recomputed on each recomposition of the
                // list content.
                val filteredDays = generatedResult.itinerary.filter {
                    activeDayFilter.value == null || activeDayFilter.value == it.day
                }
                filteredDays.forEach { dayPlan ->
                    val origDayIdx = generatedResult.itinerary.indexOf(dayPlan)
                    // One plain header item per shown day, placed before that day's stop items.
                    item {
                        Text("Day ${dayPlan.day}")
                    }
                    // stopIdx counts from 0 within the day's stops list, which is the second half
                    // of the key.
                    itemsIndexed(dayPlan.stops) { stopIdx, stop ->
                        val stopKey = "$origDayIdx-$stopIdx"
                        val isSelected = selectedStops.value.contains(stopKey)
                        Text(
                            stop.title,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // Minus and plus build a new set, so the assignment is seen as
                                    // a change and recomposes the list. isSelected was read at
                                    // composition, so a tap on a selected stop removes its key and
                                    // a tap on an unselected stop adds it.
                                    selectedStops.value =
                                        if (isSelected) selectedStops.value - stopKey
                                        else selectedStops.value + stopKey
                                },
                            color = if (isSelected) {
                                if (isDark) Indigo300 else Indigo700
                            } else {
                                if (isDark) Slate400 else Slate600
                            },
                            fontSize = 12.sp
                        )
                    }
                }
            }
            Spacer(Modifier.height(12.dp))
            // The number of selected keys drives both the button labels and their enabled state:
            // at 0, every import and suggest button is disabled.
            val selectedCount = selectedStops.value.size
            // Runs only when a button calls it. It walks the full itinerary by day and then by
            // stop, so items always come out in itinerary order whatever order the stops were
            // tapped in. With the keys {"1-0", "0-2"}, day 0 stop 2 comes before day 1 stop 0.
            // Keys that match no stop produce nothing. Each item passes the category as its enum
            // name and the day as a "Day N" label built from the day field.
            val buildSelectedItems: () -> List<BatchCardItem> = {
                val items = mutableListOf<BatchCardItem>()
                generatedResult.itinerary.forEachIndexed { dIdx, day ->
                    day.stops.forEachIndexed { sIdx, stop ->
                        if (selectedStops.value.contains("$dIdx-$sIdx")) {
                            items.add(
                                BatchCardItem(
                                    stop.title,
                                    stop.category.name,
                                    "Day ${day.day}",
                                    stop.time,
                                    stop.durationHours,
                                    stop.locationUrl,
                                    stop.estimatedCost
                                )
                            )
                        }
                    }
                }
                items
            }
            // Hosts get both an Import and a Suggest action. Everyone else gets Suggest alone,
            // with a note on what it does. All three buttons pass onBatchImport, the item
            // builder and onDismiss to importSelectedStops: Import as "CONFIRMED" (the
            // schedule), Suggest as "SUGGESTION" (the ideas board).
            if (isHost) {
                // Host layout: the filled button imports stops as confirmed, and the outlined
                // button below it sends the same stops as suggestions.
                Column(
                    Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Same builder and callbacks as the suggest buttons; only the "CONFIRMED"
                    // status string differs. The label repeats the selected count, for example
                    // "Import 3".
                    Button(
                        onClick = {
                            importSelectedStops(
                                onBatchImport,
                                buildSelectedItems,
                                onDismiss,
                                "CONFIRMED"
                            )
                        },
                        Modifier
                            .fillMaxWidth()
                            .height(46.dp),
                        enabled = selectedCount > 0,
                        shape = RoundedCornerShape(14.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Indigo600,
                            disabledContainerColor = if (isDark) CardDark else Slate200,
                            disabledContentColor = if (isDark) Slate500 else Slate400
                        )
                    ) { Text("Import $selectedCount") }
                    // The border color follows selectedCount, so the outlined button looks
                    // disabled at zero even though outlined buttons get no disabled border color
                    // of their own here.
                    OutlinedButton(
                        onClick = {
                            importSelectedStops(
                                onBatchImport,
                                buildSelectedItems,
                                onDismiss,
                                "SUGGESTION"
                            )
                        },
                        Modifier
                            .fillMaxWidth()
                            .height(42.dp),
                        enabled = selectedCount > 0,
                        shape = RoundedCornerShape(14.dp),
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = if (isDark) Indigo300 else Indigo700
                        ),
                        border = BorderStroke(
                            1.dp,
                            if (selectedCount > 0) {
                                if (isDark) Indigo500.copy(alpha = 0.5f) else Indigo300
                            } else {
                                if (isDark) Slate700 else Slate300
                            }
                        )
                    ) { Text("Suggest $selectedCount") }
                }
            } else {
                // Layout for non-hosts, who get a single suggest action and no confirmed import.
                Column(
                    Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Explanatory note shown above the button. It is shown in every case, whether
                    // or not any stop is selected.
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        color = if (isDark) Slate800.copy(alpha = 0.7f) else Slate100,
                        border = BorderStroke(1.dp, if (isDark) Slate700 else Slate200)
                    ) {
                        Text(
                            "Selected stops are sent to the host as suggestions.",
                            modifier = Modifier.padding(12.dp),
                            color = if (isDark) Slate400 else Slate600,
                            fontSize = 11.sp
                        )
                    }
                    // Same "SUGGESTION" call as the host's outlined button, styled as the main
                    // filled button, since it is the only action offered here.
                    Button(
                        onClick = {
                            importSelectedStops(
                                onBatchImport,
                                buildSelectedItems,
                                onDismiss,
                                "SUGGESTION"
                            )
                        },
                        Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        enabled = selectedCount > 0,
                        shape = RoundedCornerShape(14.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Indigo600,
                            disabledContainerColor = if (isDark) CardDark else Slate200,
                            disabledContentColor = if (isDark) Slate500 else Slate400
                        )
                    ) { Text("Suggest $selectedCount") }
                }
            }
        }
    }
}
