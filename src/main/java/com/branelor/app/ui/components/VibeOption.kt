package com.branelor.app.ui.components

/**
 * One vibe chip of the itinerary form: id is what the selection set stores, label is shown on the
 * chip and sent to the generator.
 */
internal data class VibeOption(
    val id: String,
    val label: String,
)
