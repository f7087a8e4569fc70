/*
 * Checks that SingerAdapter.getPositionForSection finds the first list index whose sort letter
 * equals the given character, and returns -1 when no singer has that letter.
 */
package com.dratavik.hhmusic.adapter;

import static org.junit.Assert.assertEquals;

import com.dratavik.hhmusic.util.SortModel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {

    /**
     * Builds a list entry with only a name and a sort letter, which are the only fields these
     * lookups need.
     */
    private static SortModel singer(String letter) {
        SortModel m = new SortModel();
        m.setName(letter + " singer");
        m.setSortLetter(letter);
        return m;
    }

    @Test
    public void sideBarLetterFindsFirstSingerOfThatLetter() {
        SingerAdapter adapter = new SingerAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(singer("A"), singer("A"), singer("B"), singer("#")));
        assertEquals(0, adapter.getPositionForSection('A'));
        // Index 2 is the first B, since the two A entries take indexes 0 and 1.
        assertEquals(2, adapter.getPositionForSection('B'));
        assertEquals(3, adapter.getPositionForSection('#'));
        assertEquals(-1, adapter.getPositionForSection('C'));
    }
}
