package com.example.intelligenthome.view.swipemenu;

/**
 * Fills the menu of one row; called once for every row view the list builds.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
