// Stand-in for NCalendar 5.x (not served here): the calendar's own painter; it holds the days that carry a point mark.
package com.necer.painter;

import com.necer.calendar.BaseCalendar;

import org.joda.time.LocalDate;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InnerPainter implements CalendarPainter {
    private final BaseCalendar calendar;
    private final Set<LocalDate> pointSet = new HashSet<>();

    public InnerPainter(BaseCalendar calendar) {
        this.calendar = calendar;
    }

    /**
     * @param list days as yyyy-MM-dd; they replace the marked days
     */
    public void setPointList(List<String> list) {
        pointSet.clear();
        for (String date : list) pointSet.add(new LocalDate(date));
        calendar.notifyCalendar();
    }

    @Override
    public boolean hasPoint(LocalDate date) {
        return pointSet.contains(date);
    }
}
