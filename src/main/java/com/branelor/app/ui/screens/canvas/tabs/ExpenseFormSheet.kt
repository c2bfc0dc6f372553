/*
 * Adds or edits an expense in a modal sheet whose state is seeded once from the given expense and
 * the member list. The typed title, amount, payer, split mode, selected sharers and custom amounts
 * live in remembered state. Each recomposition reparses the amount and the custom amounts into
 * numbers, derives canSubmit, and shows either the equal share or the running custom total. The
 * submit button passes onSubmit either the selected ids in member order or the positive custom
 * amounts, then calls onDismiss. hasCustomSplits decides whether an existing expense reopens in
 * custom mode, and plainAmount turns numbers back into editable text.
 */
package com.branelor.app.ui.screens.canvas.tabs

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.data.model.ExpenseDto
import com.branelor.app.data.model.UserDto
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.CardBorderLight
import com.branelor.app.ui.theme.Emerald400
import com.branelor.app.ui.theme.Emerald600
import com.branelor.app.ui.theme.Indigo500
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.LocalThemeIsDark
import com.branelor.app.ui.theme.Rose400
import com.branelor.app.ui.theme.Rose600
import com.branelor.app.ui.theme.Slate300
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate500
import com.branelor.app.ui.theme.Slate700
import com.branelor.app.ui.theme.Slate950
import com.branelor.app.ui.theme.SurfaceDark
import java.math.BigDecimal
import kotlin.math.abs

/**
 * True when the stored shares differ by more than a cent, i.e. the expense was split by custom
 * amounts. An equal split leaves at most a one-cent remainder between shares.
 */
internal fun ExpenseDto.hasCustomSplits(): Boolean {
    // A null splits list is treated the same as an empty one.
    val amounts = splits?.map { it.amount }.orEmpty()
    // isNotEmpty is checked first because max and min throw on an empty list. Shares of 50 and 50
    // spread by 0, so the split counts as equal; 40 and 20 spread by 20, so it counts as custom.
    return amounts.isNotEmpty() && amounts.max() - amounts.min() > 0.01
}

