package com.branelor.app.ui.components

/**
 * Private, so only code in this file can use it.
 */
private data class TransportOption(
    val id: String,
    val label: String,
    val value: String,
)
