package com.branelor.app.ui.components

import com.branelor.app.data.model.BatchCardItem
import com.branelor.app.data.model.ItineraryResponseDto

/**
 * One list of importable stops per generated day, in itinerary order, so the selection key
 * "dayIndex-stopIndex" indexes straight into it. Each stop is dated "Day N" by its plan's day field.
 */
internal fun buildDayLists(generatedResult: ItineraryResponseDto): List<List<BatchCardItem>> =
    generatedResult.itinerary.map { day ->
        day.stops.map { stop ->
            BatchCardItem(
                stop.title,
                stop.category.name,
                "Day ${day.day}",
                stop.time,
                stop.durationHours,
                stop.locationUrl,
                stop.estimatedCost
            )
        }
    }
