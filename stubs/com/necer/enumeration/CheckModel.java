// Stand-in for NCalendar 5.x (not served here): whether a day is checked from the start (single) or not until one is tapped.
package com.necer.enumeration;

public enum CheckModel {
    SINGLE_DEFAULT_CHECKED, SINGLE_DEFAULT_UNCHECKED
}
