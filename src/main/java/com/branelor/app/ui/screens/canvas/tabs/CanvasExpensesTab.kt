/*
 * Composes the expenses tab as one LazyColumn: two summary cards, the settle-up card, an add
 * button, the receipts header, then either an empty note or keyed expense rows. The form and
 * history sheets are composed after the list whenever their flags are set. The total, per-user
 * balances and simplified transfers come from DebtSimplifier. They are remembered against the
 * input lists, so they recompute only when expenses or members change. Two pieces of local state
 * drive the form: showForm opens it, and editingExpense decides on submit whether onAdd or
 * onUpdate is called.
 */
package com.branelor.app.ui.screens.canvas.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.data.model.ExpenseActivityLogDto
import com.branelor.app.data.model.ExpenseDto
import com.branelor.app.data.model.UserDto
import com.branelor.app.data.repository.DebtSimplifier
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.CardBorderLight
import com.branelor.app.ui.theme.CardDark
import com.branelor.app.ui.theme.CardLight
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.LocalThemeIsDark
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate600
import java.text.NumberFormat
import java.util.Locale

/**
 * The expenses tab: the total pool and the user's share, the settle-up transfers, the expense list
 * with edit and delete, the history chip (restore lives in its sheet) and the add/edit form. The
 * callbacks carry the form's values unchanged; the tab keeps no expense data of its own.
 */
@Composable
fun CanvasExpensesTab(
    expenses: List<ExpenseDto>,
    members: List<UserDto>,
    currentUserId: String,
    activityLogs: List<ExpenseActivityLogDto>,
    onAdd: (
        title: String,
        amount: Double,
        paidByUserId: String,
        participantIds: List<String>,
        customSplits: Map<String, Double>?
    ) -> Unit,
    onUpdate: (
        expenseId: String,
        title: String,
        amount: Double,
        paidByUserId: String,
        participantIds: List<String>,
        customSplits: Map<String, Double>?
    ) -> Unit,
    onDelete: (expenseId: String) -> Unit,
    onRestore: (expenseId: String) -> Unit
) {
    val isDark = LocalThemeIsDark.current
    // The same Indian grouping the awards use for rupee amounts.
    val indianFormat = remember { NumberFormat.getNumberInstance(Locale("en", "IN")) }
    // This is the plain sum of all amounts. For example, 1200.0 and 300.5 give 1500.5, and an
    // empty list gives 0.0.
    val totalPool = remember(expenses) { expenses.sumOf { it.amount } }
    // Keyed on both lists, so adding a member recomputes balances even when no expense has
    // changed.
    val balances = remember(expenses, members) { DebtSimplifier.calculateBalances(expenses, members) }
    // Keyed on balances, so any new expenses or members flow through to new transfers in one
    // chain.
    val transfers = remember(balances) { DebtSimplifier.simplifyDebts(balances) }
    // The user's share is what they owe across all expenses, not what they paid.
    val yourShare = balances.find { it.user.id == currentUserId }?.totalOwed ?: 0.0

    // Kept as the state object rather than a delegate, so the object itself can be handed to
    // ReceiptsHeaderItem, while the sheet below reads and clears value.
    val showHistorySheet = remember { mutableStateOf(false) }
    var showForm by remember { mutableStateOf(false) }
    // Null while adding; the expense being edited otherwise.
    var editingExpense by remember { mutableStateOf<ExpenseDto?>(null) }

    val cardShape = RoundedCornerShape(16.dp)
    // Shared by both summary cards and chained after weight(1f) with then, so each card gets the
    // same clip, fill and border.
    val cardModifier = Modifier
        .clip(cardShape)
        .background(if (isDark) CardDark else CardLight)
        .border(1.dp, if (isDark) CardBorderDark else CardBorderLight, cardShape)

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        contentPadding = PaddingValues(top = 12.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                Column(modifier = Modifier.weight(1f).then(cardModifier)) {
                    TotalPoolCardContent(indianFormat, totalPool, isDark, expenses)
                }
                Column(modifier = Modifier.weight(1f).then(cardModifier)) {
                    YourShareCardContent(indianFormat, yourShare, isDark, members)
                }
            }
        }

        item { SettleUpCard(transfers, currentUserId, indianFormat, isDark) }

        item {
            // editingExpense is cleared before the form opens, so the next submit takes the add
            // path even after an edit.
            Button(
                onClick = {
                    editingExpense = null
                    showForm = true
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Indigo600)
            ) {
                Text("➕ Add Expense", fontWeight = FontWeight.Bold)
            }
        }

        // Called in the list scope rather than inside item, so it adds its own entries to the
        // list.
        ReceiptsHeaderItem(isDark, showHistorySheet, activityLogs)

        if (expenses.isEmpty()) {
            item {
                Text(
                    "No expenses yet. Add the first bill and the split is worked out for everyone.",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 16.dp),
                    color = if (isDark) Slate400 else Slate600,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
            }
        } else {
            // Keying rows by id keeps each row's state with its expense when the list reorders or
            // shrinks, so ids must be unique within the list.
            items(expenses, key = { it.id }) { expense ->
                ExpenseListItem(
                    expense = expense,
                    memberCount = members.size,
                    currentUserId = currentUserId,
                    indianFormat = indianFormat,
                    isDark = isDark,
                    onEdit = {
                        editingExpense = expense
                        showForm = true
                    },
                    onDelete = { onDelete(expense.id) }
                )
            }
        }
    }

    if (showForm) {
        // The sheet leaves the composition when closed, so every opening starts from fresh fields.
        ExpenseFormSheet(
            expense = editingExpense,
            members = members,
            currentUserId = currentUserId,
            onDismiss = {
                showForm = false
                editingExpense = null
            },
            onSubmit = { title, amount, paidBy, participantIds, customSplits ->
                val editing = editingExpense
                if (editing == null) {
                    // The delegated state is read once into editing so the null check smart-casts.
                    // Neither branch clears showForm, so the sheet closes only when it calls
                    // onDismiss.
                    onAdd(title, amount, paidBy, participantIds, customSplits)
                } else {
                    // An update sends the edited expense's id with all the form's new values, not
                    // only the fields that changed.
                    onUpdate(editing.id, title, amount, paidBy, participantIds, customSplits)
                }
            }
        )
    }

    // onRestore is passed through untouched, and dismissing clears the same flag that the receipts
    // header was given.
    if (showHistorySheet.value) {
        ExpenseHistorySheet(
            activityLogs = activityLogs,
            onRestore = onRestore,
            onDismiss = { showHistorySheet.value = false }
        )
    }
}
