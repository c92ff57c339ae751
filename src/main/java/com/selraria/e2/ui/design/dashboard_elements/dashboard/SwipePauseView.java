/*
 * Pause control the user drags along a track, to the right in portrait and upward in landscape. On
 * touch-down, onTouch records the button's home position and the finger offset. Each move event
 * moves the button with the finger, and release or cancel sends it back. Once the drag passes the
 * threshold, the OnPauseListener is called.
 */
package com.selraria.e2.ui.design.dashboard_elements.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.selraria.e2.R;
import com.selraria.e2.ui.design.CustomUi;
import com.selraria.e2.ui.utils.PixelHelper;
import com.selraria.e2.ui.utils.WindowHelper;

public class SwipePauseView extends CustomUi implements View.OnTouchListener
{
	private boolean isTriggered;
	/**
	 * Offset from the finger's raw screen position to the button's home position. It is set on
	 * touch-down so the button keeps its place relative to the finger.
	 */
	private float btnPauseDx;
	private float btnPauseDy;
	/**
	 * -1 for both coordinates means the home position has not been captured yet. The first
	 * touch-down reads it from the view, and it is kept after that.
	 */
	private float btnPauseOriginalX = -1;
	private float btnPauseOriginalY = -1;
	private ImageButton btnPause;
	private OnPauseListener onPauseListener;
	
	public SwipePauseView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}
	
	private void animateBtnPlayPause( View view, MotionEvent event )
	{
		float x = btnPauseOriginalX;
		float y = btnPauseOriginalY;
		float progress;
		
		if( WindowHelper.isLandscape( context ) )
		{
			y = event.getRawY() + btnPauseDy;
			// Clamping to the home value lets the button move only upward; downward drags leave it
			// at home.
			y = y < btnPauseOriginalY ? y : btnPauseOriginalY;
			progress = PixelHelper.dpFromPx( btnPauseOriginalY - y );
		}
		else
		{
			x = event.getRawX() + btnPauseDx;
			// Example: home x 100 px and touch-down at raw x 150 give an offset of -50. Moving to
			// raw x 260 puts x at 210, a distance of 110 px that is then converted to dp.
			x = x > btnPauseOriginalX ? x : btnPauseOriginalX;
			progress = PixelHelper.dpFromPx( Math.abs( btnPauseOriginalX - x ) );
		}
		
		// The threshold is the swipe track length minus the button size, in dp. Past it, the
		// button stops following and the listener fires once per gesture. isTriggered clears on
		// ACTION_UP or ACTION_CANCEL.
		if( progress > PixelHelper.dpFromPx( getResources().getDimension( R.dimen.pause_button_swipe ) - getResources().getDimension( R.dimen.button_medium ) ) )
		{
			if( !isTriggered )
			{
				isTriggered = true;
				
				if( onPauseListener != null )
					onPauseListener.onPauseClicked();
			}
			
		}
		else
		{
			// A zero duration moves the button instantly, so it tracks the finger.
			view.animate()
				.x( x )
				.y( y )
				.setDuration( 0 )
				.start();
		}
	}
	
	private void animateBtnPlayPauseToOriginal()
	{
		// Clearing the flag here lets the next gesture fire the listener again.
		isTriggered = false;
		
		btnPause.animate()
			.x( btnPauseOriginalX )
			.y( btnPauseOriginalY )
			.setDuration( 200 )
			.start();
	}
	
	/** PUBLIC METHODS **/
	public void setOnPauseListener( OnPauseListener onPauseListener )
	{
		this.onPauseListener = onPauseListener;
	}
	
	/** OVERRIDE METHODS OF CUSTOM UI **/
	@Override
	protected int getLayoutRes()
	{
		return R.layout.view_swipe_pause;
	}
	
	@Override
	protected void initUi()
	{
		btnPause = (ImageButton)findViewById( R.id.btnPause );
		btnPause.setOnTouchListener( this );
	}
	
	/** OVERRIDE METHODS OF ON TOUCH LISTENER **/
	@Override
	public boolean onTouch( View view, MotionEvent event )
	{
		switch( event.getAction() )
		{
			case MotionEvent.ACTION_DOWN:
				
				if( btnPauseOriginalX == -1 && btnPauseOriginalY == -1 )
				{
					btnPauseOriginalX = view.getX();
					btnPauseOriginalY = view.getY();
				}
				
				btnPauseDx = btnPauseOriginalX - event.getRawX();
				btnPauseDy = btnPauseOriginalY - event.getRawY();
				break;
			
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				animateBtnPlayPauseToOriginal();
				break;
			
			case MotionEvent.ACTION_MOVE:
				animateBtnPlayPause( view, event );
				break;
			
			// Other actions are not consumed. Only ACTION_UP and ACTION_CANCEL return the button to
			// its home position.
			default:
				return false;
		}
		
		// Consuming down, move, up and cancel keeps the button receiving the rest of the gesture.
		return true;
	}
	
	public interface OnPauseListener
	{
		void onPauseClicked();
	}
}
