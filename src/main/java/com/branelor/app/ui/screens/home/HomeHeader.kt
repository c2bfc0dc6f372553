/*
 * Draws the home list's header row. The left side holds the brand logo and a two-line title. The
 * right side holds a theme toggle and then either a signed-in user pill or a sign-in button,
 * chosen from currentUser.value, so the header recomposes when that State changes. Sign-out clicks
 * branch on guest status: guests get onShowGuestSignOut(true), and everyone else triggers
 * viewModel.signOut() directly. The sign-in button only passes true to onShowAuthSheet, and the
 * caller decides what that shows.
 */
package com.branelor.app.ui.screens.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.branelor.app.R
import com.branelor.app.data.model.UserDto
import com.branelor.app.data.model.UserRole
import com.branelor.app.ui.components.ThemeToggle
import com.branelor.app.ui.components.UserAvatar
import com.branelor.app.ui.theme.CardBorderDark
import com.branelor.app.ui.theme.CardBorderLight
import com.branelor.app.ui.theme.CardDark
import com.branelor.app.ui.theme.CardLight
import com.branelor.app.ui.theme.Indigo400
import com.branelor.app.ui.theme.Indigo500
import com.branelor.app.ui.theme.Indigo600
import com.branelor.app.ui.theme.Slate950

/**
 * As an extension of LazyItemScope, this can only be called from inside a lazy list item. isDark
 * picks every light or dark color used below, and the function keeps no state of its own apart
 * from the two remembered click lambdas.
 */
@Composable
internal fun LazyItemScope.HomeHeader(
    isDark: Boolean,
    currentUser: State<UserDto?>,
    viewModel: HomeViewModel,
    onShowGuestSignOut: (Boolean) -> Unit,
    onShowAuthSheet: (Boolean) -> Unit,
) {
    // ── Top Bar (Icon + String Pair) ──
    Spacer(Modifier.height(12.dp))
    // SpaceBetween pushes the brand group left and the actions right. The brand group's weight(1f,
    // fill = false) makes the Row measure it after the unweighted action row, so it gets only the
    // leftover width and can shrink. Its titles then ellipsize instead of pushing the actions off
    // screen.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // App icon + text pair
        Row(
            modifier = Modifier.weight(1f, fill = false),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Clip and border use the same 13dp rounded shape so the 35%-alpha indigo outline
            // follows the clipped corners of the 40dp logo.
            Image(
                painter = painterResource(id = R.drawable.ic_brand_logo),
                contentDescription = "Trip Is On Logo",
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(13.dp))
                    .border(1.dp, Indigo500.copy(alpha = 0.35f), RoundedCornerShape(13.dp))
            )
            Spacer(Modifier.width(10.dp))
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // The app title is limited to one line and ellipsized when the weighted group is
                // squeezed narrower than its text.
                Text(
                    "Trip Is On",
                    color = if (isDark) Color.White else Slate950,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Black,
                    letterSpacing = (-0.4).sp,
                    lineHeight = 21.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Spacer(Modifier.height(2.dp))
                // Setting softWrap to false together with maxLines 1 keeps the tagline on a single
                // line even at 8.5sp, and cuts it with an ellipsis rather than wrapping.
                Text(
                    "Group Hangout & Trip Planner",
                    color = if (isDark) Indigo400 else Indigo600,
                    fontSize = 8.5.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 11.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                )
            }
        }

        // This fixed 8dp gap keeps the two groups apart even when SpaceBetween has no spare width
        // left to distribute.
        Spacer(Modifier.width(8.dp))

        // Right side actions Row
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ThemeToggle(Modifier.size(36.dp), false)

            // Reading currentUser.value here subscribes this composable to the State, so a sign-in
            // or sign-out swaps the pill and the button on the next recomposition.
            if (currentUser.value != null) {
                // Name/avatar pill card
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(20.dp))
                        .background(if (isDark) CardDark else CardLight)
                        .border(
                            1.dp,
                            if (isDark) CardBorderDark else CardBorderLight,
                            RoundedCornerShape(20.dp)
                        )
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The safe calls re-read the State value rather than reusing the checked
                        // one, so each field is read separately.
                        UserAvatar(
                            name = currentUser.value?.displayName,
                            avatarUrl = currentUser.value?.avatarUrl,
                            role = currentUser.value?.role,
                            size = 24.dp
                        )
                        Spacer(Modifier.width(5.dp))
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The name is capped at 70dp so long names ellipsize inside the pill,
                            // and a null displayName shows "User".
                            Text(
                                currentUser.value?.displayName ?: "User",
                                modifier = Modifier.widthIn(max = 70.dp),
                                color = if (isDark) Color.White else Slate950,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            // A user counts as a guest if the role is GUEST or isAnonymous is
                            // true. A null isAnonymous counts as false, so a non-GUEST role with
                            // isAnonymous null shows "Trip Host".
                            val isGuest = currentUser.value?.role == UserRole.GUEST || currentUser.value?.isAnonymous == true
                            Text(
                                if (isGuest) "Guest Crew" else "Trip Host",
                                color = if (isDark) Indigo400 else Indigo600,
                                fontSize = 8.5.sp,
                                fontWeight = FontWeight.Bold,
                                maxLines = 1,
                            )
                        }
                        Spacer(Modifier.width(4.dp))

                        // Logout mini button
                        val onSignOutClick = remember(currentUser, viewModel) {
                            {
                                // Guest status is recomputed when the button is clicked instead of
                                // being captured at composition. The lambda is remembered against
                                // the State object and viewModel, not against the value, so it
                                // must read the value fresh to see the current user.
                                val isGuest = currentUser.value?.role == UserRole.GUEST || currentUser.value?.isAnonymous == true
                                if (isGuest) {
                                    onShowGuestSignOut(true)
                                } else {
                                    // A non-guest signs out immediately, with no confirmation
                                    // step, while a guest goes through the callback.
                                    viewModel.signOut()
                                }
                            }
                        }
                        // The button is shrunk to 22dp so it fits inside the pill's 4dp vertical
                        // padding next to the 24dp avatar.
                        IconButton(
                            onClick = onSignOutClick,
                            modifier = Modifier.size(22.dp)
                        ) {
                            HomeSignOutIcon(isDark = isDark)
                        }
                    }
                }
            } else {
                // Minimal button for sign in if none
                val onSignInClick = remember {
                    { onShowAuthSheet(true) }
                }
                // The button has a fixed 34dp height, uses Indigo600 in both themes, and has 12dp
                // horizontal padding, which keeps it compact beside the 36dp theme toggle.
                Button(
                    onClick = onSignInClick,
                    modifier = Modifier.height(34.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Indigo600),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                ) {
                    SignInButtonText()
                }
            }
        }
    }
}
