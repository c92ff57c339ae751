/*
 * Two tappable panels, one for time and one for distance, that report the chosen plan type through
 * PlanTypeSelectListener. initUi finds the panels and labels by id, makes this view the click
 * handler for both panels and schedules initTextSize. After the first layout pass, both labels are
 * given one shared pixel size derived from the time panel's width, so the two texts always match.
 */
package com.selraria.e2.ui.design.plan;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selraria.e2.R;
import com.selraria.e2.ui.design.CustomUi;

public class PlanTypeView extends CustomUi implements View.OnClickListener{

    private LinearLayout llTime;
    private LinearLayout llDistance;
    private TextView tvTime;
    private TextView tvDistance;

    /**
     * The cap is in pixels, because initTextSize applies it with COMPLEX_UNIT_PX.
     */
    private final int MAX_TEXT_SIZE = 137;

    public PlanTypeView(Context context) {
        super(context);
    }

    public PlanTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_plan_type;
    }

    @Override
    protected void initUi() {
        LinearLayout llMain = (LinearLayout)getChildAt(0);
        llTime = (LinearLayout)llMain.findViewById(R.id.llTime);
        llDistance = (LinearLayout)llMain.findViewById(R.id.llDistance);
        tvTime = (TextView)llMain.findViewById(R.id.tvTime);
        tvDistance = (TextView)llMain.findViewById(R.id.tvDistance);

        llTime.setOnClickListener(this);
        llDistance.setOnClickListener(this);

        initTextSize();
    }

    private void initTextSize(){
        // The panel width is only known after layout, so sizing waits for a global layout pass and
        // then unregisters itself. A 400px panel gives 100px text, while an 800px panel would give
        // 200px and is capped at 137.
        tvTime.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvTime.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                float textSize = llTime.getWidth()/4f;
                if(textSize > MAX_TEXT_SIZE) textSize = MAX_TEXT_SIZE;
                tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tvDistance.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // When no listener is set, taps on either panel are ignored.
        switch (v.getId()){
            case R.id.llTime:
                if(planTypeSelectListener != null) planTypeSelectListener.timeSelected();
                break;
            case R.id.llDistance:
                if(planTypeSelectListener != null) planTypeSelectListener.distanceSelected();
                break;
        }
    }

    //ANDROID
    private PlanTypeSelectListener planTypeSelectListener;
    public interface PlanTypeSelectListener{
        void timeSelected();
        void distanceSelected();
    }
    public void setPlanTypeSelectListener(PlanTypeSelectListener planTypeSelectListener) {
        this.planTypeSelectListener = planTypeSelectListener;
    }
}
