/*
 * Shows a countdown, 30 seconds by default, before a session starts. It tells a StartDelayListener
 * when the time runs out or when the quick-start button is pressed. A Handler polls every 500 ms
 * and computes the remaining seconds from the wall clock and the stored starting value. Pausing
 * keeps the remaining seconds as the next starting value, while ending resets it, so the next
 * start counts from 30 again. The remaining value is carried through a Bundle by saveState and
 * restoreState.
 */
package com.selraria.e2.ui.design.dashboard_elements.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selraria.e2.R;
import com.selraria.e2.ui.design.CustomUi;

public class StartDelayView extends CustomUi implements View.OnClickListener
{
	private static final String TAG_CURRENT_STATE = "com.selraria.selraria.tag_current_state";
	private static final String TAG_TIME_IN_SECONDS = "com.selraria.selraria.tag_time_in_seconds";
	private static final long COUNT_TIME = 30;
	private static final float SCALE_TEXT_SIZE_VALUE = 1.3f;
	
	private Button btnQuickStart;
	private Handler handler;
	private long startTime;
	/**
	 * Value the countdown starts from; 0 means COUNT_TIME is used.
	 */
	private long currentState;
	/**
	 * Remaining seconds most recently computed and shown.
	 */
	private long timeInSeconds;
	private TextView tvDelay;
	private StartDelayListener startDelayListener;
	
	public StartDelayView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		
		handler = new Handler();
		setVisibility( INVISIBLE );
	}
	
	private Runnable runnable = new Runnable()
	{
		@Override
		public void run()
		{
			long spentTime = System.currentTimeMillis() - startTime;
			long seconds = spentTime / 1000;
			// Whole seconds elapsed since the start, modulo 60.
			long secondsDisplay = ( seconds % 60 );
			
			if( currentState == 0 )
			{
				currentState = COUNT_TIME;
			}
			
			timeInSeconds = currentState - secondsDisplay;
			
			// Example: starting from 30, the text reads 30 until one second has passed and reads 0
			// after 30 seconds. The end fires once 31 seconds have elapsed and the result is -1.
			if( timeInSeconds == -1 )
			{
				onCounterEnd();
			}
			else
			{
				setDelayText();
				handler.postDelayed( this, 500 );
			}
		}
	};
	
	private void onCounterEnd()
	{
		if( startDelayListener != null )
		{
			startDelayListener.onCounterEnd();
		}
		
		stopCounter();
	}
	
	private void resumeCounter( boolean start )
	{
		if( start )
		{
			startTime = System.currentTimeMillis();
			handler.postDelayed( runnable, 0 );
			setVisibility( VISIBLE );
		}
		else
		{
			// Keeps the remaining seconds so a later start resumes from there instead of from 30.
			currentState = timeInSeconds;
			handler.removeCallbacks( runnable );
			setVisibility( INVISIBLE );
		}
	}
	
	private void setDelayText()
	{
		tvDelay.setText( String.valueOf( timeInSeconds ) );
	}
	
	private void setTextsSize( final TextView textView, final float scale )
	{
		textView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// Runs once, after the first layout when the height is known, and removes itself
				// so later layouts do not resize the text again. Example: a 130 px tall view gets
				// 100 px text.
				textView.getViewTreeObserver().removeOnGlobalLayoutListener( this );
				final float textViewHeight = textView.getHeight();
				textView.setTextSize( TypedValue.COMPLEX_UNIT_PX, textViewHeight / scale );
			}
		} );
	}
	
	private void stopCounter()
	{
		resumeCounter( false );
		// Zeroing after the pause makes the next start use the full COUNT_TIME.
		currentState = 0;
		timeInSeconds = 0;
	}
	
	/** PUBLIC METHODS **/
	public void startCounter()
	{
		resumeCounter( true );
	}
	
	/** OVERRIDE METHODS **/
	@Override
	protected int getLayoutRes()
	{
		return R.layout.view_start_delay;
	}
	
	@Override
	protected void initUi()
	{
		LinearLayout parentLayout = (LinearLayout)getChildAt( 0 );
		
		tvDelay = (TextView)parentLayout.findViewById( R.id.tvDelay );
		btnQuickStart = (Button)parentLayout.findViewById( R.id.btnQuickStart );
		btnQuickStart.setOnClickListener( this );
		setTextsSize( tvDelay, SCALE_TEXT_SIZE_VALUE );
	}
	
	@Override
	public void onClick( View view )
	{
		switch( view.getId() )
		{
			case R.id.btnQuickStart:
				// Quick start ends the countdown at once, with the same listener call and reset as
				// a natural end.
				onCounterEnd();
				break;
		}
	}
	
	/** OVERRIDE METHODS OF CUSTOM UI **/
	@Override
	protected void restoreState( Bundle savedInstanceState )
	{
		currentState = savedInstanceState.getLong( TAG_CURRENT_STATE );
		timeInSeconds = savedInstanceState.getLong( TAG_TIME_IN_SECONDS );
		
		// Only the text is restored here; the timer is not restarted and visibility is unchanged.
		setDelayText();
		super.restoreState( savedInstanceState );
	}
	
	@Override
	protected void saveState( Bundle outState )
	{
		super.saveState( outState );
		
		// A non-zero remaining value becomes the stored starting value.
		if( timeInSeconds != 0 )
			currentState = timeInSeconds;
		
		outState.putLong( TAG_CURRENT_STATE, currentState );
		outState.putLong( TAG_TIME_IN_SECONDS, timeInSeconds );
		
		// Stopping after the values are written leaves the remaining time in the Bundle while the
		// live view is reset and hidden.
		stopCounter();
	}
	
	public void setStartDelayListener( StartDelayListener startDelayListener )
	{
		this.startDelayListener = startDelayListener;
	}
	
	public interface StartDelayListener
	{
		void onCounterEnd();
	}
}
