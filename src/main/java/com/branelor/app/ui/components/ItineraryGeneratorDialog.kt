/*
 * Shows a modal card for entering trip inputs and, once a result exists, choosing which generated
 * stops to import. ItineraryGeneratorDialog owns every form and selection state holder. It
 * prefills the destination from the canvas title. It passes the holders, unwrapped, with the
 * callbacks to ItineraryGeneratorCardContent, which draws the card's contents and can write back
 * to them. When generatedResult changes to a non-null value, all its stops become selected. The
 * chip composables draw the selectable pills, and the three lists supply the month, transport and
 * vibe choices.
 */
package com.branelor.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.branelor.app.data.model.BatchCardItem
import com.branelor.app.data.model.ItineraryResponseDto
import com.branelor.app.ui.theme.Indigo200
import com.branelor.app.ui.theme.Indigo300
import com.branelor.app.ui.theme.Indigo50
import com.branelor.app.ui.theme.Indigo500
import com.branelor.app.ui.theme.Indigo700
import com.branelor.app.ui.theme.Indigo950
import com.branelor.app.ui.theme.LocalThemeIsDark
import com.branelor.app.ui.theme.Slate100
import com.branelor.app.ui.theme.Slate200
import com.branelor.app.ui.theme.Slate300
import com.branelor.app.ui.theme.Slate700
import com.branelor.app.ui.theme.Slate900
import com.branelor.app.ui.theme.SurfaceDark

/**
 * State lives here rather than in the card content, so it persists while generatedResult and
 * isLoading change underneath.
 */
@Composable
fun ItineraryGeneratorDialog(
    onDismiss: () -> Unit,
    onGenerate: (destination: String, days: Int, vibe: String, month: String?, transport: String?) -> Unit,
    onBatchImport: (stops: List<BatchCardItem>, dayTag: String) -> Unit,
    onEditInputs: () -> Unit = {},
    isLoading: Boolean,
    generatedResult: ItineraryResponseDto?,
    canvasTitle: String? = null,
    isHost: Boolean = false
) {
    val isDark = LocalThemeIsDark.current
    // Created at dialog level and handed down, so the form's scroll position belongs to this
    // dialog's lifetime.
    val formScrollState = rememberScrollState()

    // Keyed on canvasTitle, so a new title recomputes the prefill and drops any saved edit. A
    // title containing an activity word is no destination and leaves the field empty.
    val destination = rememberSaveable(canvasTitle) {
        val nonDestinations = listOf("crawl", "party", "nightclub", "hangout", "dinner", "lunch", "drinks", "brunch", "birthday", "bachelor", "bachelorette", "meetup", "outing", "celebration")
        // A plain substring test on the lowercased title, so a word merely containing a listed
        // term also counts as activity-only.
        val isActivityOnly = canvasTitle != null && nonDestinations.any { canvasTitle.lowercase().contains(it) }
        
        val cleaned = if (canvasTitle == null || isActivityOnly) ""
        else canvasTitle
            // Strip noise labels where a word ends: "Roadtrip" loses "trip", "Tripoli" keeps its name
            .replace(Regex("(?i)(trip|tour|vacation|getaway|holiday|weekend|canvas)\\b"), "")
            .replace(Regex("(?i)\\bto\\b"), "") // Strip prepositions like "to"
            .trim()

        // When stripping removes everything, the raw title comes back: "Weekend Getaway" cleans to
        // blank and falls back to "Weekend Getaway" itself.
        mutableStateOf(cleaned.ifBlank { if (isActivityOnly) "" else canvasTitle ?: "" })
    }
    val days = rememberSaveable { mutableStateOf(3) }
    // Index 9 of TRAVEL_MONTHS is the September entry, since index 0 is the flexible option.
    val selectedMonth = rememberSaveable { mutableStateOf(TRAVEL_MONTHS[9]) }
    // Plain remember, so the dropdown is closed again after the activity is recreated.
    val monthDropdownExpanded = remember { mutableStateOf(false) }
    
    // Null means no transport is chosen, matching the nullable transport argument of onGenerate.
    val selectedTransport = rememberSaveable { mutableStateOf<String?>(null) }
    // These defaults are the keys of the first two VIBE_OPTIONS entries.
    val selectedVibes = rememberSaveable { mutableStateOf(setOf("chill", "foodie")) }
    val specialRequests = rememberSaveable { mutableStateOf("") }
    
    // Multi-select state for day stops: set of strings in format "dayIndex-stopIndex"
    val selectedStops = remember { mutableStateOf<Set<String>>(emptySet()) }
    
    // Active day filter, unset at first
    val activeDayFilter = remember { mutableStateOf<Int?>(null) }

    // Keyed on the result object, so each new result overwrites any manual deselection; a null
    // result leaves the current selection and the day filter untouched.
    LaunchedEffect(generatedResult) {
        if (generatedResult != null) {
            // Select all stops from all days by default
            val allKeys = mutableSetOf<String>()
            // Example: two days with three and two stops give "0-0", "0-1", "0-2", "1-0" and
            // "1-1".
            generatedResult.itinerary.forEachIndexed { dIdx, day ->
                day.stops.forEachIndexed { sIdx, _ ->
                    allKeys.add("$dIdx-$sIdx")
                }
            }
            selectedStops.value = allKeys
        }
    }

    // Turning off the platform default width lets the Card's 95% width and 92% height fractions
    // apply to the whole window.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // Clip and border share one 24dp shape, so the outline follows the clipped corners.
        Card(
            modifier = Modifier
                .fillMaxWidth(0.95f)
                .fillMaxHeight(0.92f)
                .clip(RoundedCornerShape(24.dp))
                .border(1.dp, if (isDark) Indigo500.copy(alpha = 0.35f) else Indigo300, RoundedCornerShape(24.dp)),
            colors = CardDefaults.cardColors(containerColor = if (isDark) SurfaceDark else Color.White)
        ) {
            // MutableState objects are passed, not their values, so the child reads and updates
            // the same state this function remembers.
            ItineraryGeneratorCardContent(
                generatedResult = generatedResult,
                formScrollState = formScrollState,
                isLoading = isLoading,
                destination = destination,
                selectedVibes = selectedVibes,
                specialRequests = specialRequests,
                selectedMonth = selectedMonth,
                onGenerate = onGenerate,
                days = days,
                selectedTransport = selectedTransport,
                isDark = isDark,
                isHost = isHost,
                onDismiss = onDismiss,
                monthDropdownExpanded = monthDropdownExpanded,
                selectedStops = selectedStops,
                onEditInputs = onEditInputs,
                activeDayFilter = activeDayFilter,
                onBatchImport = onBatchImport
            )
        }
    }
}

