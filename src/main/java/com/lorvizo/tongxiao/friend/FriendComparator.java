/*
 * Orders UserEntity values by first letter in ascending String order and is used to sort the
 * friend list before display. Every item must be a UserEntity whose first letter is non-null,
 * because of the cast and the String compareTo.
 */
package com.lorvizo.tongxiao.friend;

import com.lorvizo.tongxiao.entity.UserEntity;

import java.util.Comparator;

class FriendComparator implements Comparator {
    final FriendListCallback listCallback;
    FriendComparator(FriendListCallback listCallback) {
        this.listCallback = listCallback;
    }
    /**
     * 以首字母升序
     */
    public int compareByLetter(UserEntity o1, UserEntity o2) {

        return o1.getFirst_letter().compareTo(o2.getFirst_letter());
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByLetter((UserEntity) lhs, (UserEntity) rhs);
    }
}
