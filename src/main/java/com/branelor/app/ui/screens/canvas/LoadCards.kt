/*
 * Publishes the canvas cards, or publishes the failure message as the error state.
 */
package com.branelor.app.ui.screens.canvas

internal suspend fun CanvasDetailViewModel.loadCards(id: String) {
    repository.getCards(id)
        .onSuccess { _cards.value = it }
        .onFailure { _error.value = it.message }
}
