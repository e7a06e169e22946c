/*
 * Helpers shared across screens for Indonesian date labels, computing age from a birth date,
 * hiding the soft keyboard, showing the date-picker dialog and turning a string list into an
 * array. The instance methods and the static ones hold no state, so each call stands alone.
 */
package com.mimedor.santosa.mydokter.component;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utility {

    /**
     * Builds "Day, D Month YYYY" from the deprecated Date getters. getDay counts from 0 for Sunday
     * and getMonth counts from 0 for January. For example, getDay 1, getDate 5 and getMonth 2 give
     * "Senin, 5 Maret " followed by the year.
     */
    public String SetCurrentDate(Date date) {

        String d = "";
        switch (date.getDay()) {
            case 0:
                d = "Minggu";
                break;
            case 1:
                d = "Senin";
                break;
            case 2:
                d = "Selasa";
                break;
            case 3:
                d = "Rabu";
                break;
            case 4:
                d = "Kamis";
                break;
            case 5:
                d = "Jum'at";
                break;
            case 6:
                d = "Sabtu";
                break;
        }
        String m = null;
        switch (date.getMonth()) {
            case 0:
                m = "Januari";
                break;
            case 1:
                m = "Februari";
                break;
            case 2:
                m = "Maret";
                break;
            case 3:
                m = "April";
                break;
            case 4:
                m = "Mei";
                break;
            case 5:
                m = "Juni";
                break;
            case 6:
                m = "Juli";
                break;
            case 7:
                m = "Agustus";
                break;
            case 8:
                m = "September";
                break;
            case 9:
                m = "Oktober";
                break;
            case 10:
                m = "November";
                break;
            case 11:
                m = "Desember";
                break;
        }
        // The year comes from SimpleDateFormat because the deprecated getYear counts from 1900.
        String YEAR = new SimpleDateFormat("yyyy").format(date);
        String DATE = date.getDate() + "";
        return d + ", " + DATE + " " + m + " " + YEAR;
    }

    /**
     * Returns only the weekday name, and Friday is spelled differently here than in
     * SetCurrentDate.
     */
    public String SetToday(Date date) {
        String strToday = null;
        switch (date.getDay()) {
            case 0:
                strToday = "Minggu";
                break;
            case 1:
                strToday = "Senin";
                break;
            case 2:
                strToday = "Selasa";
                break;
            case 3:
                strToday = "Rabu";
                break;
            case 4:
                strToday = "Kamis";
                break;
            case 5:
                strToday = "Jumat";
                break;
            case 6:
                strToday = "Sabtu";
                break;
        }
        return strToday;
    }

    /**
     * Takes a yyyy-MM-dd string and returns whole years as text, or "0" when it cannot be parsed.
     */
    public static String getAge(String birthDate) {
        SimpleDateFormat formats = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date d = null;
        try {
            d = formats.parse(birthDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (d == null) return "0";

        Calendar cal = Calendar.getInstance();
        Calendar born = Calendar.getInstance();

        cal.setTime(new Date());
        born.setTime(d);

        int age = cal.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Month and day are compared, as the day of the year shifts by one in a leap year.
        int d1 = born.get(Calendar.MONTH) * 100 + born.get(Calendar.DAY_OF_MONTH);
        // Encoding MONTH*100+DAY keeps month and day in order. A birthday on 10 March (MONTH 2)
        // gives 210, and 28 February today gives 128. Since 128 is less than 210, one year is
        // subtracted.
        int d2 = cal.get(Calendar.MONTH) * 100 + cal.get(Calendar.DAY_OF_MONTH);

        // birthday not reached yet this year
        if (d2 < d1)
            age -= 1;

        return String.valueOf(age);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // When nothing has focus, a fresh View gives the call something to take a window token
        // from.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void setDateSpinner(String date, FragmentManager manager, DatePickerSpinner.OnPositiveClickListener onPositiveClickListener, DatePickerSpinner.OnNegativeClickListener onNegativeClickListener, Boolean eventdate, Boolean nextdate) {

        DialogFragment newFragment = DatePickerSpinner.newInstance(
                "Pilih Tanggal",
                onPositiveClickListener,
                onNegativeClickListener,
                eventdate,
                nextdate,
                date
        );

        // Not cancelable, so the dialog closes only through its positive or negative listener.
        newFragment.setCancelable(false);
        newFragment.show(manager, "dialog");

    }

    /**
     * Copies the elements in list order into a new array. An empty list gives an array of length
     * zero.
     */
    public static String[] GetStringArray(List<String> arr) {

        String str[] = new String[arr.size()];
        Object[] objs = arr.toArray();
        int i = 0;
        for (Object obj : objs) {
            str[i++] = (String) obj;
        }
        return str;
    }
}
