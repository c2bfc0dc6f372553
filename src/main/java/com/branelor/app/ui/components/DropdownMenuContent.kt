/*
 * Emits the two items of a card's dropdown menu. The caller supplies both callbacks and the
 * visibility state it shares with the enclosing menu.
 */
package com.branelor.app.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.branelor.app.data.model.CardDto

/** Dropdown menu with confirm and delete options; each closes the menu after acting. */
@Composable
internal fun ColumnScope.DropdownMenuContent(
    onConfirm: (String) -> Unit,
    card: CardDto,
    onDelete: (String) -> Unit,
    showMenu: MutableState<Boolean>
) {
    // Only the card id reaches the caller's handler; false is then written to the shared state so
    // the enclosing menu hides.
    DropdownMenuItem(
        text = { Text("Confirm") },
        onClick = { onConfirm(card.id); showMenu.value = false }
    )
    DropdownMenuItem(
        text = { Text("Delete") },
        onClick = { onDelete(card.id); showMenu.value = false }
    )
}
