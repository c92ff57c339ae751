/*
 * Renders the live state of a training plan: a main value and an accent value, overall and
 * per-element progress bars, the list of plan elements, and two embedded dashboard elements.
 * refreshUi reads the plan object from the inherited telemetry and pushes it into these views. It
 * then lets the shared PlanSoundHelper decide whether to play a sound. setPlan must be called
 * before any refresh that finds a plan object, because the plan's type picks the text formatting
 * and is passed to the sound helper. isDone reflects the object from the most recent refresh.
 */
package com.selraria.e2.ui.design.dashboard_elements.dashboard;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selraria.e2.R;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.model.plan.PlanTelemetryObject;
import com.selraria.e2.service.PlanSoundHelper;
import com.selraria.e2.service.UnitHelper;
import com.selraria.e2.ui.adapter.PlanDashboardAdapter;
import com.selraria.e2.ui.design.RecyclerViewEmptySupport;
import com.selraria.e2.ui.design.RefreshView;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashboardElement_Actual1000_portrait;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashboardElement_StrokesMin_portrait;
import com.selraria.e2.ui.utils.DateFormatHelper;

public class DashboardPlanView extends RefreshView
{
	private PlanSoundHelper planSoundHelper;
	private PlanDashboardAdapter planDashboardAdapter;
	private DashboardElement_Actual1000_portrait deActual1000;
	private DashboardElement_StrokesMin_portrait deSpm;
	private LinearLayoutManager layoutManager;
	private RecyclerViewEmptySupport recyclerView;
	private ProgressBar progressBarComplete;
	private ProgressBar progressBarPlanElement;
	/**
	 * Last plan object read in refreshUi. It stays null until a refresh finds one, so isDone
	 * returns false before that.
	 */
	private PlanTelemetryObject planTelemetryObject;
	private TextView tvValue;
	private TextView tvValueAccent;
	private Plan plan;
	
	public DashboardPlanView( Context context )
	{
		super( context );
		
		// Both constructors take the same singleton, which getPlanSoundHelper hands out to
		// callers.
		planSoundHelper = PlanSoundHelper.getInstance();
	}
	
	public DashboardPlanView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		
		planSoundHelper = PlanSoundHelper.getInstance();
	}
	
	private String getFormattedDistanceText( double distance )
	{
		// The cast truncates toward zero, so 1234.9 becomes "1234" followed by the unit.
		return (int)distance + " " + UnitHelper.getDistanceUnit();
	}
	
	private String getFormattedTimeText( double time )
	{
		// The value is truncated to a long before it is formatted with the minute-second pattern.
		return DateFormatHelper.getFormattedDate( DateFormatHelper.getMinSecFormat(), (long)time );
	}
	
	private void setTexts( double planTelemetry, double planValue )
	{
		String time = getFormattedTimeText( planTelemetry );
		String distance = getFormattedDistanceText( planValue );
		
		// For a distance plan the roles swap: the main value is shown as a distance and the accent
		// as a time. For any other type, including a null type, the main value is a time and the
		// accent is a distance.
		if( "distance".equals( plan.getType() ) )
		{
			time = getFormattedDistanceText( planTelemetry );
			distance = getFormattedTimeText( planValue );
		}
		
		setTexts( time, distance );
	}
	
	private void setTexts( String time, String distance )
	{
		tvValue.setText( time );
		tvValueAccent.setText( distance );
	}
	
	private void initRecyclerView( LinearLayout parentLayout )
	{
		recyclerView = (RecyclerViewEmptySupport)parentLayout.findViewById( R.id.recyclerView );
		planDashboardAdapter = new PlanDashboardAdapter();
		recyclerView.setAdapter( planDashboardAdapter );
		layoutManager = new LinearLayoutManager( context );
		recyclerView.getRecyclerView().setLayoutManager( layoutManager );
		
		recyclerView.getRecyclerView().setOnTouchListener( new View.OnTouchListener()
		{
			@Override
			public boolean onTouch( View v, MotionEvent event )
			{
				// Returning true consumes every touch on the list, so the user cannot scroll it.
				// Its contents change only through the adapter.
				return true;
			}
		} );
	}
	
	private void setProgressBarPlanElementColor( int planElementColor )
	{
		// Only a layered progress drawable is tinted. Layer 0 gets the color with SRC_IN, which
		// keeps that layer's shape and replaces its color. Other drawable types are left
		// unchanged.
		if( progressBarPlanElement.getProgressDrawable() instanceof LayerDrawable )
		{
			LayerDrawable layerDrawable = (LayerDrawable)progressBarPlanElement.getProgressDrawable();
			layerDrawable.getDrawable( 0 ).setColorFilter( planElementColor, PorterDuff.Mode.SRC_IN );
			progressBarPlanElement.setProgressDrawable( layerDrawable );
		}
	}
	
	
	/** PUBLIC METHODS **/
	public PlanSoundHelper getPlanSoundHelper()
	{
		return planSoundHelper;
	}
	
	public boolean isDone()
	{
		return planTelemetryObject != null && planTelemetryObject.isDone();
	}
	
	public void setPlan( Plan plan )
	{
		this.plan = plan;
	}
	
	/** OVERRIDE METHODS OF REFRESH VIEW **/
	@Override
	protected int getLayoutRes()
	{
		return R.layout.view_dashboard_plan;
	}
	
	@Override
	protected void initUi()
	{
		LinearLayout parentLayout = (LinearLayout)getChildAt( 0 );
		
		progressBarComplete = (ProgressBar)parentLayout.findViewById( R.id.progressBarComplete );
		progressBarPlanElement = (ProgressBar)parentLayout.findViewById( R.id.progressBarPlanElement );
		tvValue = (TextView)parentLayout.findViewById( R.id.tvValue );
		tvValueAccent = (TextView)parentLayout.findViewById( R.id.tvValueAccent );
		deActual1000 = (DashboardElement_Actual1000_portrait)parentLayout.findViewById( R.id.deActual1000 );
		deSpm = (DashboardElement_StrokesMin_portrait)parentLayout.findViewById( R.id.deSpm );
		
		initRecyclerView( parentLayout );
	}
	
	@Override
	public void refreshUi()
	{
		// The two embedded elements refresh on every call, even when there is no plan object.
		deActual1000.refreshUi();
		deSpm.refreshUi();
		planTelemetryObject = telemetry.getPlanObject();
		
		if( planTelemetryObject != null )
		{
			setTexts( planTelemetryObject.getValue(), planTelemetryObject.getValueAccent() );
			// Progress values are truncated to int before they reach the bars.
			progressBarComplete.setProgress( (int)planTelemetryObject.getTotalProgress() );
			progressBarPlanElement.setProgress( (int)planTelemetryObject.getActualProgress() );
			setProgressBarPlanElementColor( planTelemetryObject.getPlanElementColor() );
			planDashboardAdapter.setPlanElements( planTelemetryObject.getPlanElementList() );
			// The sound helper gets the raw main value, not the formatted text, together with the
			// plan type.
			planSoundHelper.playSoundIfNeeded( planTelemetryObject.getValue(), plan.getType() );
		}
	}
}
