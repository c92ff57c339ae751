/*
 * Shows a progress bar that fills over a given duration while a calibration runs, and hides when
 * told the calibration has ended. showView(long) stores the duration and starts a Handler task
 * that reposts itself and sets the bar to elapsed time as a percentage. calibrationEnd hides the
 * view. initUi must have bound progressBar before the task first runs.
 */
package com.selraria.e2.ui.design.dashboard_elements.dashboard;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.selraria.e2.R;
import com.selraria.e2.ui.design.CustomUi;

public class CalibrationView extends CustomUi
{
	private ProgressBar progressBar;
	/**
	 * Milliseconds, compared against differences of System.currentTimeMillis. A value of zero or
	 * less means the task never updates the bar.
	 */
	private long calibrationDuration;
	
	public CalibrationView( Context context )
	{
		// Unlike the two-argument constructor, this one leaves visibility as it is.
		super( context, null );
	}
	
	public CalibrationView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		setVisibility( GONE );
	}
	
	private void showView( boolean show )
	{
		if( show )
		{
			startTimer();
			setVisibility( VISIBLE );
		}
		else
		{
			setVisibility( GONE );
		}
	}
	
	private void startTimer()
	{
		final long startTime = System.currentTimeMillis();
		final Handler handler = new Handler();
		
		handler.postDelayed( new Runnable()
		{
			public void run()
			{
				long currentTime = System.currentTimeMillis() - startTime;
				
				// Example: with 10000 ms and 2500 ms elapsed, the bar is set to 25. The task
				// reposts every 49 ms and stops once elapsed time reaches the duration, without
				// itself setting the bar to 100.
				if( currentTime < calibrationDuration )
				{
					double percentage = ( (double)currentTime / calibrationDuration ) * 100;
					progressBar.setProgress( (int)percentage );
					handler.postDelayed( this, 49 );
				}
			}
		}, 0 );
	}
	
	
	/** PUBLIC METHODS **/
	public void calibrationEnd()
	{
		showView( false );
	}
	
	/** OVERRIDE METHODS OF CUSTOM UI **/
	@Override
	protected int getLayoutRes()
	{
		return R.layout.view_calibration;
	}
	
	@Override
	protected void initUi()
	{
		LinearLayout parentLayout = (LinearLayout)getChildAt( 0 );
		progressBar = (ProgressBar)parentLayout.findViewById( R.id.progressBarTraining );
	}
	
	public void showView( long calibrationDuration )
	{
		this.calibrationDuration = calibrationDuration;
		showView( true );
	}
}
