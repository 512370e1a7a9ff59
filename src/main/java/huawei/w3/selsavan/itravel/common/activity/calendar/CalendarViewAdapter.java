/*
 * Draws a scrolling list of month grids. Each item is a CalendarBean whose CalendarInfo entries
 * are painted, in order, onto up to 42 fixed day cells of the calendar_month_item layout. getView
 * first resets every cell's tip and enabled state. It then writes the year-and-month title, shows
 * four, five or six week rows according to the entry count, and hands each entry with its three
 * cell views to bindDay. bindDay sets the day text, colour and background, and only for enabled
 * entries makes the cell clickable, sending a tap back to CalendarViewActivity.onDaySelected with
 * that entry. Both methods share the activity, which supplies the resources and receives that
 * callback.
 */
package huawei.w3.selsavan.itravel.common.activity.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.common.activity.calendar.bean.CalendarBean;
import huawei.w3.selsavan.itravel.common.activity.calendar.bean.CalendarInfo;
import huawei.w3.selsavan.itravel.common.view.MyOnClickListener;

import java.util.ArrayList;
import java.util.List;

import lib.app.core.base.common.util.StringUtil;

/**
 * Each list row is one whole month; the day cells inside a row are plain views, not list items, so
 * all per-day work happens by hand inside getView.
 */
public class CalendarViewAdapter extends BaseAdapter {
    /**
     * Supplies the inflater's context and the string and colour resources, and receives
     * onDaySelected from clicked cells.
     */
    public CalendarViewActivity activity;

    public LayoutInflater inflater;

    /**
     * The constructor stores the caller's list as is, so getCount and getItem see whatever that
     * list holds at the moment each is called.
     */
    public ArrayList<CalendarBean> calendarBeans;

    /**
     * Neither argument is checked. A null activity fails here in LayoutInflater.from, and a null
     * list fails later, at the first getCount.
     */
    public CalendarViewAdapter(ArrayList<CalendarBean> calendarBeans, CalendarViewActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.calendarBeans = calendarBeans;
    }

    @Override
    public int getCount() {
        // One row per month bean; an empty list shows no rows at all.
        return calendarBeans.size();
    }

