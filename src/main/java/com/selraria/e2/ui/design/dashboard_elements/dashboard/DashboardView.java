/*
 * Hosts up to five configurable dashboard elements in fixed slots and records the ergometer
 * command each one needs. initViews builds an element for each map entry and places it in the
 * matching slot container. It also stores the element's command in a new PresetErgometerCommand,
 * which callers read through getPresetErgometerCommand. refreshUi forwards refreshes to whichever
 * slots are filled. initUi must have bound the slot containers before initViews runs.
 */
package com.selraria.e2.ui.design.dashboard_elements.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selraria.e2.R;
import com.selraria.e2.model.PresetErgometerCommand;
import com.selraria.e2.ui.design.RefreshView;
import com.selraria.e2.ui.design.dashboard_elements.DashBoardElement;

import java.util.HashMap;

public class DashboardView extends RefreshView
{
	/**
	 * Null before the first initViews call and replaced on each later one.
	 */
	private PresetErgometerCommand presetErgometerCommand;
	private LinearLayout view0;
	private LinearLayout view1;
	private LinearLayout view2;
	private LinearLayout view3;
	private LinearLayout view4;
	/**
	 * Null until initViews fills the slot; refreshUi skips null slots.
	 */
	private DashBoardElement dashBoardElement0;
	private DashBoardElement dashBoardElement1;
	private DashBoardElement dashBoardElement2;
	private DashBoardElement dashBoardElement3;
	private DashBoardElement dashBoardElement4;
	
	public DashboardView( Context context )
	{
		super( context );
	}
	
	public DashboardView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}
	
	/** PUBLIC METHODS **/
	public PresetErgometerCommand getPresetErgometerCommand()
	{
		return presetErgometerCommand;
	}
	
	/** OVERRIDE METHODS OF REFRESH VIEW **/
	@Override
	protected int getLayoutRes()
	{
		return R.layout.view_dashboard;
	}
	
	@Override
	protected void initUi()
	{
		LinearLayout parentLayout = (LinearLayout)getChildAt( 0 );
		
		view0 = (LinearLayout)parentLayout.findViewById( R.id.view0 );
		view1 = (LinearLayout)parentLayout.findViewById( R.id.view1 );
		view2 = (LinearLayout)parentLayout.findViewById( R.id.view2 );
		view3 = (LinearLayout)parentLayout.findViewById( R.id.view3 );
		view4 = (LinearLayout)parentLayout.findViewById( R.id.view4 );
	}
	
	@Override
	public void refreshUi()
	{
		if( dashBoardElement0 != null )
			dashBoardElement0.refreshUi();
		
		if( dashBoardElement1 != null )
			dashBoardElement1.refreshUi();
		
		if( dashBoardElement2 != null )
			dashBoardElement2.refreshUi();
		
		if( dashBoardElement3 != null )
			dashBoardElement3.refreshUi();
		
		if( dashBoardElement4 != null )
			dashBoardElement4.refreshUi();
	}
	
	public void initViews( HashMap<Integer, String> elements )
	{
		DashBoardElement dashBoardElement;
		// Slots not reached by a smaller map keep their earlier element and view, but the new
		// preset command gets no entry for them.
		presetErgometerCommand = new PresetErgometerCommand();
		
		// Keys are looked up as 0 to size minus 1, so the map needs consecutive keys starting at
		// 0. A map with keys 1 to 5 would look up key 0, get null from the HashMap, and never read
		// key 5.
		for( int i = 0; i < elements.size(); i++ )
		{
			dashBoardElement = DashBoardElement.getDashBoardElementByTag( getContext(), elements.get( i ), true );
			LinearLayout linearLayout = null;
			
			// Only indices 0 to 4 have a slot. For higher indices linearLayout stays null, so the
			// element is built but neither stored nor attached.
			switch( i )
			{
				case 0:
					linearLayout = view0;
					dashBoardElement0 = dashBoardElement;
					// The element's command goes into the preset position that matches its slot.
					presetErgometerCommand.setPreset0( dashBoardElement0.getErgometerCommand() );
					break;
				
				case 1:
					linearLayout = view1;
					dashBoardElement1 = dashBoardElement;
					presetErgometerCommand.setPreset1( dashBoardElement1.getErgometerCommand() );
					break;
				
				case 2:
					linearLayout = view2;
					dashBoardElement2 = dashBoardElement;
					presetErgometerCommand.setPreset2( dashBoardElement2.getErgometerCommand() );
					break;
				
				case 3:
					linearLayout = view3;
					dashBoardElement3 = dashBoardElement;
					presetErgometerCommand.setPreset3( dashBoardElement3.getErgometerCommand() );
					break;
				
				case 4:
					linearLayout = view4;
					dashBoardElement4 = dashBoardElement;
					presetErgometerCommand.setPreset4( dashBoardElement4.getErgometerCommand() );
					break;
			}
			
			if( linearLayout != null && dashBoardElement != null )
			{
				// The element is stretched to fill its container. The container is emptied first
				// so that a repeated initViews replaces elements instead of stacking them.
				dashBoardElement.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT ) );
				linearLayout.removeAllViews();
				linearLayout.addView( dashBoardElement );
			}
		}
	}
}
