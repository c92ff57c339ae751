/*
 * Lets the user assign dashboard elements to five drop slots by drag and drop. initUi binds five
 * DragDropLayout slots and fourteen DashBoardElement views from the layout. It then hides the
 * pull-force row for the "outdoor" environment and registers the slots as drop items and the
 * elements as drag items with a DragDropDashboardHelper. When the done action is chosen, the
 * helper's layout map is passed to TrainingActivity.showDashboardFragment.
 */
package com.selraria.e2.ui.fragment.training;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.selraria.e2.R;
import com.selraria.e2.ui.design.dashboard_elements.DashBoardElement;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_Actual1000;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_Actual200;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_Actual500;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_Av1000;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_Av200;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_Av500;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_AvPullForce;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_AvSpeed;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_AvStrokes;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_CurrentSpeed;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_Distance;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_Duration;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_PullForce;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_StrokesMin;
import com.selraria.e2.ui.design.drag_drop.DragDropDashboardHelper;
import com.selraria.e2.ui.design.drag_drop.DragDropLayout;
import com.selraria.e2.ui.design.drag_drop.DragEventListener;

import java.util.Arrays;
import java.util.List;

public class SetDashboardFragment extends BaseTrainingFragment {

    private static final String TAG = "set_dashboard_fragment_tag";

    /**
     * The five drop slots; they are handed to the helper in this order, from slot 0 to slot 4.
     */
    protected DragDropLayout dragDrop0, dragDrop1, dragDrop2, dragDrop3, dragDrop4;
    /**
     * Row hidden in hideFieldsIfNeeded when the environment type is "outdoor".
     */
    private LinearLayout llPullForce;

    /**
     * Fields are protected so subclasses can reach the bound views; each is assigned in initUi.
     */
    protected DashBoardElement_Actual1000 element_actual1000;
    protected DashBoardElement_Actual200 element_actual200;
    protected DashBoardElement_Actual500 element_actual500;

    protected DashBoardElement_Av1000 element_av1000;
    protected DashBoardElement_Av200 element_av200;
    protected DashBoardElement_Av500 element_av500;

    protected DashBoardElement_StrokesMin element_strokesMin;
    protected DashBoardElement_PullForce element_pullForce;

    protected DashBoardElement_Distance element_distance;
    protected DashBoardElement_Duration element_duration;

    protected DashBoardElement_CurrentSpeed element_currentSpeed;
    protected DashBoardElement_AvSpeed element_avSpeed;
    protected DashBoardElement_AvStrokes element_avStrokes;
    protected DashBoardElement_AvPullForce element_avPullForce;

    /**
     * Created anew in each initDragDrop call; onOptionsItemSelected reads its map, so initUi must
     * have run before done is tapped.
     */
    private DragDropDashboardHelper dragDropDashboardHelper;

    public static SetDashboardFragment newInstance() {
        return new SetDashboardFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_set_dashboard;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    protected void initActionbar() {
        setTitleString(getString(R.string.navigation_set_dashboard));
        showLogoLeft();
    }

    @Override
    protected void initUi(boolean reload) {
        // Each lookup is cast to an exact class, so an id that resolves to another view type
        // throws ClassCastException.
        dragDrop0 = (DragDropLayout) findViewById(R.id.dragDrop0);
        dragDrop1 = (DragDropLayout) findViewById(R.id.dragDrop1);
        dragDrop2 = (DragDropLayout) findViewById(R.id.dragDrop2);
        dragDrop3 = (DragDropLayout) findViewById(R.id.dragDrop3);
        dragDrop4 = (DragDropLayout) findViewById(R.id.dragDrop4);

        element_av200 = (DashBoardElement_Av200) findViewById(R.id.element_av200);
        element_av500 = (DashBoardElement_Av500) findViewById(R.id.element_av500);
        element_av1000 = (DashBoardElement_Av1000) findViewById(R.id.element_av1000);

        element_actual200 = (DashBoardElement_Actual200) findViewById(R.id.element_actual200);
        element_actual500 = (DashBoardElement_Actual500) findViewById(R.id.element_actual500);
        element_actual1000 = (DashBoardElement_Actual1000) findViewById(R.id.element_actual1000);

        element_strokesMin = (DashBoardElement_StrokesMin) findViewById(R.id.element_strokesMin);
        element_pullForce = (DashBoardElement_PullForce) findViewById(R.id.element_pullForce);

        element_distance = (DashBoardElement_Distance) findViewById(R.id.element_distance);

        element_duration = (DashBoardElement_Duration) findViewById(R.id.element_duration);

        element_currentSpeed = (DashBoardElement_CurrentSpeed) findViewById(R.id.element_currentSpeed);
        element_avSpeed = (DashBoardElement_AvSpeed) findViewById(R.id.element_avSpeed);
        element_avStrokes = (DashBoardElement_AvStrokes) findViewById(R.id.element_avStrokes);
        element_avPullForce = (DashBoardElement_AvPullForce) findViewById(R.id.element_avPullForce);

        llPullForce=(LinearLayout)findViewById(R.id.llPullForce);

        // Hiding runs before initDragDrop, and hidden views are still included in the lists given
        // to the helper.
        hideFieldsIfNeeded();
        initDragDrop();
    }

    private void hideFieldsIfNeeded(){
        // A switch on a String throws NullPointerException for a null type; any type other than
        // "outdoor" leaves every row visible.
        switch (getTrainingEnvType()){
            case "outdoor":
                llPullForce.setVisibility(View.GONE);
                break;
        }
    }

    private void initDragDrop(){
        // Arrays.asList gives fixed-size lists whose order follows the arguments exactly as
        // written.
        List<DragDropLayout> dropItems = Arrays.asList(dragDrop0, dragDrop1, dragDrop2, dragDrop3, dragDrop4);
        List<DashBoardElement> dragItems = Arrays.asList(element_av200, element_av500, element_av1000,  element_actual200,
                element_actual500, element_actual1000, element_strokesMin, element_pullForce, element_distance,
                element_duration, element_currentSpeed, element_avSpeed, element_avStrokes, element_avPullForce);
        // The helper gets the listener from DragEventListener.getInstance and then both lists;
        // this must run after the findViewById calls above, or it receives null views.
        dragDropDashboardHelper = new DragDropDashboardHelper(DragEventListener.getInstance());
        dragDropDashboardHelper.setAttrs(dropItems, dragItems);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // handleBluetoothMenu needs the Bluetooth item to be in the menu, so it runs after this
        // screen's menu is inflated.
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_set_dashboard, menu);

        handleBluetoothMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_done:
                // Done passes the helper's current map to the activity, which takes it from there.
                getTrainingActivity().showDashboardFragment(dragDropDashboardHelper.getDashBoardLayoutHashMap());
                break;
        }

        // Returns the superclass result, which also runs the base class's Bluetooth-item handling.
        return super.onOptionsItemSelected(item);
    }
}
