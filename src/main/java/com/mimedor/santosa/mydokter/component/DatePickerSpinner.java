/*
 * Shows a date picker in an alert dialog and reports the chosen date to a callback as yyyy-MM-dd
 * text. newInstance stores the callbacks, the min and max flags and an initial text in static
 * fields that onCreateDialog reads. Only the most recently created dialog's settings apply, and
 * newInstance must run before the dialog is built. The picker can be capped or floored at the
 * current moment and starts at a date parsed from dd MMM yyyy text when one is given. Its spinner
 * dividers are tinted through reflection.
 */
package com.mimedor.santosa.mydokter.component;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.mimedor.santosa.mydokter.R;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerSpinner extends DialogFragment {
    private static final String TAG = DatePickerSpinner.class.getSimpleName();

    public DatePicker datePicker;

    /**
     * These fields are static, so all instances share them and each newInstance call replaces
     * them.
     */
    static OnPositiveClickListener onPositiveClickListener;
    static OnNegativeClickListener onNegativeClickListener;

    static Boolean _isMin=false;
    static Boolean _isMax=false;
    /**
     * Initial date text in dd MMM yyyy form; an empty string means the picker starts at today.
     */
    static String txtEdt="";

    /**
     * mCalendar holds the starting date, and newDate tracks the user's current selection, which
     * the OK button reports.
     */
    Calendar newDate,mCalendar;

    public static DatePickerSpinner newInstance(String dialogTitle, OnPositiveClickListener onPositive, OnNegativeClickListener onNegative, Boolean isMax, Boolean isMin, String text) {

        DatePickerSpinner.onPositiveClickListener = onPositive;
        DatePickerSpinner.onNegativeClickListener = onNegative;

        DatePickerSpinner dFragment = new DatePickerSpinner();
        // Supply the title as an argument.
        Bundle args = new Bundle();
        args.putString("title", dialogTitle);
        dFragment.setArguments(args);

        _isMax=isMax;
        _isMin=isMin;
        txtEdt=text;

        return dFragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        mCalendar = Calendar.getInstance();
        newDate= Calendar.getInstance();

        final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View dialog = inflater.inflate(R.layout.com_datepicker_layout, null);
        datePicker = (DatePicker) dialog.findViewById(R.id.dialog_date_datePicker);

        // Both bounds are read from mCalendar before any initial text is parsed, so they are the
        // current moment, not the given date.
        if(_isMax){
            datePicker.setMaxDate(mCalendar.getTimeInMillis());
        }

        if(_isMin){
            datePicker.setMinDate(mCalendar.getTimeInMillis());
        }

        // The literal pattern text counts as an empty field. Text that fails to parse is logged,
        // and the picker starts at today.
        if (!txtEdt.isEmpty() && !txtEdt.equalsIgnoreCase("dd MMM yyyy")) {
            try {
                Date date = df.parse(txtEdt);
                mCalendar.setTime(date);
                newDate.setTime(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        // Tints the divider lines of the day, month and year spinners
        colorizeDatePicker(datePicker);

        // DatePicker months are zero-based like Calendar's, so the values pass straight through in
        // both directions.
        datePicker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                newDate.set(year, monthOfYear, dayOfMonth);
            }
        });

        return new AlertDialog.Builder(getActivity()).setView(dialog)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dateFormatter.format(newDate.getTime()==null?mCalendar.getTime():newDate.getTime());
                        // OK reports newDate, which holds the starting date unless the user
                        // changed it.
                        onPositiveClickListener.onClick(dateFormatter.format(newDate.getTime()));
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The cancel callback may be null, and then cancelling only closes the dialog.
                    if(onNegativeClickListener!=null)
                        onNegativeClickListener.onClick();
                }
            }).create();
    }

    public interface OnPositiveClickListener {
        void onClick(String value);
    }

    public interface OnNegativeClickListener {
        void onClick();
    }

    public static void colorizeDatePicker(DatePicker datePicker) {

        Resources system = Resources.getSystem();
        // These are the platform's internal ids for the three spinners inside a spinner-mode
        // DatePicker. A spinner that cannot be found is null, and setDividerColor skips it.
        int dayPickerId  = system.getIdentifier("day"  , "id", "android");
        int monthPickerId  = system.getIdentifier("month"  , "id", "android");
        int yearPickerId  = system.getIdentifier("year"  , "id", "android");

        NumberPicker dayPicker   = (NumberPicker) datePicker.findViewById(dayPickerId);
        NumberPicker monthPicker   = (NumberPicker) datePicker.findViewById(monthPickerId);
        NumberPicker yearPicker   = (NumberPicker) datePicker.findViewById(yearPickerId);

        setDividerColor(dayPicker);
        setDividerColor(monthPicker);
        setDividerColor(yearPicker);
    }

    private static void setDividerColor(NumberPicker picker) {
        if (picker == null)
            return;

        final int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            try {
                // Replaces the private mSelectionDivider drawable with one in the app's primary
                // colour. Any reflection failure is logged as a warning and leaves the default
                // divider in place.
                Field dividerField = picker.getClass().getDeclaredField("mSelectionDivider");
                dividerField.setAccessible(true);
                ColorDrawable colorDrawable = new ColorDrawable(picker.getResources().getColor(R.color.primaryColor));
                dividerField.set(picker, colorDrawable);

                picker.invalidate();
            } catch (Exception e) {
                Log.w("setDividerColor", e);
            }
        }
    }
}
