/*
 * Runs one Google Calendar request off the UI thread and hands the resulting text lines to the
 * activity's updateResults. A command string picks the request: listing walks every page of the
 * user's calendar list, and inserting creates a single new calendar. Both requests use the
 * Calendar service held by the activity, so that service must be set up before execute is called.
 * Play Services and authorization failures go back to the activity to resolve, and other I/O
 * errors become a toast.
 */
package com.mimedor.santosa.mydokter.component;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.calendar.model.Calendar;
import com.google.api.services.calendar.model.CalendarList;
import com.google.api.services.calendar.model.CalendarListEntry;
import com.mimedor.santosa.mydokter.MainActivity;
import com.mimedor.santosa.mydokter.model.InterfaceReqAPI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApiCalenderAsynTask extends AsyncTask<Void, Void, Void> implements InterfaceReqAPI {

    /**
     * Command string read by the switch in doInBackground; only the two listed values start a
     * request.
     */
    private String mCalender;
    private MainActivity mActivity;

    public ApiCalenderAsynTask(MainActivity activity, String calender) {
        mActivity = activity;
        mCalender = calender;
    }


    @Override
    protected Void doInBackground(Void... params) {
        try {
            Log.e("ContentValues", "Data : ApiService " + mCalender);

            // A command that matches neither case does nothing and the task simply finishes; a
            // null command throws NullPointerException at the switch.
            switch (mCalender) {
                case "GET_CALENDER_LIST":
                    mActivity.updateResults(getDataCalender());
                    break;

                case "INSERT_CALENDER":
                    mActivity.updateResults(insertDataCalender());
            }
        } catch (final GooglePlayServicesAvailabilityIOException availabilityException) {
            mActivity.showGooglePlayServicesAvailabilityErrorDialog(
                    availabilityException.getConnectionStatusCode());

        } catch (UserRecoverableAuthIOException userRecoverableException) {
            // The exception's intent asks the user to grant access; REQUEST_AUTHORIZATION, from
            // the implemented interface, lets the activity recognise the result.
            mActivity.startActivityForResult(
                    userRecoverableException.getIntent(),
                    REQUEST_AUTHORIZATION);

        } catch (final IOException e) {
            // Toasts must be shown from the UI thread
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, "The following error occurred: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }

        // The task always returns null because results reach the activity through updateResults,
        // not through onPostExecute.
        return null;
    }


    private List<String> getDataCalender() throws IOException {
        List<String> eventStrings = new ArrayList<String>();
        String nextPageToken = null;
        // The first request sends a null token and so fetches the first page, and each later pass
        // sends the token from the previous reply. The loop ends when a reply has no token, so a
        // list spread over three pages takes three requests.
        do {
            CalendarList calendars = mActivity.mServiceCalender.calendarList()
                    .list()
                    .setPageToken(nextPageToken)
                    .execute();
            List<CalendarListEntry> items = calendars.getItems();

            for (CalendarListEntry calendarlist : items) {
                // Each entry becomes "summary (id)" text.
                eventStrings.add(String.format("%s (%s)", calendarlist.getSummary(), calendarlist.getId()));
            }
            nextPageToken = calendars.getNextPageToken();

        } while (nextPageToken != null);
        return eventStrings;
    }

    private List<String> insertDataCalender() throws IOException {
        List<String> eventStrings = new ArrayList<String>();

        Calendar calendar = new Calendar();
        calendar.setSummary("Jadwal Operasi SHBC");
        calendar.setTimeZone("UTC");
        calendar.setDescription("Menampilkan Jadwal Operasi di Santosa Hospital Bandung Central");

        // The server assigns the id, so the single returned line can only be built from the
        // created calendar, not from the local one.
        Calendar createdCalendar = mActivity.mServiceCalender.calendars().insert(calendar).execute();
        eventStrings.add(String.format("%s (%s)", createdCalendar.getSummary(), createdCalendar.getId()));
        return eventStrings;
    }
}
