/*
 * Image button that the user drags around the screen; it never moves itself but reports positions
 * to a PritalioViewMoveListener, which must be set before any drag while moving is allowed because
 * it is dereferenced directly. ACTION_DOWN records the screen size, the on-screen start location,
 * the touch point inside the view and the time. ACTION_MOVE forwards offsets from that touch
 * point. ACTION_UP records the end location, asks the listener to snap to the nearest screen edge
 * and decides whether the gesture was a tap.
 */
package com.pritalio.fw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

import com.pritalio.fw.listener.PritalioViewMoveListener;

public class PritalioFloatingBtn extends AppCompatImageView {
    private boolean allowMove = true ;
    /**
     * Toggled by each ACTION_MOVE, so only every second move event is forwarded to the listener.
     */
    private boolean allowScrolling = false ;
    public PritalioFloatingBtn(Context context) {
        super(context);
    }

    public PritalioFloatingBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PritalioFloatingBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void lockPosition()
    {
        lockedPosition = true ;
    }

    public void unlockPosition()
    {
        lockedPosition = false;
    }

    @Override
    public synchronized boolean onTouchEvent(MotionEvent event)
    {
        // When locked, every event goes straight to the image view, so taps still click but
        // nothing is dragged.
        if(lockedPosition)
            return super.onTouchEvent(event) ;

        int action = event.getAction() ;

        float x ;
        float y ;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The move flag ignores a repeated DOWN that arrives before the matching UP.
                if(!move)
                {
                    WindowManager winManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
                    Display defaultDisplay = winManager.getDefaultDisplay();
                    width = defaultDisplay.getWidth() ;
                    height = defaultDisplay.getHeight() ;
                    getStarLocal() ;
                    move = true ;
                    x = event.getX();
                    y = event.getY();
                    basex = x;
                    basey = y;

                    starTime = event.getEventTime() ;
                    endTime = 0 ;
                    dexX = dexY = 0 ;
                }
                break ;
            case MotionEvent.ACTION_UP:
                x = event.getX() ;
                y = event.getY() ;
                // getX is relative to the view, so dx - basex is how far the finger has moved from
                // where it first pressed inside the view.
                float dx = x - 0;
                float dy = y - 0;
                this.dexX += dx ;
                this.dexY += dy ;

                endTime = event.getEventTime() ;

                getEndLocal() ;

                if(allowMove)
                    updateWindowPosition((int) (dx - basex) , (int)(dy - basey) , true) ;

                move = false ;

                // Counted as a tap, and passed on so it produces a click, only when the press
                // lasted under 500 ms and the on-screen location changed by under 10 px on both
                // axes. For example, 200 ms with a 3 px shift clicks, while a longer drag is
                // consumed here.
                if(Math.abs(endTime - starTime) < 500 && Math.abs(endLocal[0] - starLocal[0]) < 10 && Math.abs(endLocal[1] - starLocal[1]) < 10)
                {
                    return super.onTouchEvent(event)  ;
                }else {
                    return  true ;
                }

            case MotionEvent.ACTION_MOVE:
                if(!allowScrolling)
                {
                    allowScrolling = true;
                    break ;
                }
                x = event.getX() ;
                y = event.getY() ;
                dx =  x - 0 ;
                dy = y - 0;
                this.dexX += dx ;
                this.dexY += dy ;

                x = event.getX();
                y = event.getY();

                if(allowMove)
                    updateWindowPosition((int) (dx - basex) , (int)(dy - basey) , false ) ;
                allowScrolling = false ;
                break ;
        }
        return super.onTouchEvent(event);
    }

    boolean move = false ;
    float basex ;
    float basey ;
    private long starTime;
    private long endTime ;
    int dexX ;
    int dexY = 0 ;
    private boolean lockedPosition = false;
    PritalioViewMoveListener listener ;

    public void setOnPritalioMoveListener(PritalioViewMoveListener listener)
    {
        this.listener = listener ;
    }

    public void allowMove(boolean move)
    {
        this.allowMove = move ;
    }

    /**
     * With snap, uses the end location from ACTION_UP (or 0,0 if none was recorded) and sends the
     * view to whichever screen edge is nearest. Example on 1080x1920 at (900, 600): the right edge
     * is 180 away and the top is 600, so it calls move(this, 1080, 600, true). A tie goes to the
     * top or bottom edge. Without snap, the raw offsets are passed through.
     */
    public synchronized void updateWindowPosition(int dx , int dy , boolean snap) {
         getLocal() ;
        if( snap ) {
            int x = 0 ;
            int y = 0 ;

            if(endLocalUsed){
                x = endLocal[0] ;
                y = endLocal[1] ;
            }

            int dexLeft = x ;
            int dexRight = width - x ;
            int dexUp = y ;
            int dexDown=  height - y ;

            int dexX = dexLeft < (width/ 2) ? dexLeft : dexRight ;
            int dexY = dexUp < (height/2) ? dexUp : dexDown ;
            if(dexX < dexY)
            {
                if (dexLeft < (width / 2))
                    listener.move(this, 0, y, true);
                else
                    listener.move(this, width, y, true);
            }else {
                if(dexUp < (height/2))
                    listener.move(this , x , 0 , true);
                else
                    listener.move(this, x , height  , true);
            }

            // Cleared so a later snap does not reuse a stale end location.
            endLocalUsed = false ;
        }else {
            listener.move(this, dx, dy , false);
        }
    }

    private int width  = 0 ;
    private int height = 0 ;

    int[] starLocal = new int[2] ;
    private boolean endLocalUsed = false;

    private void getStarLocal()
    {
        getLocationOnScreen(starLocal) ;
    }

    int[] endLocal = new int[2] ;
    private void getEndLocal()
    {
        endLocalUsed = true ;
        getLocationOnScreen(endLocal);
    }

    /**
     * Measures the screen only while width is still 0, that is, when no ACTION_DOWN has measured
     * it yet.
     */
    private void getLocal()
    {
        if(width == 0) {
            WindowManager winManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display defaultDisplay = winManager.getDefaultDisplay();
            width = defaultDisplay.getWidth();
            height = defaultDisplay.getHeight();
        }
    }
}
