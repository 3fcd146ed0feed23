/*
 * Keeps a list of names, a parallel list of ids and one check flag per name. performClick shows
 * the names in a multi-choice dialog that starts from the flag array. Each tick updates the flag,
 * the shared count and the spinner text. getSelectedItemsAsString reads the flags and joins the
 * matching ids. setItemsAndDisplay must run first, because until then there are no names and the
 * dialog is empty.
 */
package com.pritelin.agrawalsamajapp.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner for choosing several items. Tapping it opens a dialog of the item names with a check
 * box each; the spinner then shows the chosen names, separated by commas.
 * getSelectedItemsAsString() gives the ids of the chosen items, in list order, separated by
 * commas. selectedCount holds how many items are chosen.
 */
public class MultiSelectionSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

    /**
     * Static, so every instance writes the same field: it holds the count of whichever spinner was
     * last ticked or reset.
     */
    public static int selectedCount = 0;

    private String[] items = new String[0];
    private List<String> itemIds = new ArrayList<>();
    /**
     * One flag per entry of items; its length bounds the loops in getSelectedItemsAsString and
     * updateDisplay.
     */
    private boolean[] selection = new boolean[0];
    private final ArrayAdapter<String> displayAdapter;

    public MultiSelectionSpinner(Context context) {
        super(context);
        displayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(displayAdapter);
    }

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        displayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(displayAdapter);
    }

    /**
     * names and ids go by index: ids.get(i) is the id of names.get(i). Any earlier choice is
     * dropped.
     */
    public void setItemsAndDisplay(List<String> names, List<String> ids) {
        // ids needs at least as many entries as names. Otherwise getSelectedItemsAsString throws
        // IndexOutOfBoundsException once a name with no matching id is ticked. Extra ids are never
        // read.
        items = names.toArray(new String[names.size()]);
        itemIds = new ArrayList<>(ids);
        selection = new boolean[items.length];
        selectedCount = 0;
        updateDisplay();
    }

    @Override
    public boolean performClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The dialog takes its first ticks from selection, so reopening it shows the earlier
        // choice.
        builder.setMultiChoiceItems(items, selection, this);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the tapped row's index into items. Counting all flags again, rather than adding
        // or subtracting one, keeps the count right even if the same state is reported twice for a
        // row.
        selection[which] = isChecked;
        int count = 0;
        for (boolean selected : selection) {
            if (selected) {
                count++;
            }
        }
        selectedCount = count;
        updateDisplay();
    }

    /**
     * Example: with ids ["7", "9", "12"] and the first and last names ticked, the result is
     * "7,12". With nothing ticked it is an empty string.
     */
    public String getSelectedItemsAsString() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < selection.length; i++) {
            if (selection[i]) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(itemIds.get(i));
            }
        }
        return ids.toString();
    }

    private void updateDisplay() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < selection.length; i++) {
            if (selection[i]) {
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append(items[i]);
            }
        }
        // The adapter always holds exactly one entry, the joined names, so the spinner shows that
        // text. With nothing ticked it shows an empty string.
        displayAdapter.clear();
        displayAdapter.add(names.toString());
        displayAdapter.notifyDataSetChanged();
    }
}
