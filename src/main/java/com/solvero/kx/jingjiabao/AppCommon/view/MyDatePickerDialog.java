/*
 * Wraps the platform date picker dialog in the Holo light theme and shows only the fields the
 * caller needs, chosen by constructor: full date, year and month, or year alone. The shorter
 * constructors fix the missing month or day at their first value and hide the matching spinner by
 * reading the picker's declared delegate field and then the spinner field on it, by reflection.
 * Every constructor turns off the calendar view so that only spinners show. setLimitDate can bound
 * the selectable range afterwards.
 */
package com.solvero.kx.jingjiabao.AppCommon.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;

/**
 *
 *
 * 自定义日期选择dialog,允许自己控制自己想要的显示内容
 */

public class MyDatePickerDialog extends DatePickerDialog {

    /**
     *
     * @param context             上下文
     * @param callBack            点击确定按钮后的回调
     * @param year                初始化的年
     * @param monthOfYear         初始化的月
     * @param dayOfMonth          初始化的日
     */
    public MyDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth)
    {
        // The day spinner stays visible here, so the user can pick year, month and day.
        super(context,THEME_HOLO_LIGHT, callBack, year, monthOfYear, dayOfMonth);
        initDatePicker(year,monthOfYear,dayOfMonth);
    }
    public MyDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear)
    {
        // The day starts at 1 and its spinner is hidden, so the user cannot change it.
        super(context,THEME_HOLO_LIGHT, callBack, year, monthOfYear, 1);
        hiddenDaySpinner();
        initDatePicker(year,monthOfYear,1);
    }
    public MyDatePickerDialog(Context context, OnDateSetListener callBack, int year)
    {
        // Months are zero-based in the platform picker, so 0 is January; month and day both start
        // at their first values and both spinners are hidden.
        super(context,THEME_HOLO_LIGHT, callBack, year, 0, 1);
        hiddenMonthSpinner();
        hiddenDaySpinner();
        initDatePicker(year,0,1);
    }
    /**
     * The date arguments are not read; the only effect is to hide the calendar view.
     */
    private void initDatePicker(int year,int monthOfYear,int dayOfMonth)
    {
        getDatePicker().setCalendarViewShown(false);
    }

    /**
     * 设置可选日期范围,小于等于0的值不生效
     */
    public void setLimitDate(long minDate,long maxDate)
    {
        // Bounds are epoch milliseconds, as DatePicker expects; a value of 0 or less leaves that
        // bound unset, so setLimitDate(0, now) sets only the maximum.
        if (minDate > 0)
        {
            getDatePicker().setMinDate(minDate);
        }
        if (maxDate > 0)
        {
            getDatePicker().setMaxDate(maxDate);
        }
    }

    /**
     * 隐藏月份
     */
    private void hiddenMonthSpinner()
    {
        try {
            // Two steps: read the picker's "mDelegate" field, then the month spinner field on the
            // object it holds. If either field is absent, the trace is printed and the month
            // spinner stays visible. Only these two reflection exceptions are caught, so anything
            // else propagates out of the constructor.
            Field delegate = getDatePicker().getClass().getDeclaredField("mDelegate");
            delegate.setAccessible(true);
            Object mDatePicker = delegate.get(getDatePicker());
            // The variable named mDaySpinner here holds the "mMonthSpinner" field.
            Field mDaySpinner = mDatePicker.getClass().getDeclaredField("mMonthSpinner");
            mDaySpinner.setAccessible(true);
            ((View)mDaySpinner.get(mDatePicker)).setVisibility(View.GONE);
        } catch (NoSuchFieldException e) {
           e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    /**
     *
     * 隐藏日
     */
    private void hiddenDaySpinner()
    {
        try {
            // Same two-step lookup as for the month, ending at the "mDaySpinner" field.
            Field delegate = getDatePicker().getClass().getDeclaredField("mDelegate");
            delegate.setAccessible(true);
            Object mDatePicker = delegate.get(getDatePicker());
            Field mDaySpinner = mDatePicker.getClass().getDeclaredField("mDaySpinner");
            mDaySpinner.setAccessible(true);
            ((View)mDaySpinner.get(mDatePicker)).setVisibility(View.GONE);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
