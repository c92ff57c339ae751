package com.selraria.e2.ui.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selraria.e2.R;
import com.selraria.e2.ui.design.dialog_element.edit_text.DialogElementEditText;
import com.selraria.e2.ui.design.dialog_element.edit_text.DialogElementEtProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's layouts inflate through its own views, and the views read their styleable
 * attributes at the indices their classes use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInflationTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private View inflate(int layoutRes) {
        return LayoutInflater.from(activity).inflate(layoutRes, null);
    }

    @Test
    public void dialogElementsReadTitleRequiredInputTypeAndEnabled() {
        View password = inflate(R.layout.dialog_new_password);
        DialogElementEditText etNew = password.findViewById(R.id.etNewPassword);
        assertEquals("New password", etNew.getEditText().getHint().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                etNew.getEditText().getInputType());

        View details = inflate(R.layout.view_plan_details);
        DialogElementEtProfile etName = details.findViewById(R.id.etName);
        assertEquals("Name *", etName.getTitle());
        DialogElementEtProfile etDuration = details.findViewById(R.id.etDuration);
        assertTrue(etName.getEditText().isEnabled());
        assertTrue(!etDuration.getEditText().isEnabled());
    }

    @Test
    public void tabLayoutSwitchesTabs() {
        TrainingDetailsTabLayout tabs = new TrainingDetailsTabLayout(activity);
        final int[] selected = {-1};
        tabs.setOnTabSelectedListener(position -> selected[0] = position);
        TextView tvTime = tabs.findViewById(R.id.tvTime);
        tvTime.performClick();
        assertEquals(TrainingDetailsTabLayout.POS_CENTER, selected[0]);
        assertEquals(activity.getColor(R.color.colorAccent), tvTime.getCurrentTextColor());
    }
}
