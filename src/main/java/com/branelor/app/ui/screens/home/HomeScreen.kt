/*
 * Renders the home screen: a lazy list of sections fed by five state flows from HomeViewModel,
 * with confirmation, join, error and sign-in overlays drawn on top. Each overlay is driven by a
 * remembered local flag or by a nullable target canvas. List rows and section callbacks set that
 * state, and the overlay's buttons call the view model and then clear it again. Google sign-in
 * runs in two steps: the auth sheet signs the client out and launches the sign-in intent, and the
 * activity-result launcher parses the result and passes the account fields to the view model.
 * CanvasItemCard draws one canvas as a themed card with a status badge and a trailing delete or
 * leave button.
 */
package com.branelor.app.ui.screens.home

import androidx.activity.compose.rememberLauncherForActivityResult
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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import com.branelor.app.data.model.CanvasDto
import com.branelor.app.data.remote.GoogleAuthHelper
import com.branelor.app.ui.components.AuthBottomSheet
import com.branelor.app.ui.components.DeleteConfirmationDialog
import com.branelor.app.ui.theme.LocalThemeIsDark
import com.branelor.app.ui.theme.Emerald300
import com.branelor.app.ui.theme.Emerald500
import com.branelor.app.ui.theme.Emerald600
import com.branelor.app.ui.theme.Indigo500
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.CardBorderLight
import com.branelor.app.ui.theme.Rose500
import com.branelor.app.ui.theme.Slate200
import com.branelor.app.ui.theme.Slate300
import com.branelor.app.ui.theme.Slate400
import com.branelor.app.ui.theme.Slate600
import com.branelor.app.ui.theme.Slate700
import com.branelor.app.ui.theme.Slate800
import com.branelor.app.ui.theme.Slate900
import com.branelor.app.ui.theme.Slate950
import com.branelor.app.ui.theme.SurfaceDark
import com.branelor.app.ui.theme.getTripThemeStyle

/**
 * All dialog flags below are held with remember, not rememberSaveable, so they survive
 * recomposition but reset when the screen leaves composition or the activity is recreated.
 */
