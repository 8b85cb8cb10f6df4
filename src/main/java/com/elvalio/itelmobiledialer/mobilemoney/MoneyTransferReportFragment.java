package com.elvalio.itelmobiledialer.mobilemoney;

import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import java.util.List;

/** The list of transfers; it shows its progress until the rows come. */
public final class MoneyTransferReportFragment extends ListFragment {

    final void showReports(List<String> rows) {
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}
