// Stand-in for NCalendar 5.x (not served here): what marks a calendar's days.
package com.necer.painter;

import org.joda.time.LocalDate;

public interface CalendarPainter {
    /** Whether the day carries a point mark. */
    boolean hasPoint(LocalDate date);
}
