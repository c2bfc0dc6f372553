/*
 * Declares the app's fixed colour set as top-level Compose Color values: hue scales plus dark and
 * light background, surface, card and border roles for the theme to reference. Each value is an
 * ARGB Long passed to Color(Long). The leading FF byte makes every colour fully opaque. Within
 * each scale, a higher numeric suffix is a darker shade, from near-white tints at 50 to near-black
 * at 950. The values hold no state and take no calls, so any code that imports the package can
 * read them in any order.
 */
package com.branelor.app.ui.theme

import androidx.compose.ui.graphics.Color

// ─── Indigo palette ───────────────────────────────────────────────────────────
val Indigo50: Color = Color(0xFFEEF2FF)
val Indigo100: Color = Color(0xFFE0E7FF)
val Indigo200: Color = Color(0xFFC7D2FE)
val Indigo300: Color = Color(0xFFA5B4FC)
val Indigo400: Color = Color(0xFF818CF8)
val Indigo500: Color = Color(0xFF6366F1)
val Indigo600: Color = Color(0xFF4F46E5)
val Indigo700: Color = Color(0xFF4338CA)
val Indigo950: Color = Color(0xFF1E1B4B)

// ─── Emerald palette ──────────────────────────────────────────────────────────
val Emerald300: Color = Color(0xFF6EE7B7)
/**
 * Emerald50 to Emerald200 and Emerald950 are declared further down, beside teal and lime. They are
 * plain constants with no initializer depending on another, so the split has no effect on their
 * values.
 */
val Emerald400: Color = Color(0xFF34D399)
val Emerald500: Color = Color(0xFF10B981)
val Emerald600: Color = Color(0xFF059669)
val Emerald800: Color = Color(0xFF065F46)

// ─── Background / surface / card ─────────────────────────────────────────────
val BackgroundDark: Color = Color(0xFF0B0F19)
/**
 * The dark roles rise in lightness from background to surface to card to card border. Each layer
 * stays visible against the one beneath it, so changing one value should keep that order.
 */
val SurfaceDark: Color = Color(0xFF111827)
val CardDark: Color = Color(0xFF1F2937)
val CardBorderDark: Color = Color(0xFF374151)
/**
 * BackgroundLight equals Slate50 and CardBorderLight equals Slate200. SurfaceLight and CardLight
 * are both pure white, so in the light theme a card is set apart from its surface only by its
 * border colour.
 */
val BackgroundLight: Color = Color(0xFFF8FAFC)
val SurfaceLight: Color = Color(0xFFFFFFFF)
val CardLight: Color = Color(0xFFFFFFFF)
val CardBorderLight: Color = Color(0xFFE2E8F0)

// ─── Slate palette ────────────────────────────────────────────────────────────
val Slate50: Color = Color(0xFFF8FAFC)
val Slate100: Color = Color(0xFFF1F5F9)
val Slate200: Color = Color(0xFFE2E8F0)
val Slate300: Color = Color(0xFFCBD5E1)
val Slate400: Color = Color(0xFF94A3B8)
val Slate500: Color = Color(0xFF64748B)
val Slate600: Color = Color(0xFF475569)
val Slate700: Color = Color(0xFF334155)
val Slate800: Color = Color(0xFF1E293B)
val Slate900: Color = Color(0xFF0F172A)
val Slate950: Color = Color(0xFF020617)

// ─── Amber / orange palette ──────────────────────────────────────────────────
val Amber50: Color = Color(0xFFFFFBEB)
val Amber100: Color = Color(0xFFFEF3C7)
val Amber200: Color = Color(0xFFFDE68A)
val Amber300: Color = Color(0xFFFCD34D)
val Amber400: Color = Color(0xFFFBBF24)
val Amber500: Color = Color(0xFFF59E0B)
val Amber600: Color = Color(0xFFD97706)
val Amber700: Color = Color(0xFFB45309)
val Amber800: Color = Color(0xFF92400E)
val Amber950: Color = Color(0xFF451A03)
/**
 * Orange, Cyan, Fuchsia, Pink and Teal carry only a few stops each. These are mostly pale 100 and
 * 200 tints and a very dark 950, with a 400 in most of them and a 500 for cyan, so only those
 * suffixes exist to reference.
 */
