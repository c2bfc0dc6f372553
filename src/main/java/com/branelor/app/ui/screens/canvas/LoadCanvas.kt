/*
 * Loads one canvas and publishes it, or publishes the failure message as the error state.
 */
package com.branelor.app.ui.screens.canvas

import com.branelor.app.data.local.RecentTrip
import com.branelor.app.data.model.UserDto

internal suspend fun CanvasDetailViewModel.loadCanvas(id: String, user: UserDto?) {
    repository.getCanvas(id, userId = user?.id)
        .onSuccess { c ->
            _canvas.value = c
            // This runs only on success, so only canvases that loaded are recorded as recent
            // trips.
            userPrefs.saveRecentTrip(
                RecentTrip(c.id, c.title, c.hostName),
                userId = user?.id,
            )
        }
        .onFailure { _error.value = it.message }
}
