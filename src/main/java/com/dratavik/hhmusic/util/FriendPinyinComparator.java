package com.dratavik.hhmusic.util;

import java.util.Comparator;

import com.dratavik.hhmusic.bean.FriendsHaveBean;

/**
 * Orders friends by their sort letter (sortname), "#" last.
 */
public class FriendPinyinComparator implements Comparator<FriendsHaveBean> {

	@Override
	public int compare(FriendsHaveBean o1, FriendsHaveBean o2) {
		return PinyinComparator.compareLetters(o1.getSortname(), o2.getSortname());
	}
}