/**
 * Selection changes only colors: background, border and text each pick from a dark or light pair.
 */
@Composable
internal fun TransportChipBox(
    label: String,
    isSelected: Boolean,
    isDark: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    val chipShape = RoundedCornerShape(12.dp)
    // The caller's modifier goes first, so a weight or width from the row applies before the fixed
    // 38dp height.
    Box(
        modifier = modifier
            .height(38.dp)
            .clip(chipShape)
            .background(if (isSelected) { if (isDark) Indigo950 else Indigo50 } else { if (isDark) Slate900 else Slate100 })
            .border(1.dp, if (isSelected) Indigo500 else { if (isDark) Slate700 else Slate200 }, chipShape)
            .clickable { onClick() }
            .padding(horizontal = 8.dp, vertical = 0.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = if (isSelected) { if (isDark) Indigo200 else Indigo700 } else { if (isDark) Slate300 else Slate700 },
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
    }
}

/**
 * Same look and behavior as TransportChipBox, except for 6dp instead of 8dp horizontal padding.
 */
@Composable
internal fun VibeChipBox(
    label: String,
    isSelected: Boolean,
    isDark: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    val chipShape = RoundedCornerShape(12.dp)
    Box(
        modifier = modifier
            .height(38.dp)
            .clip(chipShape)
            .background(if (isSelected) { if (isDark) Indigo950 else Indigo50 } else { if (isDark) Slate900 else Slate100 })
            .border(1.dp, if (isSelected) Indigo500 else { if (isDark) Slate700 else Slate200 }, chipShape)
            .clickable { onClick() }
            .padding(horizontal = 6.dp, vertical = 0.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = if (isSelected) { if (isDark) Indigo200 else Indigo700 } else { if (isDark) Slate300 else Slate700 },
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
    }
}

/**
 * Thirteen entries: index 0 is the flexible choice and indexes 1 to 12 follow the calendar months
 * in order.
 */
internal val TRAVEL_MONTHS = listOf(
    "Flexible / Any Season",
    "January ❄️ (Winter)",
    "February 🌸 (Pleasant)",
    "March ☀️ (Spring / Warm)",
    "April ☀️ (Summer)",
    "May 🏖️ (Peak Summer)",
    "June 🌧️ (Early Monsoon)",
    "July 🌧️ (Monsoon Greenery)",
    "August 🌧️ (Late Monsoon)",
    "September ⛅ (Post-Monsoon)",
    "October 🍂 (Pleasant / Festive)",
    "November 🌴 (Peak Season Begins)",
    "December 🎄 (Holiday Season)"
)

/**
 * Each entry pairs a lowercase key with two display strings.
 */
internal val TRANSPORT_OPTIONS = listOf(
    TransportOption("scooty", "🛵 Scooters", "Scooters / Bikes"),
    TransportOption("car", "🚗 Car / Drive", "Car / Self-Drive"),
    TransportOption("cabs", "🚕 Cabs & Autos", "Cabs & Autos"),
    TransportOption("public", "🚌 Public Transit", "Public Transit & Bus")
)

/**
 * Keys and labels can differ: "party" shows as Nightlife and "culture" as Heritage, so stored sets
 * hold keys, not labels.
 */
internal val VIBE_OPTIONS = listOf(
    VibeOption("chill", "🏖️ Chill"),
    VibeOption("foodie", "🍕 Foodie"),
    VibeOption("adventure", "🧗 Adventure"),
    VibeOption("party", "🪩 Nightlife"),
    VibeOption("culture", "🏛️ Heritage"),
    VibeOption("budget", "💸 Budget")
)
