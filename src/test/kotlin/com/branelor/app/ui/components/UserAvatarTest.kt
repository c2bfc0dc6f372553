/*
 * Pins down the precedence in getAvatarEmoji. A host gets the crown; otherwise a stored emoji
 * avatar is shown; otherwise a hash of the name picks a member emoji. Blank or null names hash the
 * same as "User".
 */
package com.branelor.app.ui.components

import com.branelor.app.data.model.UserRole
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class UserAvatarTest {
    @Test fun hostsGetTheCrownAndIsHostOverridesTheRole() {
        assertEquals("👑", getAvatarEmoji("Asha", "🎸", UserRole.HOST))
        assertEquals("👑", getAvatarEmoji("Mia", role = UserRole.GUEST, isHost = true))
        // An explicit isHost = false overrides a HOST role.
        assertNotEquals("👑", getAvatarEmoji("Asha", role = UserRole.HOST, isHost = false))
    }

    @Test fun anEmojiAvatarIsShownAndAPhotoUrlIsNot() {
        assertEquals("🎸", getAvatarEmoji("Mia", "emoji:🎸"))
        // Both the "emoji:" prefix and surrounding spaces are stripped.
        assertEquals("🚀", getAvatarEmoji("Mia", " 🚀 "))
        assertEquals(getAvatarEmoji("Mia"), getAvatarEmoji("Mia", "https://photos.example/mia.png"))
    }

    @Test fun otherwiseTheNameHashPicksAStableMemberEmoji() {
        assertEquals("📊", getAvatarEmoji("A")) // 65 % 9 picks the third member emoji
        assertEquals(getAvatarEmoji("Ravi"), getAvatarEmoji(" Ravi "))
        assertEquals(getAvatarEmoji("User"), getAvatarEmoji("  "))
        assertEquals(getAvatarEmoji("User"), getAvatarEmoji(null))
        val names = listOf("Asha", "Ravi", "Mia", "Lena", "Tomas", "Priya", "Sam", "Noor", "Kai", "Zoe")
        // None of these names may hash to the crown.
        names.forEach { assertNotEquals("👑", getAvatarEmoji(it)) }
    }
}
