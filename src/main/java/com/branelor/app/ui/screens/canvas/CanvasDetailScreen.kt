/*
 * Shows one trip canvas: the view model's flows are collected as Compose state, host and
 * membership status are worked out from them, and the screen draws a top bar, three tabs and a set
 * of sheets and dialogs. Each sheet or dialog has its own local boolean or nullable state. A
 * button, menu item or tab callback sets that state, and the dialog's own callbacks clear it
 * again. Edits go to CanvasDetailViewModel. The private helpers at the end receive the
 * MutableState holders themselves, so the view model's later success or error callbacks can still
 * close sheets or raise warnings. Loading runs once per canvas id, and the join prompt opens at
 * most once per canvas.
 */
package com.branelor.app.ui.screens.canvas

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.branelor.app.data.model.BatchCardItem
import com.branelor.app.data.model.CanvasDto
import com.branelor.app.data.model.CardDto
import com.branelor.app.data.model.UserDto
import com.branelor.app.data.remote.GoogleAuthHelper
import com.branelor.app.data.repository.DebtSimplifier
import com.branelor.app.ui.components.CreateCardSheet
import com.branelor.app.ui.components.CrewMembersDialog
import com.branelor.app.ui.components.DeleteConfirmationDialog
import com.branelor.app.ui.components.EditCardSheet
import com.branelor.app.ui.components.ItineraryGeneratorDialog
import com.branelor.app.ui.components.JoinCrewSheet
import com.branelor.app.ui.screens.canvas.tabs.CanvasCeremonyTab
import com.branelor.app.ui.screens.canvas.tabs.CanvasExpensesTab
import com.branelor.app.ui.screens.canvas.tabs.CanvasStopsTab
import com.branelor.app.ui.theme.CardDark
import com.branelor.app.ui.theme.CardLight
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.CardBorderLight
import com.branelor.app.ui.theme.Slate300
import com.branelor.app.ui.theme.Slate700
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate500
import com.branelor.app.ui.theme.Slate600
import com.branelor.app.ui.theme.Slate800
import com.branelor.app.ui.theme.Slate200
import com.branelor.app.ui.theme.Slate900
import com.branelor.app.ui.theme.Slate950
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.Indigo100
import com.branelor.app.ui.theme.Indigo300
import com.branelor.app.ui.theme.Indigo200
import com.branelor.app.ui.theme.Indigo500
import com.branelor.app.ui.theme.Indigo950
import com.branelor.app.ui.theme.Emerald50
import com.branelor.app.ui.theme.Emerald300
import com.branelor.app.ui.theme.Emerald400
import com.branelor.app.ui.theme.Emerald500
import com.branelor.app.ui.theme.Emerald600
import com.branelor.app.ui.theme.Emerald800
import com.branelor.app.ui.theme.Emerald950
import com.branelor.app.ui.theme.Amber500
import com.branelor.app.ui.theme.Rose500
import com.branelor.app.ui.theme.SurfaceDark
import com.branelor.app.ui.theme.SurfaceLight
import com.branelor.app.ui.theme.LocalThemeIsDark
import com.branelor.app.ui.theme.LocalThemeToggle

/**
 * canvasId keys the first load and the two rememberSaveable values below, so opening a different
 * canvas reloads it and resets the saved sub-section and the join-prompt flag.
 */
