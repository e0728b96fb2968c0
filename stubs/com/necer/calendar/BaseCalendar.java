// Stand-in for NCalendar 5.x (not served here): a month calendar. It shows one month (a title with back/forward arrows above a grid of its days), keeps to
// its date interval, checks the tapped day (or the one jumpDate names) and reports the month shown and the checked
// day to its OnCalendarChangedListener, first once when it is set up.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.necer.enumeration.CheckModel;
import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.painter.CalendarPainter;
import com.necer.painter.InnerPainter;

import org.joda.time.LocalDate;

/**
 * Shows one month as a fixed grid of 42 day cells inside a FrameLayout and changes month only
 * through the two header arrows or jumpDate, redrawing the same cells each time. NCalendar's own
 * BaseCalendar is an abstract ViewPager whose months are swiped as pages.
 */
public class BaseCalendar extends FrameLayout {

    private LocalDate startDate = new LocalDate("1901-02-01");
    private LocalDate endDate = new LocalDate("2099-12-31");
    private LocalDate initializeDate = new LocalDate();
    private LocalDate pageDate;
    private LocalDate checkedDate;
    private CheckModel checkModel = CheckModel.SINGLE_DEFAULT_CHECKED;
    private OnCalendarChangedListener onCalendarChangedListener;
    private final CalendarPainter calendarPainter = new InnerPainter(this);
    private boolean initializeReportPending = false;

    private final TextView tvMonth;
    private final TextView[] dayViews = new TextView[42];

    public BaseCalendar(Context context) {
        this(context, null);
    }

    public BaseCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout header = new LinearLayout(context);
        TextView back = cell(context, "‹", pad);
        back.setOnClickListener(v -> toPage(pageDate.minusMonths(1)));
        tvMonth = cell(context, "", pad);
        TextView forward = cell(context, "›", pad);
        forward.setOnClickListener(v -> toPage(pageDate.plusMonths(1)));
        header.addView(back, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(tvMonth, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5f));
        header.addView(forward, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        column.addView(header);

        String[] weekdays = {"日", "一", "二", "三", "四", "五", "六"};
        LinearLayout weekRow = new LinearLayout(context);
        for (String w : weekdays) weekRow.addView(cell(context, w, pad), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        column.addView(weekRow);
        for (int row = 0; row < 6; row++) {
            LinearLayout days = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                TextView day = cell(context, "", pad);
                dayViews[row * 7 + col] = day;
                days.addView(day, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            column.addView(days);
        }
        pageDate = initializeDate;
        checkedDate = initializeDate;
        render();
    }

    private static TextView cell(Context context, String text, int pad) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, pad, 0, pad);
        view.setText(text);
        return view;
    }

    /**
     * @param startFormatDate first day that can be shown or checked, yyyy-MM-dd
     * @param endFormatDate   last day, yyyy-MM-dd
     */
    public void setDateInterval(String startFormatDate, String endFormatDate) {
        startDate = new LocalDate(startFormatDate);
        endDate = new LocalDate(endFormatDate);
        reset();
    }

    /** The day the calendar opens on, yyyy-MM-dd. */
    public void setInitializeDate(String formatInitializeDate) {
        initializeDate = new LocalDate(formatInitializeDate);
        reset();
    }

    public void setCheckMode(CheckModel checkModel) {
        this.checkModel = checkModel;
        reset();
    }

    public CalendarPainter getCalendarPainter() {
        return calendarPainter;
    }

    /** Reported once when set, then on every change. */
    public void setOnCalendarChangedListener(OnCalendarChangedListener onCalendarChangedListener) {
        this.onCalendarChangedListener = onCalendarChangedListener;
        reset();
    }

    /** Shows and checks the day (yyyy-MM-dd), when it lies in the interval. */
    public void jumpDate(String formatDate) {
        LocalDate date = new LocalDate(formatDate);
        if (!inInterval(date)) return;
        select(date, DateChangeBehavior.API);
    }

    /** Draws the month again, e.g. after the painter's marks changed. */
    public void notifyCalendar() {
        render();
    }

    private boolean inInterval(LocalDate date) {
        return !date.isBefore(startDate) && !date.isAfter(endDate);
    }

    private LocalDate clamp(LocalDate date) {
        if (date.isBefore(startDate)) return startDate;
        if (date.isAfter(endDate)) return endDate;
        return date;
    }

    /** Back to the initial state; the listener hears of it once the current setup calls are done. */
    private void reset() {
        pageDate = clamp(initializeDate);
        checkedDate = checkModel == CheckModel.SINGLE_DEFAULT_CHECKED ? pageDate : null;
        render();
        if (onCalendarChangedListener != null && !initializeReportPending) {
            initializeReportPending = true;
            post(() -> {
                initializeReportPending = false;
                report(DateChangeBehavior.INITIALIZE);
            });
        }
    }

    private void select(LocalDate date, DateChangeBehavior behavior) {
        pageDate = date;
        checkedDate = date;
        render();
        report(behavior);
    }

    /** Another month: a checked day moves to the same day there, otherwise nothing is checked. */
    private void toPage(LocalDate monthDate) {
        LocalDate target = clamp(monthDate);
        if (target.getYear() == pageDate.getYear() && target.getMonthOfYear() == pageDate.getMonthOfYear()) return;
        pageDate = target;
        if (checkedDate != null) checkedDate = target;
        render();
        report(DateChangeBehavior.PAGE);
    }

    private void report(DateChangeBehavior behavior) {
        if (onCalendarChangedListener != null) {
            onCalendarChangedListener.onCalendarChange(this, pageDate.getYear(), pageDate.getMonthOfYear(), checkedDate, behavior);
        }
    }

    private void render() {
        if (tvMonth == null) return;
        tvMonth.setText(pageDate.getYear() + "年" + pageDate.getMonthOfYear() + "月");
        LocalDate first = pageDate.withDayOfMonth(1);
        int offset = first.getDayOfWeek() % 7; // Sunday first
        int days = first.dayOfMonth().getMaximumValue();
        for (int i = 0; i < dayViews.length; i++) {
            TextView view = dayViews[i];
            int day = i - offset + 1;
            if (day < 1 || day > days) {
                view.setText("");
                view.setOnClickListener(null);
                view.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            final LocalDate date = first.withDayOfMonth(day);
            view.setText(calendarPainter.hasPoint(date) ? day + "\n•" : String.valueOf(day));
            boolean enabled = inInterval(date);
            view.setAlpha(enabled ? 1f : 0.3f);
            view.setBackgroundColor(date.equals(checkedDate) ? 0x3300A0E9 : Color.TRANSPARENT);
            view.setOnClickListener(enabled ? v -> select(date, DateChangeBehavior.CLICK) : null);
        }
    }
}
