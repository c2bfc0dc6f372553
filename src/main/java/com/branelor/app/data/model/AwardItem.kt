/*
 * Describes one award and its recipient, with an emoji avatar default and an optional image URL
 * and stat value.
 */
package com.branelor.app.data.model

data class AwardItem(
    val id: String,
    val title: String,
    val emoji: String,
    val category: String,
    val recipientName: String,
    val recipientAvatarEmoji: String = "🎒",
    val recipientAvatarUrl: String? = null,
    val highlightText: String,
    val statValue: String? = null
)