@Composable
fun CanvasDetailScreen(
    canvasId: String,
    onNavigateBack: () -> Unit,
    viewModel: CanvasDetailViewModel = viewModel()
) {
    // The Android context is used for the share chooser, the import toasts and building the Google
    // sign-in client.
    val context = LocalContext.current
    // The State object is kept as well as the delegated value, so shareTripInvite reads the canvas
    // when the menu item is tapped rather than the value captured during an earlier composition.
    val canvasState = viewModel.canvas.collectAsState()
    val canvas by canvasState
    val cards by viewModel.cards.collectAsState()
    val expenses by viewModel.expenses.collectAsState()
    val activityLogs by viewModel.activityLogs.collectAsState()
    val members by viewModel.members.collectAsState()
    // This holder is kept for the same reason: onJoinWithCurrentUser reads the signed-in user when
    // the join button is pressed.
    val currentUserState = viewModel.currentUser.collectAsState()
    val currentUser by currentUserState
    // In this screen isLoading only gates the automatic join prompt below.
    val isLoading by viewModel.isLoading.collectAsState()
    val isJoining by viewModel.isJoining.collectAsState()
    val isGenerating by viewModel.isGenerating.collectAsState()
    val generatedItinerary by viewModel.generatedItinerary.collectAsState()
    // In this screen the error message is only handed to JoinCrewSheet, so other failures are not
    // shown here.
    val error by viewModel.error.collectAsState()

    // 0 is the Canvas tab, 1 Expenses and 2 Ceremony, matching the order of tabTitles and the when
    // branches. It uses plain remember rather than rememberSaveable, so it is not restored after
    // the activity is recreated.
    val selectedTabIndexState = remember { mutableStateOf(0) }
    var selectedTabIndex by selectedTabIndexState
    // Sub-section of the Canvas tab. It starts at "IDEAS", and onImportStops switches it to
    // "SCHEDULE" or "IDEAS" after an AI import. It is saved per canvas id.
    val activeSubSectionState = rememberSaveable(canvasId) { mutableStateOf("IDEAS") }
    var activeSubSection by activeSubSectionState
    var showAddCardSheet by remember { mutableStateOf(false) }
    // The AI dialog, join sheet, leave dialog and warning flags are kept as holders as well as
    // delegates, because the top-level helpers write to them directly.
    val showAiDialogState = remember { mutableStateOf(false) }
    var showAiDialog by showAiDialogState
    var showCrewDialog by remember { mutableStateOf(false) }

    var showEndTripDialog by remember { mutableStateOf(false) }
    var showReopenTripDialog by remember { mutableStateOf(false) }
    // A non-null card opens the edit sheet or the delete dialog for that card. Setting it back to
    // null closes them.
    var editingCard by remember { mutableStateOf<CardDto?>(null) }
    var deletingCard by remember { mutableStateOf<CardDto?>(null) }

    val showJoinSheetState = remember { mutableStateOf(false) }
    var showJoinSheet by showJoinSheetState
    // Saved per canvas, so the automatic join prompt appears at most once for a canvas, even after
    // recreation or after the user dismisses it.
    var hasPromptedJoin by rememberSaveable(canvasId) { mutableStateOf(false) }
    var showOptionsMenu by remember { mutableStateOf(false) }
    val showLeaveTripDialogState = remember { mutableStateOf(false) }
    var showLeaveTripDialog by showLeaveTripDialogState
    // A non-null message, set by leaveTrip's error callback, shows the unsettled-expenses dialog
    // until it is cleared.
    val unsettledLeaveWarningState = remember { mutableStateOf<String?>(null) }
    var unsettledLeaveWarning by unsettledLeaveWarningState

    // Keyed on expenses and members, so the balances are recomputed only when one of those lists
    // changes, not on every recomposition.
    val balances = remember(expenses, members) {
        DebtSimplifier.calculateBalances(expenses, members)
    }

    // Quick balance lookup by user id
    val balanceMap = remember(balances) {
        balances.associateBy { it.user.id }
    }

    // A local copy of the delegated canvas, so the later null-safe reads all use one value from
    // this composition pass.
    val currentCanvas = canvas

    // Distinct scheduled days, ordered by their day number when both have one
    val availableDays = remember(cards) {
        // Dates are trimmed, blank ones are dropped and exact duplicates are removed. Duplicates
        // are case-sensitive, so "Day 2" and "day 2" both stay. When both dates contain digits
        // they are sorted by number, otherwise case-insensitively by text. For example, "Day 10",
        // "Day 2" and "Arrival" sort as Arrival, Day 2, Day 10, whereas plain text order would put
        // Day 10 before Day 2.
        cards.mapNotNull { it.scheduledDate?.trim() }.filter { it.isNotBlank() }.distinct().sortedWith { a, b ->
            val aMatch = Regex("\\d+").find(a)?.value?.toIntOrNull()
            val bMatch = Regex("\\d+").find(b)?.value?.toIntOrNull()
            if (aMatch != null && bMatch != null) {
                aMatch.compareTo(bMatch)
            } else {
                a.compareTo(b, ignoreCase = true)
            }
        }.ifEmpty { (1..7).map { "Day $it" } }
    }

    // The host and member checks below accept a match on either this id or the collected
    // currentUser's id.
    val currentUserId = viewModel.getEffectiveUserId()

    // takeIf drops a null or blank hostId, and in that case isHost is false whatever the viewer's
    // ids are. Otherwise the viewer is host when either of their ids equals hostId.
    val isHost = currentCanvas?.hostId?.takeIf { it.isNotBlank() }?.let { h -> h == currentUserId || h == currentUser?.id } == true

    // The host always counts as a member. Anyone else matches a member by either id, by email
    // ignoring case when the user's email is not blank, or by display name ignoring case when the
    // user's name is not blank. So two entries whose names differ only in letter case count as the
    // same person.
    val isMember = if (isHost) true else members.any { m ->
        m.id == currentUser?.id || m.id == currentUserId ||
        (currentUser?.email.isNullOrBlank().not() && m.email?.equals(currentUser?.email, ignoreCase = true) == true) ||
        (currentUser?.displayName.isNullOrBlank().not() && m.displayName.equals(currentUser?.displayName, ignoreCase = true))
    }

    // Runs on first composition and again only when canvasId changes. Recompositions with the same
    // id do not reload.
    LaunchedEffect(canvasId) {
        viewModel.initCanvas(canvasId)
    }

    // Closes the join sheet once membership turns true, for example after a join finishes and the
    // members flow includes the viewer.
    LaunchedEffect(isMember) {
        if (isMember) {
            showJoinSheet = false
        }
    }

    // The prompt waits until a canvas has arrived and loading has finished, so a members list that
    // is still empty does not trigger it. It opens at most once because hasPromptedJoin is set
    // together with the sheet flag.
    LaunchedEffect(canvas, isMember, isLoading) {
        if (canvas != null && !isMember && !hasPromptedJoin && !isLoading) {
            showJoinSheet = true
            hasPromptedJoin = true
        }
    }

    // The Expenses label carries the live count, so 3 expenses reads "💸 Expenses (3)". The order
    // of the titles must stay in step with the when branches in the content.
    val tabTitles = listOf("📌 Canvas", "💸 Expenses (${expenses.size})", "🏆 Ceremony")

    // The launcher is registered during composition. The sign-in result comes back to
    // onSignInResult together with the join-sheet holder, so a successful sign-in can close the
    // sheet.
    val googleSignInLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onSignInResult(viewModel, showJoinSheetState, result)
    }

    // Both values come from composition locals supplied higher up. The options menu calls
    // toggleTheme to switch modes.
    val isDark = LocalThemeIsDark.current
    val toggleTheme = LocalThemeToggle.current

    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        topBar = {
            Column(modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.background).padding(top = 8.dp)) {
                // The left group holds the back button and title; the right group holds the crew
                // count and the options menu, pushed apart by SpaceBetween.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // weight(1f) lets the title group shrink, so the fixed-size buttons on the
                    // right keep their width.
                    Row(
                        modifier = Modifier.weight(1f).padding(end = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // A 36dp back button that only calls onNavigateBack; it does not touch
                        // view model state.
                        Box(
                            modifier = Modifier
                                .size(36.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(if (isDark) CardDark else CardLight)
                                .border(1.dp, if (isDark) CardBorderDark else CardBorderLight, RoundedCornerShape(10.dp))
                                .clickable { onNavigateBack() },
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                Icons.Default.ArrowBack,
                                contentDescription = "Back",
                                modifier = Modifier.size(18.dp),
                                tint = if (isDark) Slate300 else Slate700
                            )
                        }
                        Spacer(modifier = Modifier.width(10.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            // Reads the delegated canvas directly. While the canvas is still null
                            // the title falls back to "Trip Canvas".
                            val trip = canvas
                            val ended = trip?.tripEnded == true
                            val title = trip?.title ?: "Trip Canvas"
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(6.dp)
                            ) {
                                // weight(1f, fill = false) lets a long title ellipsize before the
                                // badge is squeezed, while a short title keeps the badge right
                                // next to it.
                                Text(
                                    text = title,
                                    style = MaterialTheme.typography.titleMedium,
                                    fontWeight = FontWeight.Black,
                                    color = if (isDark) Color.White else Slate950,
                                    maxLines = 1,
                                    modifier = Modifier.weight(1f, fill = false),
                                    overflow = TextOverflow.Ellipsis
                                )
                                // "Ended" shows only when tripEnded is true. A null canvas or a
                                // false flag shows the green "Live" badge.
                                if (ended) {
                                    Box(
                                        modifier = Modifier
                                            .clip(RoundedCornerShape(6.dp))
                                            .background(if (isDark) Indigo950.copy(alpha = 0.8f) else Indigo100)
                                            .border(1.dp, if (isDark) Indigo500.copy(alpha = 0.4f) else Indigo300, RoundedCornerShape(6.dp))
                                            .padding(horizontal = 5.dp, vertical = 1.dp)
                                    ) {
                                        Text(
                                            "Ended",
                                            fontSize = 9.sp,
                                            fontWeight = FontWeight.Bold,
                                            color = if (isDark) Indigo200 else Indigo950
                                        )
                                    }
                                } else {
                                    Box(
                                        modifier = Modifier
                                            .clip(RoundedCornerShape(6.dp))
                                            .background(if (isDark) Emerald950.copy(alpha = 0.6f) else Emerald50)
                                            .border(1.dp, if (isDark) Emerald600.copy(alpha = 0.4f) else Emerald300, RoundedCornerShape(6.dp))
                                            .padding(horizontal = 5.dp, vertical = 1.dp)
                                    ) {
                                        Row(
                                            verticalAlignment = Alignment.CenterVertically,
                                            horizontalArrangement = Arrangement.spacedBy(3.dp)
                                        ) {
                                            Box(
                                                modifier = Modifier
                                                    .size(6.dp)
                                                    .clip(CircleShape)
                                                    .background(Emerald500)
                                            )
                                            Text(
                                                "Live",
                                                fontSize = 9.sp,
                                                fontWeight = FontWeight.Bold,
                                                color = if (isDark) Emerald400 else Emerald800
                                            )
                                        }
                                    }
                                }
                            }
                            // Falls back to the word "Host" when the canvas or its hostName is
                            // null.
                            Text(
                                text = "Host: ${trip?.hostName ?: "Host"}",
                                color = if (isDark) Slate400 else Slate600,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                fontSize = 11.sp
                            )
                        }
                    }
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The chip shows members.size and opens CrewMembersDialog when tapped.
                        Box(
                            modifier = Modifier
                                .height(36.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(if (isDark) CardDark else CardLight)
                                .border(1.dp, if (isDark) CardBorderDark else CardBorderLight, RoundedCornerShape(12.dp))
                                .clickable { showCrewDialog = true }
                                .padding(horizontal = 9.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(4.dp)
                            ) {
                                Text("🎒", fontSize = 13.sp)
                                Text(
                                    text = members.size.toString(),
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 12.sp,
                                    color = if (isDark) Color.White else Slate950
                                )
                            }
                        }

                        // The outer Box anchors the DropdownMenu to the options button so the menu
                        // opens next to it.
                        Box {
                            Box(
                                modifier = Modifier
                                    .size(36.dp)
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(if (isDark) CardDark else CardLight)
                                    .border(1.dp, if (isDark) CardBorderDark else CardBorderLight, RoundedCornerShape(12.dp))
                                    .clickable { showOptionsMenu = true },
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    Icons.Default.MoreVert,
                                    contentDescription = "More Options",
                                    modifier = Modifier.size(20.dp),
                                    tint = if (isDark) Slate300 else Slate700
                                )
                            }

                            DropdownMenu(
                                expanded = showOptionsMenu,
                                onDismissRequest = { showOptionsMenu = false },
                                modifier = Modifier
                                    .background(if (isDark) Slate900 else Color.White)
                                    .border(1.dp, if (isDark) Slate800 else Slate200, RoundedCornerShape(12.dp))
                            ) {
                                // Each menu item first clears showOptionsMenu, so the menu closes
                                // before its action runs.
                                DropdownMenuItem(
                                    text = { Text("🔗 Share Invite", fontSize = 13.sp, fontWeight = FontWeight.SemiBold) },
                                    onClick = {
                                        showOptionsMenu = false
                                        shareTripInvite(context, canvasId, canvasState)
                                    }
                                )
                                DropdownMenuItem(
                                    text = { Text(if (isDark) "☀️ Light Mode" else "🌙 Dark Mode", fontSize = 13.sp, fontWeight = FontWeight.SemiBold) },
                                    onClick = {
                                        showOptionsMenu = false
                                        toggleTheme()
                                    }
                                )
                                // Only the host sees the trip-state item: Reopen when tripEnded is
                                // true, End Trip otherwise. Both only open a confirmation dialog.
                                if (isHost) {
                                    if (canvas?.tripEnded == true) {
                                        DropdownMenuItem(
                                            text = { Text("🔄 Reopen Trip", fontSize = 13.sp, fontWeight = FontWeight.SemiBold) },
                                            onClick = {
                                                showOptionsMenu = false
                                                showReopenTripDialog = true
                                            }
                                        )
                                    } else {
                                        DropdownMenuItem(
                                            text = { Text("🏁 End Trip", fontSize = 13.sp, fontWeight = FontWeight.SemiBold) },
                                            onClick = {
                                                showOptionsMenu = false
                                                showEndTripDialog = true
                                            }
                                        )
                                    }
                                }
                                // Leave is offered only to members who are not the host, so the
                                // host has no leave entry in this menu.
                                if (!isHost && isMember) {
                                    DropdownMenuItem(
                                        text = { Text("🚯 Leave Trip Crew", fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = Rose500) },
                                        onClick = {
                                            showOptionsMenu = false
                                            showLeaveTripDialog = true
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
                // Shown to non-members. Tapping it reopens the join sheet even after the one-time
                // automatic prompt has been dismissed.
                if (!isMember) {
                    Spacer(modifier = Modifier.height(6.dp))
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 2.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .border(1.dp, Emerald500.copy(alpha = if (isDark) 0.35f else 0.25f), RoundedCornerShape(10.dp))
                            .clickable { showJoinSheet = true },
                        color = Emerald500.copy(alpha = if (isDark) 0.15f else 0.1f)
                    ) {
                        Row(
                            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "🎒 Tap to join this trip crew",
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold,
                                color = if (isDark) Emerald400 else Emerald800
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(6.dp))
                // The indicator is drawn only while selectedTabIndex is inside tabPositions, so an
                // index past the tab list does not index out of range.
                TabRow(
                    selectedTabIndex = selectedTabIndex,
                    containerColor = MaterialTheme.colorScheme.background,
                    contentColor = if (isDark) Color.White else Slate950,
                    indicator = { tabPositions ->
                        if (selectedTabIndex < tabPositions.size) {
                            TabRowDefaults.SecondaryIndicator(
                                modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex]),
                                color = Indigo600
                            )
                        }
                    },
                    divider = {
                        HorizontalDivider(color = if (isDark) Slate800 else Slate200)
                    }
                ) {
                    // Tapping a tab only changes selectedTabIndex. The content below and the FAB
                    // condition both follow from that value.
                    tabTitles.forEachIndexed { index, title ->
                        Tab(
                            selected = selectedTabIndex == index,
                            onClick = { selectedTabIndex = index },
                            text = {
                                Text(
                                    text = title,
                                    fontWeight = FontWeight.Black,
                                    fontSize = 10.sp,
                                    color = if (selectedTabIndex == index) {
                                        if (isDark) Color.White else Slate950
                                    } else {
                                        if (isDark) Slate400 else Slate500
                                    },
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                            }
                        )
                    }
                }
            }
        },
        floatingActionButton = {
            if (selectedTabIndex == 0 && (canvas?.tripEnded != true)) {
                // The add-card button appears only on the Canvas tab and while tripEnded is not
                // true. A null canvas counts as not ended.
                FloatingActionButton(
                    onClick = { showAddCardSheet = true },
                    shape = CircleShape,
                    containerColor = Indigo600,
                    contentColor = Color.White
                ) {
                    Icon(Icons.Default.Add, contentDescription = "Add Card")
                }
            }
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .navigationBarsPadding(),
            contentAlignment = Alignment.TopStart
        ) {
            // Any index outside 0 to 2 matches no branch and leaves the content area empty.
            when (selectedTabIndex) {
            0 -> {
                // Votes, confirms and unconfirms go straight to the view model. Edit and delete
                // only set local state, which opens the matching sheet or dialog below.
                CanvasStopsTab(
                    cards = cards,
                    currentUserId = currentUserId,
                    isHost = isHost,
                    memberCount = members.size,
                    tripEnded = canvas?.tripEnded == true,
                    activeSubSection = activeSubSection,
                    onSectionChange = { activeSubSection = it },
                    onReopenTrip = {
                        if (isHost) {
                            // The reopen confirmation opens only for the host. For anyone else
                            // this callback does nothing.
                            showReopenTripDialog = true
                        }
                    },
                    onVote = { viewModel.voteCard(it) },
                    onConfirm = { viewModel.confirmCard(it) },
                    onUnconfirm = { viewModel.unconfirmCard(it) },
                    onEdit = { editingCard = it },
                    onDelete = { deletingCard = it },
                    onGenerateAi = { showAiDialog = true }
                )
            }
            1 -> {
                // All expense changes, including delete and restore, go straight to the view
                // model. This screen adds no confirmation step.
                CanvasExpensesTab(
                    expenses = expenses,
                    members = members,
                    currentUserId = currentUserId,
                    activityLogs = activityLogs,
                    onAdd = { title, amt, paid, p, splits -> viewModel.addExpense(title, amt, paid, p, splits) },
                    onUpdate = { id, title, amt, paid, p, splits -> viewModel.updateExpense(id, title, amt, paid, p, splits) },
                    onDelete = { viewModel.deleteExpense(it) },
                    onRestore = { viewModel.restoreExpense(it) }
                )
            }
            2 -> {
                // Unlike the options-menu path, onEndTrip here calls endTrip directly, with no
                // confirmation dialog and no tab-switch callback.
                CanvasCeremonyTab(
                    canvas = canvas,
                    cards = cards,
                    members = members,
                    expenses = expenses,
                    isHost = isHost,
                    isTripEnded = canvas?.tripEnded == true,
                    onEndTrip = { viewModel.endTrip() },
                    onReopenTrip = {
                        if (isHost) {
                            // The host check is repeated here for the same reason as on the Canvas
                            // tab: non-hosts get no dialog.
                            showReopenTripDialog = true
                        }
                    },
                    onUpdatePhotosLink = { url, title -> viewModel.updatePhotosLink(url, title) },
                    onDeletePhotosLink = { viewModel.deletePhotosLink() }
                )
            }
        }
        }
    }

    // onSubmit does not clear showAddCardSheet in this screen; the sheet closes only through
    // onDismiss.
    if (showAddCardSheet) {
        CreateCardSheet(
            onDismiss = { showAddCardSheet = false },
            availableDays = availableDays,
            onSubmit = { title, category, date, time, duration, locationUrl, cost ->
                viewModel.addCard(title, category, date, time, duration, locationUrl, cost)
            }
        )
    }

    // Saving calls updateCard and then clears editingCard, which closes the sheet straight after
    // the call.
    editingCard?.let { card ->
        EditCardSheet(
            card = card,
            onDismiss = { editingCard = null },
            availableDays = availableDays,
            onSave = { cardId, title, category, scheduledDate, scheduledTime, duration, locationUrl, cost ->
                viewModel.updateCard(cardId, title, category, scheduledDate, scheduledTime, duration, locationUrl, cost)
                editingCard = null
            }
        )
    }

    // The confirm action reads deletingCard again and then clears it. A second tap after clearing
    // finds null and deletes nothing.
    deletingCard?.let { card ->
        DeleteConfirmationDialog(
            title = "Delete Stop?",
            message = "Are you sure you want to delete \"${card.title}\" from this trip?",
            confirmLabel = "Delete Stop",
            onConfirm = {
                deletingCard?.let { viewModel.deleteCard(it.id) }
                deletingCard = null
            },
            onDismiss = { deletingCard = null }
        )
    }

    // Dismissing both hides the dialog and asks the view model to clear the generated itinerary,
    // so the old result is dropped before the next opening.
    if (showAiDialog) {
        // Importing picked stops jumps to the Canvas tab's "SCHEDULE" (confirmed) or "IDEAS"
        // sub-section and closes the dialog. Editing the inputs drops the generated result.
        ItineraryGeneratorDialog(
            onDismiss = { onDismissAiDialog(viewModel, showAiDialogState) },
            onGenerate = { destination, days, vibe, month, transport ->
                viewModel.generateItinerary(destination, days, vibe, month, transport)
            },
            onBatchImport = { stops, targetStatus ->
                onImportStops(viewModel, context, activeSubSectionState, selectedTabIndexState, showAiDialogState, stops, targetStatus)
            },
            onEditInputs = { viewModel.clearGeneratedItinerary() },
            isLoading = isGenerating,
            generatedResult = generatedItinerary,
            canvasTitle = currentCanvas?.title,
            isHost = isHost
        )
    }

    // The dialog gets the expenses as well as the members, and member removal goes straight to the
    // view model.
    if (showCrewDialog) {
        // onLeave is non-null only for non-host members and calls leaveTrip without the separate
        // leave confirmation dialog. onJoin is non-null only for non-members. Share closes this
        // dialog first and then opens the chooser.
        CrewMembersDialog(
            members = members,
            currentUserId = currentUserId,
            isHost = isHost,
            hostId = currentCanvas?.hostId,
            hostName = currentCanvas?.hostName,
            expenses = expenses,
            onDismiss = { showCrewDialog = false },
            onRemoveMember = { viewModel.removeMember(it) },
            onLeave = if (!isHost && isMember) {
                { onLeaveTrip(viewModel, onNavigateBack, unsettledLeaveWarningState) }
            } else null,
            onJoin = if (!isMember) {
                {
                    // The crew dialog is closed before the join sheet opens, so the two are never
                    // shown on top of each other.
                    showCrewDialog = false
                    showJoinSheet = true
                }
            } else null,
            onShare = {
                showCrewDialog = false
                shareTripInvite(context, canvasId, canvasState)
            }
        )
    }

    if (showJoinSheet) {
        // Joining as the current user does nothing when no user is signed in. A guest joins with
        // a name and an emoji avatar and no user id. Every join path closes the sheet only on
        // success, so errors stay visible in the sheet.
        JoinCrewSheet(
            onDismiss = { showJoinSheet = false },
            onJoinAsUser = { onJoinWithCurrentUser(viewModel, currentUserState, showJoinSheetState) },
            onJoinAsGuest = { name, emoji -> onJoinAsGuest(viewModel, showJoinSheetState, name, emoji) },
            onGoogleSignIn = { onLaunchGoogleSignIn(googleSignInLauncher, context) },
            currentUser = currentUser,
            canvasTitle = canvas?.title ?: "Trip Canvas",
            hostName = canvas?.hostName ?: "Host",
            isLoading = isJoining,
            errorMessage = error
        )
    }

    // The dialog closes at once. endTrip receives a callback that moves to the Ceremony tab (index
    // 2); when that callback runs is up to the view model.
    if (showEndTripDialog) {
        AlertDialog(
            onDismissRequest = { showEndTripDialog = false },
            confirmButton = {
                Button(
                    onClick = {
                        showEndTripDialog = false
                        viewModel.endTrip({ selectedTabIndex = 2 })
                    },
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Indigo600)
                ) {
                    Text("End Trip", fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = { showEndTripDialog = false }) {
                    Text("Cancel", color = if (isDark) Slate400 else Slate600)
                }
            },
            title = { Text("End Trip?", fontWeight = FontWeight.Bold) },
            text = { Text("Are you sure you want to end this trip?") },
            shape = RoundedCornerShape(20.dp),
            containerColor = if (isDark) SurfaceDark else SurfaceLight
        )
    }

    // Confirming closes the dialog and calls reopenTrip with no callback, so the selected tab
    // stays as it was.
    if (showReopenTripDialog) {
        AlertDialog(
            onDismissRequest = { showReopenTripDialog = false },
            confirmButton = {
                Button(
                    onClick = {
                        showReopenTripDialog = false
                        viewModel.reopenTrip()
                    },
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Amber500)
                ) {
                    Text("Reopen Trip", fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = { showReopenTripDialog = false }) {
                    Text("Cancel", color = if (isDark) Slate400 else Slate600)
                }
            },
            title = { Text("Reopen Trip?", fontWeight = FontWeight.Bold) },
            text = { Text("Are you sure you want to reopen this trip?") },
            shape = RoundedCornerShape(20.dp),
            containerColor = if (isDark) SurfaceDark else SurfaceLight
        )
    }

    // The message falls back to "this trip" when no canvas title is loaded.
    if (showLeaveTripDialog) {
        val leaveTitle = canvas?.title ?: "this trip"
        DeleteConfirmationDialog(
            title = "Leave Trip Crew?",
            message = "Are you sure you want to leave \"$leaveTitle\"? You will lose access to the shared canvas.",
            confirmLabel = "Leave Trip",
            onConfirm = { onConfirmLeaveTrip(viewModel, showLeaveTripDialogState, onNavigateBack, unsettledLeaveWarningState) },
            onDismiss = { showLeaveTripDialog = false }
        )
    }

    // The message comes from leaveTrip's error callback. Both OK and an outside tap clear it, and
    // the screen stays open because onNavigateBack runs only on success.
    if (unsettledLeaveWarning != null) {
        AlertDialog(
            onDismissRequest = { unsettledLeaveWarning = null },
            confirmButton = {
                TextButton(onClick = { unsettledLeaveWarning = null }) {
                    Text("OK")
                }
            },
            title = {
                Text(
                    "Trip Expenses Unsettled",
                    fontWeight = FontWeight.Bold,
                    color = if (isDark) Color.White else Slate950
                )
            },
            text = {
                Text(
                    unsettledLeaveWarning ?: "",
                    fontSize = 13.sp,
                    color = if (isDark) Slate300 else Slate700
                )
            },
            shape = RoundedCornerShape(18.dp),
            containerColor = if (isDark) SurfaceDark else Color.White
        )
    }
}

// Shares an invite link; the invite token is appended when the canvas has one.
fun shareTripInvite(context: Context, canvasId: String, canvas: State<CanvasDto?>) {
    // Builds a plain-text ACTION_SEND intent. The link gets a token query parameter only when
    // inviteToken is neither null nor blank.
    val shareIntent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        // Reads the State when the function is called, i.e. when the item is tapped, so a token
        // that loaded after the screen opened is included.
        val token = canvas.value?.inviteToken
        val link = if (!token.isNullOrBlank()) {
            "https://share.example/canvas/$canvasId?token=$token"
        } else {
            "https://share.example/canvas/$canvasId"
        }
        // A missing title falls back to "our trip" in the subject line.
        val canvasTitle = canvas.value?.title ?: "our trip"
        putExtra(Intent.EXTRA_SUBJECT, "Join $canvasTitle on Trip Is On!")
        putExtra(
            Intent.EXTRA_TEXT,
            "🎒 Join our trip planning crew on Trip Is On!\n\nVote on stops and split expenses here:\n$link"
        )
    }
    // createChooser lets the user pick the target app. This starts an activity from whatever
    // context the caller passes, here LocalContext.
    context.startActivity(Intent.createChooser(shareIntent, "Share Trip Canvas"))
}


/**
 * Only a successful parse does anything. A failed parse falls through silently and leaves the join
 * sheet open. A missing display name becomes "Host", a missing email becomes an empty string, and
 * the provider id falls back to the email when the account id is null. The sheet closes only when
 * the view model reports success as true.
 */
private fun onSignInResult(viewModel: CanvasDetailViewModel, showJoinSheet: MutableState<Boolean>, result: ActivityResult) {
        val parsed = GoogleAuthHelper.parseSignInResult(result.data)
        parsed.onSuccess { account ->
            viewModel.signInWithGoogle(
                displayName = account.displayName ?: "Host",
                email = account.email ?: "",
                avatarUrl = account.photoUrl?.toString(),
                googleProviderId = account.id ?: account.email
            ) { success ->
                if (success) {
                    showJoinSheet.value = false
                }
            }
        }
    }

/**
 * Hides the dialog first and then clears the generated result in the view model.
 */
private fun onDismissAiDialog(
    viewModel: CanvasDetailViewModel,
    showAiDialog: MutableState<Boolean>
) {
    showAiDialog.value = false
    viewModel.clearGeneratedItinerary()
}

/**
 * A targetStatus of "CONFIRMED" moves the Canvas tab to "SCHEDULE"; any other value moves it to
 * "IDEAS". The toast appears straight after batchImportStops is called and counts the stops passed
 * in, so 5 stops gives "🚀 5 stops locked into Timeline!" whatever the import itself returns.
 */
private fun onImportStops(
    viewModel: CanvasDetailViewModel,
    context: Context,
    activeSubSection: MutableState<String>,
    selectedTabIndex: MutableState<Int>,
    showAiDialog: MutableState<Boolean>,
    stops: List<BatchCardItem>,
    targetStatus: String
) {
    viewModel.batchImportStops(stops, targetStatus)
    if (targetStatus == "CONFIRMED") {
        activeSubSection.value = "SCHEDULE"
        Toast.makeText(context, "🚀 ${stops.size} stops locked into Timeline!", Toast.LENGTH_SHORT).show()
    } else {
        activeSubSection.value = "IDEAS"
        Toast.makeText(context, "💡 ${stops.size} ideas added to board for crew voting!", Toast.LENGTH_SHORT).show()
    }
    // Switching to tab 0 and closing the dialog puts the sub-section just chosen in front of the
    // user.
    selectedTabIndex.value = 0
    showAiDialog.value = false
}


/**
 * Used by the crew dialog's leave action, which has no confirmation dialog to close. Success
 * navigates back; an error message is shown in the unsettled-expenses dialog.
 */
private fun onLeaveTrip(
    viewModel: CanvasDetailViewModel,
    onNavigateBack: () -> Unit,
    unsettledLeaveWarning: MutableState<String?>
) {
    viewModel.leaveTrip(
        onSuccess = { onNavigateBack() },
        onError = { msg -> unsettledLeaveWarning.value = msg }
    )
}

/**
 * Reads the user when the button is pressed. With no user signed in nothing is called and the
 * sheet stays open.
 */
private fun onJoinWithCurrentUser(
    viewModel: CanvasDetailViewModel,
    currentUser: State<UserDto?>,
    showJoinSheet: MutableState<Boolean>
) {
    val user = currentUser.value
    if (user != null) {
        viewModel.joinCanvas(user.displayName, user.avatarUrl, user.id) { showJoinSheet.value = false }
    }
}

/**
 * vibeEmoji fills the same argument slot that onJoinWithCurrentUser fills with avatarUrl.
 */
private fun onJoinAsGuest(
    viewModel: CanvasDetailViewModel,
    showJoinSheet: MutableState<Boolean>,
    guestName: String,
    vibeEmoji: String
) {
    viewModel.joinCanvas(guestName, vibeEmoji, null) {
        showJoinSheet.value = false
    }
}

/**
 * A fresh client is built from GoogleAuthHelper on each launch. The result returns through the
 * launcher to onSignInResult.
 */
private fun onLaunchGoogleSignIn(googleSignInLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>, context: Context) {
    val client = GoogleAuthHelper.getClient(context)
    val signInIntent = client.signInIntent
    googleSignInLauncher.launch(signInIntent)
}

/**
 * The confirmation is hidden before leaveTrip is called, so it is gone whether leaving succeeds or
 * fails. A failure then shows the warning dialog instead, and success navigates back.
 */
private fun onConfirmLeaveTrip(
    viewModel: CanvasDetailViewModel,
    showLeaveTripDialog: MutableState<Boolean>,
    onNavigateBack: () -> Unit,
    unsettledLeaveWarning: MutableState<String?>
) {
    showLeaveTripDialog.value = false
    viewModel.leaveTrip(
        onSuccess = { onNavigateBack() },
        onError = { msg -> unsettledLeaveWarning.value = msg }
    )
}
