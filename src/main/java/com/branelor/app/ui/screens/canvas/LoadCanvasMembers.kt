/*
 * Publishes the canvas members on success; a failure leaves the previous members unchanged.
 */
package com.branelor.app.ui.screens.canvas

internal suspend fun CanvasDetailViewModel.loadCanvasMembers(id: String) {
    repository.getCanvasMembers(id).onSuccess { _members.value = it }
}
