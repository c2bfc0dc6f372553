/*
 * Publishes the expense activity logs on success; a failure changes no state.
 */
package com.branelor.app.ui.screens.canvas

internal suspend fun CanvasDetailViewModel.loadExpenseActivityLogs(id: String) {
    repository.getExpenseActivityLogs(id).onSuccess { _activityLogs.value = it }
}
