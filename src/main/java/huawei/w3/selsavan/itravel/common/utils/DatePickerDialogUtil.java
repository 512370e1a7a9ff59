/*
 * Shows a bottom dialog with three wheels for year, month and day, starting from a given date or
 * the current time, and passes the chosen values to OnDateCallback when the OK area is tapped.
 * Years run from 1900 to 2100, and wheel indexes map to values by offset: year - 1900, month - 1
 * and day - 1. Changing the year or month rebuilds the day wheel with that month's length from
 * Tools.getMonthMaxDays. If the selected day no longer exists in that month, it is pulled back to
 * the last day.
 */
package huawei.w3.selsavan.itravel.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.common.view.wheel.ArrayWheelAdapter;
import huawei.w3.selsavan.itravel.common.view.wheel.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择控制控件工具类
 */
public final class DatePickerDialogUtil {

    /**
     * Private so this helper class is never instantiated.
     */
    private DatePickerDialogUtil() {
        Log.i("LogUtils", "nothing");
    }

    /**
     * 只选择年月日使用的dialog
     *
     * @param pActivity 调用类
     * @param pCallBack 返回数据
     * @param date      要设置的时间，决定控件展示的时间
     */
    public static void showYMDPicker(Activity pActivity, final OnDateCallback pCallBack,
                                     Date date) {
        Date curDate = null;
        if (date == null) {
            curDate = new Date(System.currentTimeMillis()); // 获取当前时间
        } else {
            curDate = date;
        }
        Calendar instance = Calendar.getInstance();
        instance.setTime(curDate);
        int year = instance.get(Calendar.YEAR); // 获取年份
        // Calendar.MONTH is zero-based, so one is added to get months 1 to 12.
        int month = instance.get(Calendar.MONTH) + 1;// 获取月份
        int day = instance.get(Calendar.DAY_OF_MONTH);// 获取月份的日期号码

        LayoutInflater inflater;
        inflater = LayoutInflater.from(pActivity);
        View dateLayout = inflater.inflate(R.layout.selsavan_itravel_date_wheel_new, null);
        final WheelView yearWheel = dateLayout.findViewById(R.id.yearWheel);
        final WheelView monthWheel = dateLayout.findViewById(R.id.monthWheel);
        final WheelView dayWheel = dateLayout.findViewById(R.id.dayWheel);
        yearWheel.setCyclic(true);
        monthWheel.setCyclic(true);
        dayWheel.setCyclic(true);
        yearWheel.setText_size(15);
        monthWheel.setText_size(15);
        dayWheel.setText_size(15);
        yearWheel.setVisibleItems(5);
        monthWheel.setVisibleItems(5);
        dayWheel.setVisibleItems(5);
        // 设置年份
        final Integer[] years = initYears();
        // 设置月份
        final Integer[] months = initMonths();
        // 设置天数，根据年月
        final Integer[] days = initDays(year, month);
        yearWheel.setAdapter(new ArrayWheelAdapter<>(years));
        monthWheel.setAdapter(new ArrayWheelAdapter<>(months));
        // The initial day list has one entry per day that Tools.getMonthMaxDays reports for the
        // starting year and month; a result of 29 gives days 1 to 29.
        dayWheel.setAdapter(new ArrayWheelAdapter<>(days));
        // For year 2000, month 3, day 15, the wheels go to indexes 100, 2 and 14.
        yearWheel.setCurrentItem(year - 1900);
        monthWheel.setCurrentItem(month - 1);
        dayWheel.setCurrentItem(day - 1);
        // 添加转变事件
        yearWheel.addChangingListener((wheel, oldValue, newValue) -> {
            int newYear = years[newValue];
            int newMonth = monthWheel.getCurrentItem() + 1;
            int maxDays = Tools.getMonthMaxDays(newYear, newMonth);
            Integer[] newDays = new Integer[maxDays];
            for (int j = 1; j <= maxDays; j++) {
                newDays[j - 1] = j;
            }
            dayWheel.setAdapter(new ArrayWheelAdapter<>(newDays));
            // If the old day is past the new month's end, the selection is clamped: with day 31
            // (index 30) selected and a 30-day month, the index becomes 29, i.e. day 30.
            if ((dayWheel.getCurrentItem()) + 1 > maxDays) {
                dayWheel.setCurrentItem(maxDays - 1);
            }
        });
        monthWheel.addChangingListener((wheel, oldValue, newValue) -> {
            // The year comes from the year wheel's current position and the month from the new
            // index, since this runs while the month wheel is changing.
            int newYear = years[yearWheel.getCurrentItem()];
            int newMonth = months[newValue];
            int maxDays = Tools.getMonthMaxDays(newYear, newMonth);
            Integer[] newDays = new Integer[maxDays];
            for (int j = 1; j <= maxDays; j++) {
                newDays[j - 1] = j;
            }
            dayWheel.setAdapter(new ArrayWheelAdapter<>(newDays));
            if ((dayWheel.getCurrentItem()) + 1 > maxDays) {
                dayWheel.setCurrentItem(maxDays - 1);
            }
        });

        LinearLayout layout = dateLayout.findViewById(R.id.dateOk);
        Dialog dateDialog = Tools.createBottomDialog(pActivity, dateLayout);
        showDialog(dateDialog);
        dateLayout.findViewById(R.id.dateCloseLayout).setOnClickListener(arg0 -> closeDialog(dateDialog));
        layout.setOnClickListener(v -> {
            // Month and day are reported 1-based as wheel index plus one, while the year is looked
            // up in the years array.
            pCallBack.onSetDate(years[yearWheel.getCurrentItem()], monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1);
            closeDialog(dateDialog);
        });
    }

    private static Integer[] initYears() {
        // 201 entries, 1900 through 2100 inclusive.
        Integer[] years = new Integer[2100 - 1900 + 1];
        for (int j = 1900; j <= 2100; j++) {
            years[j - 1900] = j;
        }
        return years;
    }

    private static Integer[] initMonths() {
        Integer[] months = new Integer[12];
        for (int m = 1; m <= 12; m++) {
            months[m - 1] = m;

        }
        return months;
    }

    private static Integer[] initDays(int startyear, int startmonth) {
        int maxDays = Tools.getMonthMaxDays(startyear, startmonth);
        Integer[] days = new Integer[maxDays];
        for (int j = 1; j <= maxDays; j++) {
            days[j - 1] = j;
        }
        return days;
    }

    /**
     * Both helpers check isShowing first, so a repeated show or dismiss is skipped.
     */
    private static void closeDialog(Dialog timeDialog) {
        if (timeDialog.isShowing()) {
            timeDialog.dismiss();
        }
    }

    private static void showDialog(Dialog timeDialog) {
        if (!timeDialog.isShowing()) {
            timeDialog.show();
        }
    }

    @FunctionalInterface
    public interface OnDateCallback {
        /**
         * Receives the picked date, with month and day counted from 1.
         */
        void onSetDate(int year, int month, int day);
    }
}
