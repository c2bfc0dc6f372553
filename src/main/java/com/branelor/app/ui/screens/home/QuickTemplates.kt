/*
 * Wraps the quick-start content in a full-width Card and passes along the view model, callbacks,
 * template list and the caller's tripTitle state unchanged. The card's look comes from isDark: an
 * outlined border and a container color. The signed-in user and the loading flag go to the content
 * as State objects, while tripTitle stays a MutableState the caller owns, so typing or picking a
 * template changes the caller's value.
 */
package com.branelor.app.ui.screens.home

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.branelor.app.data.model.UserDto
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.CardBorderLight
import com.branelor.app.ui.theme.CardDark
import com.branelor.app.ui.theme.CardLight

/**
 * The "Start Canvas" card: its content is StartCanvasCardContent. The user and loading flag are
 * handed on as States so the card's content reads them where it uses them.
 */
@Composable
internal fun QuickTemplates(
    isDark: Boolean,
    currentUser: UserDto?,
    viewModel: HomeViewModel,
    onNavigateToCanvas: (String) -> Unit,
    onShowAuthSheet: (Boolean) -> Unit,
    quickTemplates: List<String>,
    tripTitle: MutableState<String>,
    isLoading: Boolean,
) {
    // Border and shape share the 20dp radius, so the outline follows the card's clipped corners.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, if (isDark) CardBorderDark else CardBorderLight, RoundedCornerShape(20.dp)),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = if (isDark) CardDark else CardLight)
    ) {
        // rememberUpdatedState keeps one State per call site and sets it to the newest argument on
        // each recomposition, so the content always reads the current user and loading flag.
        StartCanvasCardContent(
            isDark = isDark,
            currentUser = rememberUpdatedState(currentUser),
            viewModel = viewModel,
            onNavigateToCanvas = onNavigateToCanvas,
            onShowAuthSheet = onShowAuthSheet,
            quickTemplates = quickTemplates,
            tripTitle = tripTitle,
            isLoading = rememberUpdatedState(isLoading),
        )
    }
}
