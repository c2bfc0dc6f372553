package com.branelor.app.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Text of the auth sheet's rose error banner; the banner's surface supplies the tint. */
@Composable
internal fun ErrorMessageContent(errorMessage: String) {
    Text(
        text = "⚠️ $errorMessage",
        modifier = Modifier.padding(10.dp),
        color = Color(0xFFFCA5A5),
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold
    )
}
