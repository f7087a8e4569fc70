/*
 * Checks that InviteFriends.normalizePhone turns contact-book numbers into bare digits. Separators
 * and a +86 or 86 country prefix are removed, as are the 17951 and 12593 dial prefixes. A landline
 * keeps its leading zero, and null input gives null.
 */
package com.dratavik.hhmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendsPhoneTest {

    @Test
    public void contactNumbersLoseSeparatorsAndDialPrefixes() {
        assertEquals("13800138000", InviteFriends.normalizePhone("+86 138-0013-8000"));
        assertEquals("13800138000", InviteFriends.normalizePhone("8613800138000"));
        assertEquals("13800138000", InviteFriends.normalizePhone("17951 13800138000"));
        assertEquals("13800138000", InviteFriends.normalizePhone("1259313800138000"));
        // A number without a known prefix only loses its dash, so the leading 0 stays.
        assertEquals("0101234", InviteFriends.normalizePhone("010-1234"));
        assertNull(InviteFriends.normalizePhone(null));
    }
}
