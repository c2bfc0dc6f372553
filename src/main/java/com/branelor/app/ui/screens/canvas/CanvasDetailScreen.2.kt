package com.branelor.app.ui.screens.canvas

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.branelor.app.data.model.CanvasDto
import com.branelor.app.data.model.CardDto
import com.branelor.app.data.model.ExpenseActivityLogDto
import com.branelor.app.data.model.ExpenseDto
import com.branelor.app.data.model.ItineraryResponseDto
import com.branelor.app.data.model.UserDto
import com.branelor.app.data.remote.GoogleAuthHelper

fun readCanvas(canvas: State<CanvasDto?>): CanvasDto? = canvas.value
private fun readCards(cards: State<List<CardDto>>): List<CardDto> = cards.value
private fun readExpenses(expenses: State<List<ExpenseDto>>): List<ExpenseDto> = expenses.value
private fun readActivityLogs(activityLogs: State<List<ExpenseActivityLogDto>>): List<ExpenseActivityLogDto> = activityLogs.value
private fun readMembers(members: State<List<UserDto>>): List<UserDto> = members.value
private fun readCurrentUser(currentUser: State<UserDto?>): UserDto? = currentUser.value
private fun readIsLoading(isLoading: State<Boolean>): Boolean = isLoading.value
private fun readIsJoining(isJoining: State<Boolean>): Boolean = isJoining.value
private fun readIsGenerating(isGenerating: State<Boolean>): Boolean = isGenerating.value
private fun readGeneratedItinerary(generatedItinerary: State<ItineraryResponseDto?>): ItineraryResponseDto? = generatedItinerary.value
private fun readError(error: State<String?>): String? = error.value

fun readSelectedTab(selectedTabIndex: MutableState<Int>): Int = selectedTabIndex.value
fun writeSelectedTab(selectedTabIndex: MutableState<Int>, value: Int) { selectedTabIndex.value = value }
private fun readActiveSubSection(activeSubSection: MutableState<String>): String = activeSubSection.value
private fun writeActiveSubSection(activeSubSection: MutableState<String>, value: String) { activeSubSection.value = value }
private fun readShowAddCardSheet(showAddCardSheet: MutableState<Boolean>): Boolean = showAddCardSheet.value
private fun writeShowAddCardSheet(showAddCardSheet: MutableState<Boolean>, value: Boolean) { showAddCardSheet.value = value }
private fun readShowAiDialog(showAiDialog: MutableState<Boolean>): Boolean = showAiDialog.value
private fun writeShowAiDialog(showAiDialog: MutableState<Boolean>, value: Boolean) { showAiDialog.value = value }
private fun readShowCrewDialog(showCrewDialog: MutableState<Boolean>): Boolean = showCrewDialog.value
private fun writeShowCrewDialog(showCrewDialog: MutableState<Boolean>, value: Boolean) { showCrewDialog.value = value }
private fun readShowEndTripDialog(showEndTripDialog: MutableState<Boolean>): Boolean = showEndTripDialog.value
fun writeShowEndTripDialog(showEndTripDialog: MutableState<Boolean>, value: Boolean) { showEndTripDialog.value = value }
private fun readShowReopenTripDialog(showReopenTripDialog: MutableState<Boolean>): Boolean = showReopenTripDialog.value
fun writeShowReopenTripDialog(showReopenTripDialog: MutableState<Boolean>, value: Boolean) { showReopenTripDialog.value = value }
private fun readEditingCard(editingCard: MutableState<CardDto?>): CardDto? = editingCard.value
private fun writeEditingCard(editingCard: MutableState<CardDto?>, value: CardDto?) { editingCard.value = value }
private fun readDeletingCard(deletingCard: MutableState<CardDto?>): CardDto? = deletingCard.value
private fun writeDeletingCard(deletingCard: MutableState<CardDto?>, value: CardDto?) { deletingCard.value = value }
private fun readShowJoinSheet(showJoinSheet: MutableState<Boolean>): Boolean = showJoinSheet.value
private fun writeShowJoinSheet(showJoinSheet: MutableState<Boolean>, value: Boolean) { showJoinSheet.value = value }
private fun readHasPromptedJoin(hasPromptedJoin: MutableState<Boolean>): Boolean = hasPromptedJoin.value
private fun writeHasPromptedJoin(hasPromptedJoin: MutableState<Boolean>, value: Boolean) { hasPromptedJoin.value = value }
private fun readShowOptionsMenu(showOptionsMenu: MutableState<Boolean>): Boolean = showOptionsMenu.value
fun writeShowOptionsMenu(showOptionsMenu: MutableState<Boolean>, value: Boolean) { showOptionsMenu.value = value }
private fun readShowLeaveTripDialog(showLeaveTripDialog: MutableState<Boolean>): Boolean = showLeaveTripDialog.value
fun writeShowLeaveTripDialog(showLeaveTripDialog: MutableState<Boolean>, value: Boolean) { showLeaveTripDialog.value = value }
private fun readUnsettledLeaveWarning(unsettledLeaveWarning: MutableState<String?>): String? = unsettledLeaveWarning.value
fun writeUnsettledLeaveWarning(unsettledLeaveWarning: MutableState<String?>, value: String?) { unsettledLeaveWarning.value = value }

