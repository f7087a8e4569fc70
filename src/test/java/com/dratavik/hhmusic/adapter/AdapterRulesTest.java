package com.dratavik.hhmusic.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dratavik.hhmusic.bean.CommentBean;
import com.dratavik.hhmusic.util.SortModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {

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
        assertEquals(2, adapter.getPositionForSection('B'));
        assertEquals(3, adapter.getPositionForSection('#'));
        assertEquals(-1, adapter.getPositionForSection('C'));
    }

    @Test
    public void justSentCommentComesFirst() {
        List<CommentBean> loaded = new ArrayList<CommentBean>(Arrays.asList(new CommentBean(), new CommentBean()));
        CommentBean sent = new CommentBean();
        CommentAdapter adapter = new CommentAdapter(RuntimeEnvironment.getApplication(), loaded, sent);
        assertEquals(3, adapter.getCount());
        assertSame(sent, adapter.getItem(0));
        assertSame(loaded.get(1), adapter.getItem(2));
        assertEquals(2, loaded.size());
    }
}
