/*
 * Overlay with play and stop buttons that reports the choice to a PauseViewListener and then hides
 * itself. showPauseView makes it visible again.
 */
package com.selraria.e2.ui.design.dashboard_elements.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.selraria.e2.R;
import com.selraria.e2.ui.design.CustomUi;

public class PauseView extends CustomUi implements View.OnClickListener
{
	private PauseViewListener pauseViewListener;
	
	public PauseView( Context context )
	{
		// Unlike the two-argument constructor, this one does not start the view hidden.
		super( context );
	}
	
	public PauseView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		setVisibility( GONE );
	}
	
	/** OVERRIDE METHODS OF CUSTOM UI **/
	@Override
	protected int getLayoutRes()
	{
		return R.layout.view_pause;
	}
	
	@Override
	protected void initUi()
	{
		ImageButton btnPlay = (ImageButton)findViewById( R.id.btnPlay );
		ImageButton btnStop = (ImageButton)findViewById( R.id.btnStop );
		
		btnPlay.setOnClickListener( this );
		btnStop.setOnClickListener( this );
	}
	
	/** OVERRIDE METHODS OF ON CLICK LISTENER **/
	@Override
	public void onClick( View view )
	{
		// Without a listener, a click does nothing and the view stays visible.
		if( pauseViewListener != null )
		{
			switch( view.getId() )
			{
				case R.id.btnPlay:
					pauseViewListener.onResumeClicked();
					break;
				
				case R.id.btnStop:
					pauseViewListener.onStopClicked();
					break;
			}
			
			// The view hides after either button, once the listener has been called.
			setVisibility( GONE );
		}
	}
	
	public void setPauseViewListener( PauseViewListener pauseViewListener )
	{
		this.pauseViewListener = pauseViewListener;
	}
	
	public void showPauseView()
	{
		setVisibility( VISIBLE );
	}
	
	public interface PauseViewListener
	{
		void onStopClicked();
		
		void onResumeClicked();
	}
}
