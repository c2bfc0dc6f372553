/*
 * Adds an endless bobbing-and-tilting motion to any element through a composed modifier, so each
 * element keeps its own remembered transition. Two float animations share one infinite transition
 * and feed an offset and a rotation.
 */
package com.branelor.app.ui.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Floating + subtle rotation animation.
 * Vertical travel, rotation degree and duration are configurable.
 */
fun Modifier.floatingIconAnimation(
    verticalTravel: Dp = 8.dp,
    rotationDegree: Float = 4f,
    durationMillis: Int = 3200
): Modifier = composed {
    val infiniteTransition = rememberInfiniteTransition(label = "floatingAnimation")
    // Runs 0 to minus the travel, because negative y moves up; each leg takes half the duration
    // (integer division, 3200 gives 1600 ms), so one full bob equals durationMillis.
    val offsetY by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = -verticalTravel.value,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis / 2, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "offsetY"
    )
    // Each sweep takes the full duration, so with defaults it tilts from -4 to 4 degrees over 3200
    // ms: half the bob's speed.
    val rotation by infiniteTransition.animateFloat(
        initialValue = -rotationDegree,
        targetValue = rotationDegree,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "rotation"
    )
    // Converts the raw float back to dp for the offset, then rotates the already shifted element.
    this
        .offset(y = offsetY.dp)
        .rotate(rotation)
}
