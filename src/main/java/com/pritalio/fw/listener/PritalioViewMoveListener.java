/*
 * Receives a floating button's x and y movement, with a flag that marks the end of a move.
 */
package com.pritalio.fw.listener;

import com.pritalio.fw.view.PritalioFloatingBtn;

public interface PritalioViewMoveListener {
	public void move(PritalioFloatingBtn view,int moveX,int moveY,boolean isMoveEnd);
}
