// Stand-in for NCalendar 5.x (not served here): what moved the calendar to the date it reports.
package com.necer.enumeration;

public enum DateChangeBehavior {
    INITIALIZE, PAGE, CLICK, API
}
