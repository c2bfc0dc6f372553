package com.branelor.app.ui.components

/**
 * Internal, as TRANSPORT_OPTIONS, toggleTransport and the dialog's chips use it across files.
 */
internal data class TransportOption(
    val id: String,
    val label: String,
    val value: String,
)
