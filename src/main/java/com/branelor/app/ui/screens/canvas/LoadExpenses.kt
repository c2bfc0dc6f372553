/*
 * Publishes the canvas expenses on success; a failure changes no state.
 */
package com.branelor.app.ui.screens.canvas

internal suspend fun CanvasDetailViewModel.loadExpenses(id: String) {
    repository.getExpenses(id).onSuccess { _expenses.value = it }
}
