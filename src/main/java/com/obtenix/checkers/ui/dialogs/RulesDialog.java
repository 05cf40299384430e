/*
 * Shows the rules_list items and passes the matching entry of rules_list_type to the hosting
 * activity, which must implement RulesListener. The two arrays are read in parallel, so they must
 * have the same length and order.
 */
package com.obtenix.checkers.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import checkers.online.classic.board.tactics.R;

public class RulesDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read once when the dialog is built; the click handler looks up the tapped position in
        // this array.
        final String[] rulesTypes = getResources().getStringArray(R.array.rules_list_type);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.rules)
                .setItems(R.array.rules_list, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        // A rules_list longer than rules_list_type would throw
                        // ArrayIndexOutOfBoundsException here.
                        final String type = rulesTypes[position];
                        ((RulesListener) getActivity()).onRuleSelected(type);
                        dialog.dismiss();
                    }
                });

        return builder.create();
    }

    public interface RulesListener {
        void onRuleSelected(String rulesType);
    }
}