@Composable
fun HomeScreen(
    onNavigateToCanvas: (String) -> Unit,
    viewModel: HomeViewModel = viewModel()
) {
    // The context is only needed later, to build the Google client and to open the custom tab from
    // the auth sheet.
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Each collectAsState read subscribes this composable to that flow, so any emission from the
    // view model recomposes the screen with the new value.
    val canvases by viewModel.canvases.collectAsState()
    val recentTrips by viewModel.recentTrips.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val currentUser by viewModel.currentUser.collectAsState()
    val error by viewModel.error.collectAsState()

    // Kept as a handle: the quick-start card's field and its template chips read and write it.
    val tripTitle = remember { mutableStateOf("") }
    // The raw text typed into the join dialog; it is cleared only after a successful join, so
    // cancelling and reopening the dialog keeps what was typed.
    var joinCodeInput by remember { mutableStateOf("") }
    var showJoinDialog by remember { mutableStateOf(false) }
    var showAuthSheet by remember { mutableStateOf(false) }
    // The local sign-in error takes priority over the view model's error in the auth sheet
    // (loginError ?: error), and it is reset to null each time a Google sign-in starts.
    var loginError by remember { mutableStateOf<String?>(null) }
    // A non-null value both opens the delete dialog and names the canvas to delete, so no separate
    // boolean flag is needed.
    var deletingCanvas by remember { mutableStateOf<CanvasDto?>(null) }
    // Works the same way as deletingCanvas, but for the leave confirmation.
    var leavingCanvas by remember { mutableStateOf<CanvasDto?>(null) }
    // Set only by the onError callback passed to leaveCanvas; a non-null value shows the
    // unsettled-expenses alert.
    var leaveErrorAlert by remember { mutableStateOf<String?>(null) }
    // Set through the header's onShowGuestSignOut callback; it opens the guest sign-out
    // confirmation.
    var showGuestSignOutDialog by remember { mutableStateOf(false) }

    // Refresh the user whenever the screen resumes
    DisposableEffect(lifecycleOwner) {
        // Only ON_RESUME triggers a refresh, so the user is reloaded both on first display and
        // each time the screen returns to the foreground.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.refreshUser()
            }
        }
        // The effect is keyed on lifecycleOwner, so a new owner gets a fresh observer and the old
        // one is removed in onDispose; this keeps a stale lifecycle from holding a reference to
        // this screen.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // The launcher must be created during composition. On success, missing fields get fallbacks:
    // the name becomes "Host", the email becomes an empty string, and the provider id falls back
    // to the email. The sheet closes only on success; on failure the message goes into loginError
    // and the sheet stays open to show it.
    val googleSignInLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        GoogleAuthHelper.parseSignInResult(result.data).onSuccess { account ->
            viewModel.signInWithGoogle(
                displayName = account.displayName ?: "Host",
                email = account.email ?: "",
                avatarUrl = account.photoUrl?.toString(),
                googleProviderId = account.id ?: account.email
            )
            showAuthSheet = false
        }.onFailure { exception ->
            loginError = exception.localizedMessage ?: "Google Sign In failed"
        }
    }

    // The template labels are rebuilt on each composition and handed to QuickTemplates together
    // with the shared tripTitle state.
    val quickTemplates = listOf(
        "🏖️ Beach Roadtrip",
        "⛰️ Mountain Trek",
        "🌮 Weekend Food Crawl",
        "🏕️ Wild Camping",
        "🎉 Nightclub Crawl"
    )

    // The theme flag is read once here and passed down explicitly to every section and dialog.
    val isDark = LocalThemeIsDark.current

    // Padding is applied in a fixed order: the Scaffold insets first, then the navigation bar
    // inset, then 16dp at the sides. Sections are spaced 16dp apart by the LazyColumn.
    Scaffold(
        containerColor = MaterialTheme.colorScheme.background
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .navigationBarsPadding()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // 1. Header
            item {
                // The header receives a State wrapper from rememberUpdatedState rather than a
                // plain value, so reading it always yields the latest user.
                HomeHeader(
                    isDark = isDark,
                    currentUser = rememberUpdatedState(currentUser),
                    viewModel = viewModel,
                    onShowGuestSignOut = { show -> showGuestSignOutDialog = show },
                    onShowAuthSheet = { show -> showAuthSheet = show }
                )
            }

            // 2. Quick start templates
            item {
                // Unlike the header, this section receives the plain currentUser value, along with
                // the loading flag and the shared title state.
                QuickTemplates(
                    isDark = isDark,
                    currentUser = currentUser,
                    viewModel = viewModel,
                    onNavigateToCanvas = onNavigateToCanvas,
                    onShowAuthSheet = { show -> showAuthSheet = show },
                    quickTemplates = quickTemplates,
                    tripTitle = tripTitle,
                    isLoading = isLoading
                )
            }

            // 3. Join Canvas prompt
            item {
                // This prompt only toggles the flag; the dialog itself is drawn further down in
                // this composable.
                JoinCanvasPrompt(
                    isDark = isDark,
                    onShowJoinDialog = { show -> showJoinDialog = show }
                )
            }

            // 3b. Recent Trips Section
            if (recentTrips.isNotEmpty()) {
                // The recent-trips item is added to the list only when there is at least one
                // recent trip; otherwise the section is skipped entirely.
                item {
                    RecentTripsSection(
                        recentTrips = recentTrips,
                        isDark = isDark,
                        onNavigateToCanvas = onNavigateToCanvas,
                        viewModel = viewModel
                    )
                }
            }

            // 4. My group canvases
            item {
                // The canvases header is always shown, even when the user is signed out.
                CanvasesHeader(isDark = isDark, canvases = canvases)
            }

            // Branch order matters. With no user, the sign-in prompt shows whatever canvases
            // holds. With a user, an empty list and no load in progress, the empty message shows.
            // Otherwise each canvas gets a row. For example, with an empty list while isLoading is
            // true, the else branch adds zero items and the area stays blank until loading ends.
            if (currentUser == null) {
                item {
                    SignInPrompt { show -> showAuthSheet = show }
                }
            } else if (canvases.isEmpty() && !isLoading) {
                item {
                    EmptyCanvasesMessage()
                }
            } else {
                // Each row's callbacks capture their own canvas and store it as the delete or
                // leave target.
                items(canvases) { canvas ->
                    CanvasListItem(
                        canvas = canvas,
                        currentUser = currentUser,
                        onNavigateToCanvas = onNavigateToCanvas,
                        onRequestDelete = { deletingCanvas = canvas },
                        onRequestLeave = { leavingCanvas = canvas }
                    )
                }
            }

            // 5. Footer
            item {
                // The footer is always the last item, whichever branch ran above.
                FooterNote()
            }
        }
    }

    // Delete Confirmation
    if (deletingCanvas != null) {
        // On confirm, deleteCanvas is called with the current target's id and then the target is
        // cleared, which closes the dialog. Dismissing only clears the target.
        DeleteConfirmationDialog(
            title = "Delete \"${deletingCanvas?.title}\"?",
            message = "Are you sure you want to delete this trip canvas? This will permanently remove all cards, votes, and expenses.",
            onConfirm = {
                deletingCanvas?.let { viewModel.deleteCanvas(it.id) }
                deletingCanvas = null
            },
            onDismiss = {
                deletingCanvas = null
            }
        )
    }

    // Leave Confirmation
    if (leavingCanvas != null) {
        // The target is copied into a local value and leavingCanvas is cleared before leaveCanvas
        // is called, so the dialog closes at once. A failure reported later through onError then
        // opens the separate alert, rather than reopening this dialog.
        DeleteConfirmationDialog(
            title = "Leave Trip Crew?",
            message = "Are you sure you want to leave \"${leavingCanvas?.title}\"? You will lose access to this canvas unless invited again.",
            confirmLabel = "Leave Trip",
            onConfirm = {
                val targetCanvas = leavingCanvas
                leavingCanvas = null
                targetCanvas?.let {
                    viewModel.leaveCanvas(
                        canvasId = it.id,
                        onError = { err -> leaveErrorAlert = err }
                    )
                }
            },
            onDismiss = {
                leavingCanvas = null
            }
        )
    }

    // Leave trip error dialog (unsettled expenses)
    if (leaveErrorAlert != null) {
        // The error alert has only a confirm button; it and the outside-tap dismiss both clear
        // leaveErrorAlert, which hides the alert.
        AlertDialog(
            onDismissRequest = { leaveErrorAlert = null },
            confirmButton = {
                TextButton(onClick = { leaveErrorAlert = null }) {
                    OkButtonText()
                }
            },
            title = {
                Text(
                    "Trip Expenses Unsettled",
                    color = if (isDark) Color.White else Slate950,
                    fontWeight = FontWeight.Bold
                )
            },
            text = {
                Text(
                    leaveErrorAlert ?: "",
                    color = if (isDark) Slate300 else Slate700,
                    fontSize = 13.sp
                )
            },
            shape = RoundedCornerShape(18.dp),
            containerColor = if (isDark) SurfaceDark else Color.White
        )
    }

    // Auth Bottom Sheet
    if (showAuthSheet) {
        // hostOnly is always true here. Signing out from the sheet calls signOut on the view model
        // but leaves the sheet open.
        AuthBottomSheet(
            onDismiss = {
                showAuthSheet = false
            },
            isLoading = isLoading,
            errorMessage = loginError ?: error,
            currentUser = currentUser,
            onGoogleSignIn = {
                loginError = null
                val client = GoogleAuthHelper.getClient(context)
                client.signOut().addOnCompleteListener {
                    // The launch sits inside addOnCompleteListener, so it runs after the Google
                    // client's signOut finishes, whether or not that sign-out succeeded. Clearing
                    // the cached account first means the sign-in intent asks the user to pick an
                    // account again.
                    googleSignInLauncher.launch(client.signInIntent)
                }
            },
            onCustomTabSignIn = {
                GoogleAuthHelper.launchCustomTab(context)
                showAuthSheet = false
            },
            onSignOut = {
                viewModel.signOut()
            },
            hostOnly = true
        )
    }

    // Join Canvas Dialog
    if (showJoinDialog) {
        // For an input containing "/canvas/", the id is taken from the text after it, cut at the
        // first "?" and then at the first "/". For example, "x/canvas/abc123/?s=1" becomes
        // "abc123/?s=1", then "abc123/", then "abc123". Any other input is used as typed after
        // trimming.
        AlertDialog(
            onDismissRequest = { showJoinDialog = false },
            confirmButton = {
                Button(
                    onClick = {
                        val input = joinCodeInput.trim()
                        val finalId = if (input.contains("/canvas/")) {
                            input.substringAfter("/canvas/").substringBefore("?").substringBefore("/")
                        } else {
                            input
                        }
                        if (finalId.isNotBlank()) {
                            // The dialog is closed and the input reset before navigating, so
                            // neither remains set when this screen composes again.
                            showJoinDialog = false
                            joinCodeInput = ""
                            onNavigateToCanvas(finalId)
                        }
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = Indigo600)
                ) {
                    JoinButtonText()
                }
            },
            dismissButton = {
                TextButton(onClick = { showJoinDialog = false }) {
                    CancelButtonText(isDark = isDark)
                }
            },
            title = {
                Text(
                    "Join Trip Canvas",
                    color = if (isDark) Color.White else Slate950,
                    fontWeight = FontWeight.Bold
                )
            },
            text = {
                Column {
                    Text(
                        "Paste invite link or enter canvas code below:",
                        color = if (isDark) Slate400 else Slate600,
                        fontSize = 13.sp
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    // The field writes every keystroke straight to joinCodeInput; the input is
                    // parsed only when Join is pressed.
                    OutlinedTextField(
                        value = joinCodeInput,
                        onValueChange = { joinCodeInput = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { JoinCodePlaceholder(isDark = isDark) },
                        shape = RoundedCornerShape(10.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = if (isDark) Color.White else Slate950,
                            unfocusedTextColor = if (isDark) Color.White else Slate950,
                            focusedBorderColor = Indigo500,
                            unfocusedBorderColor = if (isDark) CardBorderDark else CardBorderLight
                        )
                    )
                }
            },
            containerColor = if (isDark) SurfaceDark else Color.White
        )
    }

    // Guest Sign Out Dialog
    if (showGuestSignOutDialog) {
        // The confirm button closes the dialog first and then calls signOut on the view model.
        AlertDialog(
            onDismissRequest = { showGuestSignOutDialog = false },
            confirmButton = {
                Button(
                    onClick = {
                        showGuestSignOutDialog = false
                        viewModel.signOut()
                    },
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Rose500)
                ) {
                    SignOutButtonText()
                }
            },
            dismissButton = {
                TextButton(onClick = { showGuestSignOutDialog = false }) {
                    StaySignedInButtonText(isDark = isDark)
                }
            },
            title = {
                Text(
                    text = "Sign Out?",
                    color = if (isDark) Color.White else Slate950,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Black
                )
            },
            text = {
                Text(
                    text = "Guest trips will be removed from this device. You will need the invite link to reopen them.",
                    color = if (isDark) Slate300 else Slate700,
                    fontSize = 13.sp,
                    lineHeight = 18.sp
                )
            },
            shape = RoundedCornerShape(18.dp),
            containerColor = if (isDark) Slate900 else Color.White
        )
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// CANVAS ITEM COMPONENT
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun CanvasItemCard(
    canvas: CanvasDto,
    isHost: Boolean = true,
    onClick: () -> Unit,
    onDelete: () -> Unit,
    onLeave: () -> Unit = {}
) {
    // Card colours come from getTripThemeStyle, using the canvas title and the dark-mode flag, so
    // the same title always gets the same gradient, border, pill colours and emoji.
    val isDark = LocalThemeIsDark.current
    val theme = getTripThemeStyle(canvas.title, isDark)
    val cardShape = RoundedCornerShape(20.dp)

    // The Card's own container is transparent, so the gradient from the modifier shows through.
    // The clip comes before the background and clickable, which keeps both the gradient and the
    // ripple inside the rounded corners.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clip(cardShape)
            .background(
                brush = Brush.linearGradient(theme.cardGradientColors)
            )
            .border(1.5.dp, theme.borderColor, cardShape)
            .clickable(onClick = onClick),
        shape = cardShape,
        colors = CardDefaults.cardColors(containerColor = Color.Transparent)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // weight(1f) gives the title block all the width left over, so the trailing icon
            // button keeps its size when titles are long.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Colored theme emoji icon box in list
                Box(
                    modifier = Modifier
                        .size(46.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(theme.pillBg)
                        .border(1.dp, theme.pillBorder, RoundedCornerShape(14.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = theme.emoji, fontSize = 22.sp)
                }

                Spacer(modifier = Modifier.width(12.dp))

                Column {
                    Text(
                        text = canvas.title,
                        color = if (isDark) Color.White else Slate950,
                        fontWeight = FontWeight.Black,
                        style = MaterialTheme.typography.titleMedium
                    )
                    Spacer(modifier = Modifier.height(3.dp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Only one badge is shown, chosen in this order: an ended trip shows
                        // "Completed", even for a host; otherwise a host sees "Host"; everyone
                        // else sees "Joined Crew".
                        if (canvas.tripEnded) {
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(6.dp))
                                    .background(if (isDark) Slate800 else Slate200)
                                    .border(
                                        width = 0.5.dp,
                                        color = if (isDark) Slate700 else Slate300,
                                        shape = RoundedCornerShape(6.dp)
                                    )
                                    .padding(horizontal = 6.dp, vertical = 2.dp)
                            ) {
                                Text(
                                    text = "🏁 Completed",
                                    color = if (isDark) Slate300 else Slate700,
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        } else if (isHost) {
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(6.dp))
                                    .background(theme.pillBg)
                                    .border(
                                        width = 0.5.dp,
                                        color = theme.pillBorder,
                                        shape = RoundedCornerShape(6.dp)
                                    )
                                    .padding(horizontal = 6.dp, vertical = 2.dp)
                            ) {
                                Text(
                                    text = "👑 Host",
                                    color = theme.pillTextColor,
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        } else {
                            // The joined-crew badge uses fixed emerald colours with 0.2 and 0.4
                            // alpha instead of the trip theme; only its text colour changes
                            // between dark and light mode.
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(6.dp))
                                    .background(Emerald500.copy(alpha = 0.2f))
                                    .border(
                                        width = 0.5.dp,
                                        color = Emerald500.copy(alpha = 0.4f),
                                        shape = RoundedCornerShape(6.dp)
                                    )
                                    .padding(horizontal = 6.dp, vertical = 2.dp)
                            ) {
                                Text(
                                    text = "🎒 Joined Crew",
                                    color = if (isDark) Emerald300 else Emerald600,
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                        // Shows the card count as the number of stops, with "Host" used when
                        // hostName is null, for example "4 stops • Host".
                        Text(
                            text = "${canvas.cardCount} stops • ${canvas.hostName ?: "Host"}",
                            color = if (isDark) Slate400 else Slate600,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            }

            // The same isHost flag picks the trailing action: hosts get delete and everyone else
            // gets leave. onLeave defaults to a no-op, so a caller that omits it gets a leave
            // button that does nothing.
            if (isHost) {
                IconButton(onClick = onDelete) {
                    DeleteIconContent(isDark = isDark)
                }
            } else {
                IconButton(onClick = onLeave) {
                    LeaveIconContent(isDark = isDark)
                }
            }
        }
    }
}