/**
 * Bottom sheet that adds an expense, or edits `expense` when one is given: title, amount, payer,
 * and either the members who share it equally or each member's own amount. Submitting needs a
 * title and a positive amount, and custom amounts that add up to it; it then calls onSubmit with
 * the member ids that share the cost (and their amounts for a custom split) and closes the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExpenseFormSheet(
    expense: ExpenseDto?,
    members: List<UserDto>,
    currentUserId: String,
    onDismiss: () -> Unit,
    onSubmit: (
        title: String,
        amount: Double,
        paidByUserId: String,
        participantIds: List<String>,
        customSplits: Map<String, Double>?
    ) -> Unit
) {
    val isDark = LocalThemeIsDark.current
    // skipPartiallyExpanded opens the sheet fully at once instead of stopping at a half-height
    // state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Member ids in the order members arrives. The first-member payer fallback, the all-members
    // selection fallback and the equal-split submit all follow this order.
    val memberIds = members.map { it.id }

    // None of the remember calls here has keys, so the fields are seeded only on first
    // composition; passing a different expense to a sheet that is already shown does not reset
    // them.
    var title by remember { mutableStateOf(expense?.title.orEmpty()) }
    // plainAmount keeps the prefilled text free of an exponent or trailing zeros; for example,
    // 450.0 shows as 450.
    var amountText by remember { mutableStateOf(expense?.amount?.let { plainAmount(it) }.orEmpty()) }
    // A new expense is paid by the current user when they are in the crew, else by the first member.
    var paidBy by remember {
        // An existing expense always keeps its stored payer, even one no longer in members. With
        // no members at all, the current user is used.
        mutableStateOf(expense?.paidByUserId ?: currentUserId.takeIf { it in memberIds } ?: memberIds.firstOrNull() ?: currentUserId)
    }
    // An existing expense reopens in custom mode only when its stored shares differ by more than a
    // cent; a new expense starts in equal mode.
    var customMode by remember { mutableStateOf(expense?.hasCustomSplits() == true) }
    // An edited expense keeps its sharers; a new one, or one whose sharers have all left, is
    // shared by the whole crew.
    val selected = remember {
        // Stored split rows take precedence. Only when they are null or empty does
        // splitWithUserIds supply the sharers.
        val previous = expense?.splits?.map { it.userId }?.ifEmpty { null } ?: expense?.splitWithUserIds.orEmpty()
        // Ids that are no longer in members are dropped. If none remain, every member is selected;
        // with no members, the list stays empty.
        mutableStateListOf<String>().apply { addAll(previous.filter { it in memberIds }.ifEmpty { memberIds }) }
    }
    // Custom fields are prefilled, keyed by user id, only for an expense already split unequally;
    // otherwise every custom field starts blank.
    val customAmounts = remember {
        mutableStateMapOf<String, String>().apply {
            if (expense?.hasCustomSplits() == true) expense.splits?.forEach { put(it.userId, plainAmount(it.amount)) }
        }
    }

    // Commas are removed, so grouped input such as 1,250.50 parses as 1250.5. Blank, unparseable,
    // zero or negative text leaves amount null.
    val amount = amountText.trim().replace(",", "").toDoubleOrNull()?.takeIf { it > 0 }
    // Only members with a positive parsed entry enter customSplits, in member order. Map entries
    // for ids outside members, and blank or zero fields, are ignored.
    val customSplits = members.mapNotNull { m ->
        customAmounts[m.id]?.trim()?.replace(",", "")?.toDoubleOrNull()?.takeIf { it > 0 }?.let { m.id to it }
    }.toMap()
    val customTotal = customSplits.values.sum()
    // Custom mode needs at least one share and a total within a cent of the amount: 300 entered as
    // 200 and 100 passes, but 200 and 90 does not. Equal mode needs a selected sharer, except that
    // an empty member list lets the form submit with no sharers.
    val canSubmit = title.isNotBlank() && amount != null && if (customMode) {
        customSplits.isNotEmpty() && abs(customTotal - amount) < 0.01
    } else {
        selected.isNotEmpty() || members.isEmpty()
    }

    // Labels the current user as "You" in the payer chips, the sharer chips and the custom field
    // labels.
    fun displayName(m: UserDto) = if (m.id == currentUserId) "You" else m.displayName

    val fieldColors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = if (isDark) Color.White else Slate950,
        unfocusedTextColor = if (isDark) Color.White else Slate950,
        focusedBorderColor = Indigo500,
        unfocusedBorderColor = if (isDark) CardBorderDark else CardBorderLight
    )
    val labelColor = if (isDark) Slate300 else Slate700

    // Swiping down, tapping outside and the close icon all go through onDismiss, so the caller
    // decides when the sheet leaves composition.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        containerColor = if (isDark) SurfaceDark else Color.White
    ) {
        // The column scrolls so that every custom-amount field stays reachable for a large member
        // list, and navigationBarsPadding keeps the submit button clear of the system navigation
        // bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 12.dp)
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .padding(bottom = 20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    if (expense == null) "💸 Add Expense" else "✏️ Edit Expense",
                    color = if (isDark) Color.White else Slate950,
                    fontWeight = FontWeight.Black,
                    style = MaterialTheme.typography.titleMedium
                )
                IconButton(onClick = onDismiss) {
                    Icon(Icons.Default.Close, contentDescription = "Close", tint = if (isDark) Slate400 else Slate500)
                }
            }

            OutlinedTextField(
                value = title,
                onValueChange = { title = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Expense Title") },
                placeholder = { Text("e.g. Dinner at the beach shack", color = if (isDark) Slate500 else Slate400) },
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = fieldColors
            )
            OutlinedTextField(
                value = amountText,
                onValueChange = { amountText = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Amount (₹)") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                shape = RoundedCornerShape(12.dp),
                colors = fieldColors
            )

            Column {
                Text("Paid By", color = labelColor, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(6.dp))
                Row(
                    modifier = Modifier.horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The payer can be picked only among members. If the seeded payer is not among
                    // them, no chip shows as selected.
                    members.forEach { m ->
                        FilterChip(
                            selected = paidBy == m.id,
                            onClick = { paidBy = m.id },
                            label = { Text(displayName(m)) }
                        )
                    }
                }
            }

            Column {
                Text("Split", color = labelColor, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(6.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Switching modes keeps both selected and customAmounts, so switching back
                    // restores what was entered before.
                    FilterChip(selected = !customMode, onClick = { customMode = false }, label = { Text("Split Equally") })
                    FilterChip(selected = customMode, onClick = { customMode = true }, label = { Text("Custom Amounts") })
                }
            }

            if (!customMode) {
                Column {
                    Text("Shared With", color = labelColor, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(6.dp))
                    Row(
                        modifier = Modifier.horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Tapping a chip toggles that id in the state list. The list keeps tap
                        // order, and the submit step reorders it by member order.
                        members.forEach { m ->
                            FilterChip(
                                selected = m.id in selected,
                                onClick = { if (m.id in selected) selected.remove(m.id) else selected.add(m.id) },
                                label = { Text(displayName(m)) }
                            )
                        }
                    }
                    // The hint stays hidden until the amount parses and someone is selected, which
                    // also keeps the division below from having a zero divisor.
                    if (amount != null && selected.isNotEmpty()) {
                        Spacer(Modifier.height(6.dp))
                        // The share is rounded to cents with Math.rint: 1000 over 3 gives 333.33,
                        // and 100 over 8 gives 12.5. It is only a preview and is not sent to
                        // onSubmit.
                        Text(
                            "≈ ₹${plainAmount(Math.rint(amount / selected.size * 100) / 100.0)} each",
                            color = if (isDark) Emerald400 else Emerald600,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            } else {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Editing a field writes its key into the map even for blank text;
                    // customSplits then skips blank entries.
                    members.forEach { m ->
                        OutlinedTextField(
                            value = customAmounts[m.id].orEmpty(),
                            onValueChange = { customAmounts[m.id] = it },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text("${displayName(m)} (₹)") },
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                            shape = RoundedCornerShape(12.dp),
                            colors = fieldColors
                        )
                    }
                    // The colour follows the same one-cent rule that canSubmit applies to the
                    // custom total.
                    val matches = amount != null && abs(customTotal - amount) < 0.01
                    Text(
                        "Assigned ₹${plainAmount(customTotal)} of ₹${amount?.let { plainAmount(it) } ?: "0"}",
                        color = if (matches) {
                            if (isDark) Emerald400 else Emerald600
                        } else {
                            if (isDark) Rose400 else Rose600
                        },
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // The early return repeats the enabled check and smart-casts amount to non-null for
            // the calls below.
            Button(
                onClick = {
                    if (!canSubmit || amount == null) return@Button
                    if (customMode) {
                        // Custom mode passes only the ids that got a positive share, in member
                        // order, so members left blank are excluded even if they were ticked in
                        // equal mode.
                        onSubmit(title.trim(), amount, paidBy, customSplits.keys.toList(), customSplits)
                    } else {
                        // Equal mode sends the ticked ids in member order rather than tap order,
                        // with no amounts map.
                        onSubmit(title.trim(), amount, paidBy, memberIds.filter { it in selected }, null)
                    }
                    onDismiss()
                },
                enabled = canSubmit,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Indigo600)
            ) {
                Text(if (expense == null) "Add Expense" else "Save Changes", fontWeight = FontWeight.Bold)
            }
        }
    }
}

/** An amount as typed: no grouping, no trailing zeros ("450", "333.5"). */
private fun plainAmount(value: Double): String = BigDecimal.valueOf(value).stripTrailingZeros().toPlainString()
