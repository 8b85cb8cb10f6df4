/*
 * Formats the history lines off the main thread, then hands the rows to the report fragment on the
 * main thread.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import android.os.AsyncTask;

import com.farassoo.jer_just_talk.R;

import java.util.ArrayList;
import java.util.List;

/** Turns the history lines "id,number,amount,time" into rows of the report; other lines (errors) stay as they are. */
final class ReportLoadTask extends AsyncTask<String, Void, List<String>> {
    final MoneyTransferReportActivity activity;
    private final String[] lines;

    ReportLoadTask(MoneyTransferReportActivity activity, String[] lines) {
        this.activity = activity;
        this.lines = lines;
    }

    /**
     * The lines come from the constructor, so execute needs no arguments.
     */
    @Override
    protected final List<String> doInBackground(String... unused) {
        List<String> rows = new ArrayList<>();
        for (String line : lines) {
            // split drops trailing empty fields, so "7,555,10," yields 3 fields and is kept as the
            // raw line; a comma inside a field also fails the 4-field test.
            String[] fields = line.split(",");
            rows.add(fields.length == 4 ? activity.getString(R.string.transfer_row, fields[0], fields[1], fields[2], fields[3]) : line);
        }
        return rows;
    }

    /**
     * The fragment must already be attached under the tag "MoneyTransferReportFragment" when the
     * task finishes.
     */
    @Override
    protected final void onPostExecute(List<String> rows) {
        ((MoneyTransferReportFragment) activity.getSupportFragmentManager().findFragmentByTag("MoneyTransferReportFragment"))
                .showReports(rows);
    }
}
