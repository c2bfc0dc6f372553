/*
 * Launches the five canvas loads as separate coroutines in the given scope. None waits on another,
 * so their state may update in any order.
 */
package com.branelor.app.ui.screens.canvas

import com.branelor.app.data.model.UserDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CanvasDetailViewModel.refreshAll(scope: CoroutineScope, id: String, user: UserDto?) {
    scope.launch { loadCanvas(id, user) }
    scope.launch { loadCards(id) }
    scope.launch { loadExpenses(id) }
    scope.launch { loadExpenseActivityLogs(id) }
    scope.launch { loadCanvasMembers(id) }
}