    @Override
    public Object getItem(int i) {
        // Throws IndexOutOfBoundsException for a position outside the list, as ArrayList.get does.
        return calendarBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so a month's id changes whenever entries before it are
        // added or removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View parent;
        // A recycled row still carries the cell state of whatever month it showed before, which is
        // why the resets below run on both branches.
        if (convertView == null) {
            // Inflating with a null root means the layout root's own layout_ attributes are not
            // resolved against the list as parent.
            parent = inflater.inflate(R.layout.calendar_month_item, null);
        } else {
            parent = convertView;
        }

        // getItem returns Object, so the cast restores the bean type.
        CalendarBean calendarBean = (CalendarBean) getItem(i);
        // Every lookup runs on each call, for fresh and recycled rows alike, since nothing caches
        // the found views on the row.
        TextView title = (TextView) parent.findViewById(R.id.tv_calendar_month_title);
        // By their ids these are the fifth and sixth week rows, shown or hidden later according to
        // the entry count.
        LinearLayout first = (LinearLayout) parent.findViewById(R.id.ll_calendar_week_5);
        LinearLayout last = (LinearLayout) parent.findViewById(R.id.ll_calendar_week_6);

        // Cells are looked up out of numeric order, but each variable's number matches the number
        // in its id. The lists built below put them back into 1 to 42 order, and that order is
        // what maps entry positions to cells.
        TextView dayView1 = (TextView) parent.findViewById(R.id.tv_calendar_day_1);
        TextView tipView1 = (TextView) parent.findViewById(R.id.tv_calendar_tip_1);

        TextView dayView10 = (TextView) parent.findViewById(R.id.tv_calendar_day_10);
        TextView tipView10 = (TextView) parent.findViewById(R.id.tv_calendar_tip_10);

        TextView dayView11 = (TextView) parent.findViewById(R.id.tv_calendar_day_11);
        TextView tipView11 = (TextView) parent.findViewById(R.id.tv_calendar_tip_11);

        TextView dayView12 = (TextView) parent.findViewById(R.id.tv_calendar_day_12);
        TextView tipView12 = (TextView) parent.findViewById(R.id.tv_calendar_tip_12);

        TextView dayView13 = (TextView) parent.findViewById(R.id.tv_calendar_day_13);
        TextView tipView13 = (TextView) parent.findViewById(R.id.tv_calendar_tip_13);

        TextView dayView14 = (TextView) parent.findViewById(R.id.tv_calendar_day_14);
        TextView tipView14 = (TextView) parent.findViewById(R.id.tv_calendar_tip_14);

        TextView dayView15 = (TextView) parent.findViewById(R.id.tv_calendar_day_15);
        TextView tipView15 = (TextView) parent.findViewById(R.id.tv_calendar_tip_15);

        TextView dayView16 = (TextView) parent.findViewById(R.id.tv_calendar_day_16);
        TextView tipView16 = (TextView) parent.findViewById(R.id.tv_calendar_tip_16);

        TextView dayView17 = (TextView) parent.findViewById(R.id.tv_calendar_day_17);
        TextView tipView17 = (TextView) parent.findViewById(R.id.tv_calendar_tip_17);

        TextView dayView18 = (TextView) parent.findViewById(R.id.tv_calendar_day_18);
        TextView tipView18 = (TextView) parent.findViewById(R.id.tv_calendar_tip_18);

        TextView dayView19 = (TextView) parent.findViewById(R.id.tv_calendar_day_19);
        TextView tipView19 = (TextView) parent.findViewById(R.id.tv_calendar_tip_19);

        TextView dayView2 = (TextView) parent.findViewById(R.id.tv_calendar_day_2);
        TextView tipView2 = (TextView) parent.findViewById(R.id.tv_calendar_tip_2);

        TextView dayView20 = (TextView) parent.findViewById(R.id.tv_calendar_day_20);
        TextView tipView20 = (TextView) parent.findViewById(R.id.tv_calendar_tip_20);

        TextView dayView21 = (TextView) parent.findViewById(R.id.tv_calendar_day_21);
        TextView tipView21 = (TextView) parent.findViewById(R.id.tv_calendar_tip_21);

        TextView dayView22 = (TextView) parent.findViewById(R.id.tv_calendar_day_22);
        TextView tipView22 = (TextView) parent.findViewById(R.id.tv_calendar_tip_22);

        TextView dayView23 = (TextView) parent.findViewById(R.id.tv_calendar_day_23);
        TextView tipView23 = (TextView) parent.findViewById(R.id.tv_calendar_tip_23);

        TextView dayView24 = (TextView) parent.findViewById(R.id.tv_calendar_day_24);
        TextView tipView24 = (TextView) parent.findViewById(R.id.tv_calendar_tip_24);

        TextView dayView25 = (TextView) parent.findViewById(R.id.tv_calendar_day_25);
        TextView tipView25 = (TextView) parent.findViewById(R.id.tv_calendar_tip_25);

        TextView dayView26 = (TextView) parent.findViewById(R.id.tv_calendar_day_26);
        TextView tipView26 = (TextView) parent.findViewById(R.id.tv_calendar_tip_26);

        TextView dayView27 = (TextView) parent.findViewById(R.id.tv_calendar_day_27);
        TextView tipView27 = (TextView) parent.findViewById(R.id.tv_calendar_tip_27);

        TextView dayView28 = (TextView) parent.findViewById(R.id.tv_calendar_day_28);
        TextView tipView28 = (TextView) parent.findViewById(R.id.tv_calendar_tip_28);

        TextView dayView29 = (TextView) parent.findViewById(R.id.tv_calendar_day_29);
        TextView tipView29 = (TextView) parent.findViewById(R.id.tv_calendar_tip_29);

        TextView dayView3 = (TextView) parent.findViewById(R.id.tv_calendar_day_3);
        TextView tipView3 = (TextView) parent.findViewById(R.id.tv_calendar_tip_3);

        TextView dayView30 = (TextView) parent.findViewById(R.id.tv_calendar_day_30);
        TextView tipView30 = (TextView) parent.findViewById(R.id.tv_calendar_tip_30);

        TextView dayView31 = (TextView) parent.findViewById(R.id.tv_calendar_day_31);
        TextView tipView31 = (TextView) parent.findViewById(R.id.tv_calendar_tip_31);

        TextView dayView32 = (TextView) parent.findViewById(R.id.tv_calendar_day_32);
        TextView tipView32 = (TextView) parent.findViewById(R.id.tv_calendar_tip_32);

        TextView dayView33 = (TextView) parent.findViewById(R.id.tv_calendar_day_33);
        TextView tipView33 = (TextView) parent.findViewById(R.id.tv_calendar_tip_33);

        TextView dayView34 = (TextView) parent.findViewById(R.id.tv_calendar_day_34);
        TextView tipView34 = (TextView) parent.findViewById(R.id.tv_calendar_tip_34);

        TextView dayView35 = (TextView) parent.findViewById(R.id.tv_calendar_day_35);
        TextView tipView35 = (TextView) parent.findViewById(R.id.tv_calendar_tip_35);

        TextView dayView36 = (TextView) parent.findViewById(R.id.tv_calendar_day_36);
        TextView tipView36 = (TextView) parent.findViewById(R.id.tv_calendar_tip_36);

        TextView dayView37 = (TextView) parent.findViewById(R.id.tv_calendar_day_37);
        TextView tipView37 = (TextView) parent.findViewById(R.id.tv_calendar_tip_37);

        TextView dayView38 = (TextView) parent.findViewById(R.id.tv_calendar_day_38);
        TextView tipView38 = (TextView) parent.findViewById(R.id.tv_calendar_tip_38);

        TextView dayView39 = (TextView) parent.findViewById(R.id.tv_calendar_day_39);
        TextView tipView39 = (TextView) parent.findViewById(R.id.tv_calendar_tip_39);

        TextView dayView4 = (TextView) parent.findViewById(R.id.tv_calendar_day_4);
        TextView tipView4 = (TextView) parent.findViewById(R.id.tv_calendar_tip_4);

        TextView dayView40 = (TextView) parent.findViewById(R.id.tv_calendar_day_40);
        TextView tipView40 = (TextView) parent.findViewById(R.id.tv_calendar_tip_40);

        TextView dayView41 = (TextView) parent.findViewById(R.id.tv_calendar_day_41);
        TextView tipView41 = (TextView) parent.findViewById(R.id.tv_calendar_tip_41);

        TextView dayView42 = (TextView) parent.findViewById(R.id.tv_calendar_day_42);
        TextView tipView42 = (TextView) parent.findViewById(R.id.tv_calendar_tip_42);

        TextView dayView5 = (TextView) parent.findViewById(R.id.tv_calendar_day_5);
        TextView tipView5 = (TextView) parent.findViewById(R.id.tv_calendar_tip_5);

        TextView dayView6 = (TextView) parent.findViewById(R.id.tv_calendar_day_6);
        TextView tipView6 = (TextView) parent.findViewById(R.id.tv_calendar_tip_6);

        TextView dayView7 = (TextView) parent.findViewById(R.id.tv_calendar_day_7);
        TextView tipView7 = (TextView) parent.findViewById(R.id.tv_calendar_tip_7);

        TextView dayView8 = (TextView) parent.findViewById(R.id.tv_calendar_day_8);
        TextView tipView8 = (TextView) parent.findViewById(R.id.tv_calendar_tip_8);

        TextView dayView9 = (TextView) parent.findViewById(R.id.tv_calendar_day_9);
        TextView tipView9 = (TextView) parent.findViewById(R.id.tv_calendar_tip_9);

        // The RelativeLayout behind each cell is what takes the background, the enabled state and
        // the click listener.
        RelativeLayout dayLayout1 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_1);
        RelativeLayout dayLayout10 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_10);
        RelativeLayout dayLayout11 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_11);
        RelativeLayout dayLayout12 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_12);
        RelativeLayout dayLayout13 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_13);
        RelativeLayout dayLayout14 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_14);
        RelativeLayout dayLayout15 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_15);
        RelativeLayout dayLayout16 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_16);
        RelativeLayout dayLayout17 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_17);
        RelativeLayout dayLayout18 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_18);
        RelativeLayout dayLayout19 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_19);
        RelativeLayout dayLayout2 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_2);
        RelativeLayout dayLayout20 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_20);
        RelativeLayout dayLayout21 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_21);
        RelativeLayout dayLayout22 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_22);
        RelativeLayout dayLayout23 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_23);
        RelativeLayout dayLayout24 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_24);
        RelativeLayout dayLayout25 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_25);
        RelativeLayout dayLayout26 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_26);
        RelativeLayout dayLayout27 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_27);
        RelativeLayout dayLayout28 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_28);
        RelativeLayout dayLayout29 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_29);
        RelativeLayout dayLayout3 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_3);
        RelativeLayout dayLayout30 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_30);
        RelativeLayout dayLayout31 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_31);
        RelativeLayout dayLayout32 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_32);
        RelativeLayout dayLayout33 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_33);
        RelativeLayout dayLayout34 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_34);
        RelativeLayout dayLayout35 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_35);
        RelativeLayout dayLayout36 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_36);
        RelativeLayout dayLayout37 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_37);
        RelativeLayout dayLayout38 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_38);
        RelativeLayout dayLayout39 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_39);
        RelativeLayout dayLayout4 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_4);
        RelativeLayout dayLayout40 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_40);
        RelativeLayout dayLayout41 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_41);
        RelativeLayout dayLayout42 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_42);
        RelativeLayout dayLayout5 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_5);
        RelativeLayout dayLayout6 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_6);
        RelativeLayout dayLayout7 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_7);
        RelativeLayout dayLayout8 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_8);
        RelativeLayout dayLayout9 = (RelativeLayout) parent.findViewById(R.id.rl_calendar_day_9);


        // bindDay only ever makes tips visible, never hides them, so every tip must be hidden
        // first or a selected day from the month this row showed before would stay marked.
        tipView1.setVisibility(View.GONE);
        tipView2.setVisibility(View.GONE);
        tipView3.setVisibility(View.GONE);
        tipView4.setVisibility(View.GONE);
        tipView5.setVisibility(View.GONE);
        tipView6.setVisibility(View.GONE);
        tipView7.setVisibility(View.GONE);
        tipView8.setVisibility(View.GONE);
        tipView9.setVisibility(View.GONE);
        tipView10.setVisibility(View.GONE);
        tipView11.setVisibility(View.GONE);
        tipView12.setVisibility(View.GONE);
        tipView13.setVisibility(View.GONE);
        tipView14.setVisibility(View.GONE);
        tipView15.setVisibility(View.GONE);
        tipView16.setVisibility(View.GONE);
        tipView17.setVisibility(View.GONE);
        tipView18.setVisibility(View.GONE);
        tipView19.setVisibility(View.GONE);
        tipView20.setVisibility(View.GONE);
        tipView21.setVisibility(View.GONE);
        tipView22.setVisibility(View.GONE);
        tipView23.setVisibility(View.GONE);
        tipView24.setVisibility(View.GONE);
        tipView25.setVisibility(View.GONE);
        tipView26.setVisibility(View.GONE);
        tipView27.setVisibility(View.GONE);
        tipView28.setVisibility(View.GONE);
        tipView29.setVisibility(View.GONE);
        tipView30.setVisibility(View.GONE);
        tipView31.setVisibility(View.GONE);
        tipView32.setVisibility(View.GONE);
        tipView33.setVisibility(View.GONE);
        tipView34.setVisibility(View.GONE);
        tipView35.setVisibility(View.GONE);
        tipView36.setVisibility(View.GONE);
        tipView37.setVisibility(View.GONE);
        tipView38.setVisibility(View.GONE);
        tipView39.setVisibility(View.GONE);
        tipView40.setVisibility(View.GONE);
        tipView41.setVisibility(View.GONE);
        tipView42.setVisibility(View.GONE);

        // Text is cleared as well, so no label from an earlier bind lingers in a hidden tip.
        tipView1.setText("");
        tipView2.setText("");
        tipView3.setText("");
        tipView4.setText("");
        tipView5.setText("");
        tipView6.setText("");
        tipView7.setText("");
        tipView8.setText("");
        tipView9.setText("");
        tipView10.setText("");
        tipView11.setText("");
        tipView12.setText("");
        tipView13.setText("");
        tipView14.setText("");
        tipView15.setText("");
        tipView16.setText("");
        tipView17.setText("");
        tipView18.setText("");
        tipView19.setText("");
        tipView20.setText("");
        tipView21.setText("");
        tipView22.setText("");
        tipView23.setText("");
        tipView24.setText("");
        tipView25.setText("");
        tipView26.setText("");
        tipView27.setText("");
        tipView28.setText("");
        tipView29.setText("");
        tipView30.setText("");
        tipView31.setText("");
        tipView32.setText("");
        tipView33.setText("");
        tipView34.setText("");
        tipView35.setText("");
        tipView36.setText("");
        tipView37.setText("");
        tipView38.setText("");
        tipView39.setText("");
        tipView40.setText("");
        tipView41.setText("");
        tipView42.setText("");

        // Disabling every cell first keeps non-selectable days inert. bindDay enables only entries
        // whose isEnable is true, and a disabled view does not perform clicks, so a listener left
        // on a recycled cell from an earlier month cannot fire.
        dayLayout1.setEnabled(false);
        dayLayout2.setEnabled(false);
        dayLayout3.setEnabled(false);
        dayLayout4.setEnabled(false);
        dayLayout5.setEnabled(false);
        dayLayout6.setEnabled(false);
        dayLayout7.setEnabled(false);
        dayLayout8.setEnabled(false);
        dayLayout9.setEnabled(false);
        dayLayout10.setEnabled(false);
        dayLayout11.setEnabled(false);
        dayLayout12.setEnabled(false);
        dayLayout13.setEnabled(false);
        dayLayout14.setEnabled(false);
        dayLayout15.setEnabled(false);
        dayLayout16.setEnabled(false);
        dayLayout17.setEnabled(false);
        dayLayout18.setEnabled(false);
        dayLayout19.setEnabled(false);
        dayLayout20.setEnabled(false);
        dayLayout21.setEnabled(false);
        dayLayout22.setEnabled(false);
        dayLayout23.setEnabled(false);
        dayLayout24.setEnabled(false);
        dayLayout25.setEnabled(false);
        dayLayout26.setEnabled(false);
        dayLayout27.setEnabled(false);
        dayLayout28.setEnabled(false);
        dayLayout29.setEnabled(false);
        dayLayout30.setEnabled(false);
        dayLayout31.setEnabled(false);
        dayLayout32.setEnabled(false);
        dayLayout33.setEnabled(false);
        dayLayout34.setEnabled(false);
        dayLayout35.setEnabled(false);
        dayLayout36.setEnabled(false);
        dayLayout37.setEnabled(false);
        dayLayout38.setEnabled(false);
        dayLayout39.setEnabled(false);
        dayLayout40.setEnabled(false);
        dayLayout41.setEnabled(false);
        dayLayout42.setEnabled(false);


        // For year Y and month M the title reads Y, then the year suffix string, then M, then the
        // month suffix string, with no separators added between them.
        StringBuilder sb = new StringBuilder();
        sb.append(calendarBean.getYear()).append(activity.getResources().getString(R.string.calendar_year_suffix))
                .append(calendarBean.getMonth()).append(activity.getResources().getString(R.string.calendar_month_suffix));
        // setText accepts the StringBuilder directly as a CharSequence.
        title.setText(sb);


        // The entry count decides both how many week rows show and how many cells the loop below
        // binds.
        List<CalendarInfo> calendarInfos = calendarBean.getCalendarList();
        int size = calendarInfos.size();
        // 28 cells fill four week rows, 35 cells five, anything else six
        if (size == 28) {
            // For example, a 28-entry list hides both extra rows, while 30 or 42 entries fall to
            // the last branch and show all six.
            first.setVisibility(View.GONE);
            last.setVisibility(View.GONE);
        } else if (size == 35) {
            first.setVisibility(View.VISIBLE);
            last.setVisibility(View.GONE);
        } else {
            first.setVisibility(View.VISIBLE);
            last.setVisibility(View.VISIBLE);
        }

        /**
         * 日期显示区域
         */
        List<TextView> dayTextView = new ArrayList<TextView>() {{
            // Double-brace initialisation: each list is an anonymous ArrayList subclass whose
            // initialiser reads the local view variables above, so those locals must stay
            // effectively final.
            add(dayView1);
            add(dayView2);
            add(dayView3);
            add(dayView4);
            add(dayView5);
            add(dayView6);
            add(dayView7);
            add(dayView8);
            add(dayView9);
            add(dayView10);
            add(dayView11);
            add(dayView12);
            add(dayView13);
            add(dayView14);
            add(dayView15);
            add(dayView16);
            add(dayView17);
            add(dayView18);
            add(dayView19);
            add(dayView20);
            add(dayView21);
            add(dayView22);
            add(dayView23);
            add(dayView24);
            add(dayView25);
            add(dayView26);
            add(dayView27);
            add(dayView28);
            add(dayView29);
            add(dayView30);
            add(dayView31);
            add(dayView32);
            add(dayView33);
            add(dayView34);
            add(dayView35);
            add(dayView36);
            add(dayView37);
            add(dayView38);
            add(dayView39);
            add(dayView40);
            add(dayView41);
            add(dayView42);
        }};
        /**
         * 背景（选中背景设置）
         */
        List<RelativeLayout> dayLayout = new ArrayList<RelativeLayout>() {{
            // Index k in this list is cell k+1, the same index the day and tip lists use, so all
            // three lists must stay in step or an entry's number, background and tip would land on
            // different cells.
            add(dayLayout1);
            add(dayLayout2);
            add(dayLayout3);
            add(dayLayout4);
            add(dayLayout5);
            add(dayLayout6);
            add(dayLayout7);
            add(dayLayout8);
            add(dayLayout9);
            add(dayLayout10);
            add(dayLayout11);
            add(dayLayout12);
            add(dayLayout13);
            add(dayLayout14);
            add(dayLayout15);
            add(dayLayout16);
            add(dayLayout17);
            add(dayLayout18);
            add(dayLayout19);
            add(dayLayout20);
            add(dayLayout21);
            add(dayLayout22);
            add(dayLayout23);
            add(dayLayout24);
            add(dayLayout25);
            add(dayLayout26);
            add(dayLayout27);
            add(dayLayout28);
            add(dayLayout29);
            add(dayLayout30);
            add(dayLayout31);
            add(dayLayout32);
            add(dayLayout33);
            add(dayLayout34);
            add(dayLayout35);
            add(dayLayout36);
            add(dayLayout37);
            add(dayLayout38);
            add(dayLayout39);
            add(dayLayout40);
            add(dayLayout41);
            add(dayLayout42);
        }};
        /**
         * tip显示区域
         */
        List<TextView> tipsTextView = new ArrayList<TextView>() {{
            // Same ordering as the other two lists; a tip added out of place would show a
            // selection mark under the wrong day.
            add(tipView1);
            add(tipView2);
            add(tipView3);
            add(tipView4);
            add(tipView5);
            add(tipView6);
            add(tipView7);
            add(tipView8);
            add(tipView9);
            add(tipView10);
            add(tipView11);
            add(tipView12);
            add(tipView13);
            add(tipView14);
            add(tipView15);
            add(tipView16);
            add(tipView17);
            add(tipView18);
            add(tipView19);
            add(tipView20);
            add(tipView21);
            add(tipView22);
            add(tipView23);
            add(tipView24);
            add(tipView25);
            add(tipView26);
            add(tipView27);
            add(tipView28);
            add(tipView29);
            add(tipView30);
            add(tipView31);
            add(tipView32);
            add(tipView33);
            add(tipView34);
            add(tipView35);
            add(tipView36);
            add(tipView37);
            add(tipView38);
            add(tipView39);
            add(tipView40);
            add(tipView41);
            add(tipView42);

        }};
        // Entry position p goes to cell p+1. Entries must number no more than 42, or get(position)
        // on the cell lists throws IndexOutOfBoundsException.
        for (int position = 0; position < size; position++) {
            final CalendarInfo calendarInfo = calendarInfos.get(position);
            // The three views of one cell and its entry are passed together, so bindDay never
            // needs to know the cell's position.
            bindDay(dayTextView.get(position), dayLayout.get(position), tipsTextView.get(position),
                calendarInfo);
        }
        // The same row view is returned whether it was newly inflated or recycled.
        return parent;
    }

    /**
     * Paints one cell from one entry. It only ever sets, never clears, the enabled state, the
     * click listener and the tip, so it relies on getView's resets having run first for that cell.
     */
    public final void bindDay(TextView textView, RelativeLayout layout, TextView tipTextView,
        final CalendarInfo calendarInfo) {

        // getColorID is taken as a colour resource id and resolved through the activity's
        // resources; Resources.getColor throws Resources.NotFoundException for an id with no
        // colour behind it.
        textView.setTextColor(activity.getResources().getColor(calendarInfo.getColorID()));
        textView.setText(String.valueOf(calendarInfo.getDay()));
        // getSelectedResId is applied as the background for every entry, selected or not; a
        // resource id of 0 removes the background.
        layout.setBackgroundResource(calendarInfo.getSelectedResId());

        // A description that StringUtil.isEmpty does not report as empty replaces the day number
        // set just above, so the number shows only when the description is empty.
        if (!StringUtil.isEmpty(calendarInfo.getDayDesc())){
            textView.setText(calendarInfo.getDayDesc());
        }
        // Only enabled entries get a listener here; disabled ones keep the false state set in
        // getView.
        if (calendarInfo.isEnable()) {
            layout.setEnabled(true);
            // The listener captures this entry's calendarInfo, so a tap reports the entry bound at
            // that time rather than a cell position.
            layout.setOnClickListener(new MyOnClickListener() {
                @Override
                public void onMyClick(View v) {
                    // The activity decides what a selection does; the adapter keeps no selection
                    // state of its own beyond what the entries report.
                    activity.onDaySelected(calendarInfo);
                }
            });
        }
        // The tip is the only per-cell mark of selection. Its text comes from getText, and
        // unselected entries keep the hidden, empty tip left by getView.
        if (calendarInfo.isSelected()) {
            tipTextView.setVisibility(View.VISIBLE);
            tipTextView.setText(calendarInfo.getText());
        }
    }
}
