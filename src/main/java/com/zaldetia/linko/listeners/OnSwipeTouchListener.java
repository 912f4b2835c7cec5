/*
 * Turns raw touch events on a view into four directional swipe callbacks. onTouch passes each
 * MotionEvent to a GestureDetector built with the nested GestureListener. When the detector
 * reports a fling, the listener compares horizontal and vertical travel, checks distance and speed
 * against fixed thresholds, and calls one of the onSwipe hooks. The hooks do nothing here, so a
 * subclass overrides the directions it needs.
 */
package com.zaldetia.linko.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener
{

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener ( Context c )
    {
        gestureDetector = new GestureDetector( c, new GestureListener() );
    }

    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result becomes the value onTouch returns, so the view learns whether the
        // event was consumed.
        return gestureDetector.onTouchEvent(event);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener
    {

        /**
         * Minimum travel, in pixels along the dominant axis, between the down and up events of a
         * fling; the velocity threshold below is in pixels per second.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown( MotionEvent e )
        {
            // Returning true for the down event claims the gesture; if onTouch returned false
            // here, the view would not be sent the later events of the gesture, and no fling would
            // be detected.
            return true;
        }

        @Override
        public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
        {
            boolean result = false;
            try
            {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The axis with more travel decides the direction, and a tie goes to vertical; for
                // example, diffX 150 and diffY -40 is horizontal, and 150 > 100 with velocityX 800
                // calls onSwipeRight.
                if ( Math.abs( diffX ) > Math.abs( diffY ) )
                {
                    if ( Math.abs( diffX ) > SWIPE_THRESHOLD && Math.abs( velocityX ) > SWIPE_VELOCITY_THRESHOLD )
                    {
                        if ( diffX > 0 )
                        {
                            onSwipeRight();
                        }
                        else
                        {
                            onSwipeLeft();
                        }
                    }
                    else
                    {
                        // Too short or too slow, so the fling is reported as not handled and no
                        // callback runs.
                        return false;
                    }
                }
                else
                {
                    if ( Math.abs( diffY ) > SWIPE_THRESHOLD && Math.abs( velocityY ) > SWIPE_VELOCITY_THRESHOLD )
                    {
                        if ( diffY > 0 )
                        {
                            onSwipeBottom();
                        }
                        else
                        {
                            onSwipeTop();
                        }
                    }
                    else
                    {
                        return false;
                    }
                }
                // Reached only after one of the four callbacks has run.
                result = true;
            }
            catch ( Exception e ) { e.printStackTrace(); }

            return result;
        }
    }

    /**
     * Empty hooks that subclasses override; a positive x difference means right and a positive y
     * difference means down, since screen y grows downward.
     */
    public void onSwipeRight(){}

    public void onSwipeLeft(){}

    public void onSwipeTop(){}

    public void onSwipeBottom(){}
}
