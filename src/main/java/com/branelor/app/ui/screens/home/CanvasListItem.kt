package com.branelor.app.ui.screens.home

import androidx.compose.runtime.Composable
import com.branelor.app.data.model.CanvasDto
import com.branelor.app.data.model.UserDto

/**
 * One row of "my canvases", drawn by CanvasItemCard. The row is the host's when the server marks
 * the canvas as hosted by this user or its hostId is the user's id (a list fetched without the
 * flag still knows its own canvases); the host gets delete, anyone else leave.
 */
@Composable
internal fun CanvasListItem(
    canvas: CanvasDto,
    currentUser: UserDto?,
    onNavigateToCanvas: (String) -> Unit,
    onRequestDelete: () -> Unit,
    onRequestLeave: () -> Unit,
) {
    CanvasItemCard(
        canvas = canvas,
        isHost = canvas.isHost == true || canvas.hostId == currentUser?.id,
        onClick = { onNavigateToCanvas(canvas.id) },
        onDelete = onRequestDelete,
        onLeave = onRequestLeave
    )
}
