package com.branelor.app.ui.screens.canvas.tabs

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

/**
 * Opens a stop's location with ACTION_VIEW. The stop sheets take either a link or plain text ("Paste
 * a maps link or address"), so a link (http, https or geo) is opened as given and anything else is
 * handed to a Google Maps search for that text. With no app to take it, a toast names the stop.
 */
fun openMapLocation(context: Context, locationUrl: String, title: String) {
    val target = locationUrl.trim()
    val uri = if (Regex("^(https?|geo):", RegexOption.IGNORE_CASE).containsMatchIn(target)) {
        Uri.parse(target)
    } else {
        Uri.parse("https://www.google.com/maps/search/?api=1&query=" + Uri.encode(target))
    }
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(context, "No app can open the map for \"$title\"", Toast.LENGTH_SHORT).show()
    }
}
