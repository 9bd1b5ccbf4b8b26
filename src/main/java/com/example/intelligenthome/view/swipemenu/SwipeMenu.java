package com.example.intelligenthome.view.swipemenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown behind one row, in the order they were added (that order is the index reported
 * on a click).
 */
public class SwipeMenu {
	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
