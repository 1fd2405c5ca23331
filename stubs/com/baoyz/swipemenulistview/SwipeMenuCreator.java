// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), which no registry serves: only the
// members this project calls, written from its callers.
package com.baoyz.swipemenulistview;

/** Fills the swipe menu of each row. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
