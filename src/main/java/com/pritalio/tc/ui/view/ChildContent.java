/*
 * Gives a caller a transparent container with an id of its choosing, so content can later be
 * placed into it by that id; getLayoutId returns the id set in the constructor.
 */
package com.pritalio.tc.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Wraps a transparent FrameLayout carrying the given view id.
 */
public class ChildContent extends LinearLayout {
	private FrameLayout layout;

	public ChildContent(Context context, int id) {
		super(context);
		layout = new FrameLayout(context);
		layout.setId(id);
		// The alpha byte 00 makes this white fully transparent.
		layout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		addView(layout, params);
	}

	public int getLayoutId() {
		return layout.getId();
	}
}
