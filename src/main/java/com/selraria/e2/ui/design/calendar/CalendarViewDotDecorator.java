/*
 * Puts a small dot under each calendar day contained in the given set, in a color resource
 * resolved through the application's base context each time a day is decorated.
 */
package com.selraria.e2.ui.design.calendar;

import android.support.v4.content.ContextCompat;

import com.selraria.e2.R;
import com.selraria.e2.app.SelraRia;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.HashSet;

public class CalendarViewDotDecorator implements DayViewDecorator {

    private final HashSet<CalendarDay> dates;
    private int colorRes = R.color.colorAccentDark;

    CalendarViewDotDecorator(HashSet<CalendarDay> dates, int colorRes) {
        this.dates = dates;
        this.colorRes = colorRes;
    }

    @Override
    public boolean shouldDecorate(CalendarDay calendarDay) {
        // Membership uses CalendarDay equality, so the set must hold CalendarDay values rather
        // than raw timestamps.
        return dates.contains(calendarDay);
    }

    @Override
    public void decorate(DayViewFacade dayViewFacade) {
        dayViewFacade.addSpan(new DotSpan(5f, ContextCompat.getColor(SelraRia.baseContext, colorRes)));
    }
}