val Orange100: Color = Color(0xFFFFEDD5)
val Orange200: Color = Color(0xFFFED7AA)
val Orange400: Color = Color(0xFFFB923C)
val Orange950: Color = Color(0xFF431407)

// ─── Sky / cyan palette ───────────────────────────────────────────────────────
val Sky50: Color = Color(0xFFF0F9FF)
val Sky100: Color = Color(0xFFE0F2FE)
val Sky200: Color = Color(0xFFBAE6FD)
val Sky300: Color = Color(0xFF7DD3FC)
val Sky400: Color = Color(0xFF38BDF8)
val Sky500: Color = Color(0xFF0EA5E9)
val Sky600: Color = Color(0xFF0284C7)
val Sky950: Color = Color(0xFF082F49)
val Cyan100: Color = Color(0xFFCFFAFE)
val Cyan200: Color = Color(0xFFA5F3FC)
val Cyan400: Color = Color(0xFF22D3EE)
val Cyan500: Color = Color(0xFF06B6D4)
val Cyan950: Color = Color(0xFF083344)

// ─── Purple / fuchsia palette ────────────────────────────────────────────────
val Purple50: Color = Color(0xFFFAF5FF)
val Purple100: Color = Color(0xFFF3E8FF)
val Purple200: Color = Color(0xFFE9D5FF)
val Purple300: Color = Color(0xFFD8B4FE)
val Purple400: Color = Color(0xFFC084FC)
val Purple500: Color = Color(0xFFA855F7)
val Purple600: Color = Color(0xFF9333EA)
val Purple950: Color = Color(0xFF3B0764)
val Fuchsia100: Color = Color(0xFFFAE8FF)
val Fuchsia200: Color = Color(0xFFF5D0FE)
val Fuchsia400: Color = Color(0xFFE879F9)
val Fuchsia950: Color = Color(0xFF4A044E)

// ─── Rose / pink palette ──────────────────────────────────────────────────────
val Rose50: Color = Color(0xFFFFF1F2)
val Rose100: Color = Color(0xFFFFE4E6)
val Rose200: Color = Color(0xFFFECDD3)
val Rose400: Color = Color(0xFFFB7185)
val Rose500: Color = Color(0xFFF43F5E)
val Rose600: Color = Color(0xFFE11D48)
val Rose950: Color = Color(0xFF4C0519)
val Pink100: Color = Color(0xFFFCE7F3)
val Pink200: Color = Color(0xFFFBCFE8)
val Pink950: Color = Color(0xFF500724)

// ─── Emerald / teal / lime palette ───────────────────────────────────────────
val Emerald50: Color = Color(0xFFECFDF5)
val Emerald100: Color = Color(0xFFD1FAE5)
val Emerald200: Color = Color(0xFFA7F3D0)
val Emerald950: Color = Color(0xFF022C22)
val Teal100: Color = Color(0xFFCCFBF1)
val Teal200: Color = Color(0xFF99F6E4)
val Teal400: Color = Color(0xFF2DD4BF)
val Teal950: Color = Color(0xFF042F2E)
val Lime50: Color = Color(0xFFF7FEE7)
val Lime100: Color = Color(0xFFECFCCB)
val Lime200: Color = Color(0xFFD9F99D)
val Lime300: Color = Color(0xFFBEF264)
val Lime400: Color = Color(0xFFA3E635)
val Lime500: Color = Color(0xFF84CC16)
val Lime600: Color = Color(0xFF65A30D)
val Lime950: Color = Color(0xFF1A2E05)

// ─── Itinerary accents and borders ────────────────────────────────────────────
val TealPrimary: Color = Color(0xFF14B8A6)
/**
 * TealPrimary and TealDark stand apart from the numbered Teal scale and are named by role, with
 * TealDark the darker one. BorderDark is lighter than CardBorderDark, so an edge drawn with it
 * shows more strongly against CardDark.
 */
val TealDark: Color = Color(0xFF0F766E)
val BorderDark: Color = Color(0xFF4B5563)
