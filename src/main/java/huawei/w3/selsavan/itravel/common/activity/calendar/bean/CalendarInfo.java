/*
 * Day cell of the calendar view: a year, month and day plus display state (text, colour,
 * selection, availability, visibility). Equality and hashing use only the three date parts, so two
 * cells for the same day are equal whatever their display state. The date can be rendered as a
 * compact string, an unpadded dash string or a Date parsed through Tools.
 */
package huawei.w3.selsavan.itravel.common.activity.calendar.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import huawei.w3.selsavan.itravel.common.utils.Tools;

/**
 * 日历控件日期信息实体
 */
public class CalendarInfo implements Serializable {
    private static final long serialVersionUID = 2633430511948190848L;

    // 显示内容
    private String text = "";

    // 显示日
    private int day;

    // 显示月
    private int month;

    // 显示年
    private int year;

    // 是否可用
    private boolean enable;

    // 是否选定
    private boolean selected;

    // 显示的文字颜色
    private int colorID;

    // 选定的背景图片
    private int selectedResId;

    // 日期星期
    private String dayDesc = "";

    /**
     * Defaults to visible; text and dayDesc default to empty strings, not null.
     */
    private boolean show = true;

    /**
     * The year is unpadded, while month and day are zero-padded to two digits, so month 3 and day
     * 5 give the year followed by 0305. Digits follow the default locale.
     */
    public String dateStryyyyMMdd() {
        return String.format(Locale.getDefault(), "%d%02d%02d", year, month, day);
    }

    @Override
    public boolean equals(Object object) {
        // instanceof rejects null and other types.
        if (!(object instanceof CalendarInfo)) {
            return false;
        }
        CalendarInfo other = (CalendarInfo) object;
        return this.year == other.year && this.month == other.month && this.day == other.day;
    }

    /**
     * Builds the same unpadded string as getDateString and parses it with the matching yyyy-M-d
     * pattern, so single-digit months and days need no padding.
     */
    public Date getDate() {
        String format = "yyyy-M-d";
        return Tools.dateParse(format, year + "-" + month + "-" + day);
    }

    public String getDateString() {
        return year + "-" + month + "-" + day;
    }

    /**
     * Hashes the same three fields that equals compares, so equal cells always hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(year, month, day);
    }

    public int getColorID() {
        return colorID;
    }

    public int getDay() {
        return day;
    }

    public String getDayDesc() {
        return dayDesc;
    }

    public int getMonth() {
        return month;
    }

    public int getSelectedResId() {
        return selectedResId;
    }

    public String getText() {
        return text;
    }

    public int getYear() {
        return year;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShow() {
        return show;
    }

    public void setColorID(int colorID) {
        this.colorID = colorID;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDayDesc(String dayDesc) {
        this.dayDesc = dayDesc;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setSelectedResId(int selectedResId) {
        this.selectedResId = selectedResId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