// Shares an invite link; the invite token is appended when the canvas has one.
fun shareTripInvite(context: Context, canvasId: String, canvas: State<CanvasDto?>) {
    val shareIntent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        val token = readCanvas(canvas)?.inviteToken
        // A blank token is treated the same as a missing one, so the link never ends in an empty
        // "token=" parameter.
        val link = if (!token.isNullOrBlank()) {
            "https://share.example/canvas/$canvasId?token=$token"
        } else {
            "https://share.example/canvas/$canvasId"
        }
        // The canvas is read again here, so a null canvas gives the subject "Join our trip on Trip
        // Is On!".
        val canvasTitle = readCanvas(canvas)?.title ?: "our trip"
        putExtra(Intent.EXTRA_SUBJECT, "Join $canvasTitle on Trip Is On!")
        putExtra(
            Intent.EXTRA_TEXT,
            "🎒 Join our trip planning crew on Trip Is On!\n\nVote on stops and split expenses here:\n$link"
        )
    }
    // No FLAG_ACTIVITY_NEW_TASK is set, so the context must be an Activity context for this call
    // to start the chooser.
    context.startActivity(Intent.createChooser(shareIntent, "Share Trip Canvas"))
}


private fun onSignInResult(viewModel: CanvasDetailViewModel, showJoinSheet: MutableState<Boolean>, result: ActivityResult) {
        // Only success is handled; on failure nothing is shown and the join sheet stays open.
        val parsed = GoogleAuthHelper.parseSignInResult(result.data)
        parsed.onSuccess { account ->
            viewModel.signInWithGoogle(
                displayName = account.displayName ?: "Host",
                email = account.email ?: "",
                avatarUrl = account.photoUrl?.toString(),
                providerId = account.id ?: account.email
            ) { success ->
                if (success) {
                    // The sheet closes only after the view model reports success, so a failed
                    // sign-in leaves it open for another try.
                    writeShowJoinSheet(showJoinSheet, false)
                }
            }
        }
    }

private fun onDismissAiDialog(
    viewModel: CanvasDetailViewModel,
    showAiDialog: MutableState<Boolean>
) {
    writeShowAiDialog(showAiDialog, false)
    // The generated itinerary is cleared so that reopening the dialog does not show the previous
    // result.
    viewModel.clearGeneratedItinerary()
}

private fun onImportStops(
    viewModel: CanvasDetailViewModel,
    context: Context,
    activeSubSection: MutableState<String>,
    selectedTabIndex: MutableState<Int>,
    showAiDialog: MutableState<Boolean>,
    stops: List<Any>,
    targetStatus: String
) {
    viewModel.batchImportStops(stops, targetStatus)
    // Only the exact string "CONFIRMED" routes to SCHEDULE; any other status lands in IDEAS.
    if (targetStatus == "CONFIRMED") {
        writeActiveSubSection(activeSubSection, "SCHEDULE")
        // The count is the size of the requested list, not a confirmed result. For example,
        // importing 3 stops as "CONFIRMED" shows "🚀 3 stops locked into Timeline!" even before the
        // import finishes.
        Toast.makeText(context, "🚀 ${stops.size} stops locked into Timeline!", Toast.LENGTH_SHORT).show()
    } else {
        writeActiveSubSection(activeSubSection, "IDEAS")
        Toast.makeText(context, "💡 ${stops.size} ideas added to board for crew voting!", Toast.LENGTH_SHORT).show()
    }
    // Tab 0 is selected after the sub-section is set, so the view opens on the section that was
    // just filled.
    writeSelectedTab(selectedTabIndex, 0)
    writeShowAiDialog(showAiDialog, false)
}


private fun onLeaveTrip(
    viewModel: CanvasDetailViewModel,
    onNavigateBack: () -> Unit,
    unsettledLeaveWarning: MutableState<String?>
) {
    // Navigation happens only on success; an error message is stored as the unsettled-leave
    // warning instead.
    viewModel.leaveTrip(
        onSuccess = { onNavigateBack() },
        onError = { msg -> writeUnsettledLeaveWarning(unsettledLeaveWarning, msg) }
    )
}

private fun onJoinWithCurrentUser(
    viewModel: CanvasDetailViewModel,
    currentUser: State<UserDto?>,
    showJoinSheet: MutableState<Boolean>
) {
    val user = readCurrentUser(currentUser)
    // With no current user this does nothing and the join sheet stays open.
    if (user != null) {
        viewModel.joinCanvas(user.displayName, user.avatarUrl, user.id) { writeShowJoinSheet(showJoinSheet, false) }
    }
}

private fun onJoinAsGuest(
    viewModel: CanvasDetailViewModel,
    showJoinSheet: MutableState<Boolean>,
    guestName: String,
    vibeEmoji: String
) {
    // The vibe emoji goes in the slot that the signed-in path uses for the avatar URL, and the
    // null id marks a guest join.
    viewModel.joinCanvas(guestName, vibeEmoji, null) {
        writeShowJoinSheet(showJoinSheet, false)
    }
}

private fun onLaunchGoogleSignIn(googleSignInLauncher: ManagedActivityResultLauncher<android.content.Intent, ActivityResult>, context: Context) {
    val client = GoogleAuthHelper.getClient(context)
    val signInIntent = client.signInIntent
    // The sign-in result comes back through the launcher's callback, not from this call.
    googleSignInLauncher.launch(signInIntent)
}

private fun onConfirmLeaveTrip(
    viewModel: CanvasDetailViewModel,
    showLeaveTripDialog: MutableState<Boolean>,
    onNavigateBack: () -> Unit,
    unsettledLeaveWarning: MutableState<String?>
) {
    // The dialog closes before the leave request runs, so an error surfaces through the warning
    // state, not the dialog.
    writeShowLeaveTripDialog(showLeaveTripDialog, false)
    viewModel.leaveTrip(
        onSuccess = { onNavigateBack() },
        onError = { msg -> writeUnsettledLeaveWarning(unsettledLeaveWarning, msg) }
    )
}
