/*
 * Checks PinyinHelper and the two pinyin comparators. Chinese text becomes lowercase pinyin run
 * together, and ASCII passes through unchanged. Sorting by the letter field puts letters in A to Z
 * order with "#" after them, for both SortModel and FriendsHaveBean.
 */
package com.dratavik.hhmusic.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.dratavik.hhmusic.bean.FriendsHaveBean;

public class PinyinComparatorTest {

    @Test
    public void lettersSortWithHashLast() {
        assertEquals("zhoujielun", PinyinHelper.getInstance().getPinyin("周杰伦"));
        assertEquals("abc1", PinyinHelper.getInstance().toPinyin("abc1"));

        List<SortModel> singers = new ArrayList<SortModel>();
        // The two "#" entries check that duplicates end up together after every letter.
        for (String letter : new String[] { "#", "Z", "A", "#", "L" }) {
            SortModel m = new SortModel();
            m.setSortLetter(letter);
            singers.add(m);
        }
        Collections.sort(singers, new PinyinComparator());
        List<String> order = new ArrayList<String>();
        for (SortModel m : singers) {
            order.add(m.getSortLetter());
        }
        assertEquals(Arrays.asList("A", "L", "Z", "#", "#"), order);

        List<FriendsHaveBean> friends = new ArrayList<FriendsHaveBean>();
        for (String letter : new String[] { "#", "W", "B" }) {
            FriendsHaveBean f = new FriendsHaveBean();
            f.setSortname(letter);
            friends.add(f);
        }
        Collections.sort(friends, new FriendPinyinComparator());
        // Only the two ends are checked for friends: B first and "#" last.
        assertEquals("B", friends.get(0).getSortname());
        assertEquals("#", friends.get(2).getSortname());
    }
}
