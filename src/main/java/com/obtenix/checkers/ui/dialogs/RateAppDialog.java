/*
 * Asks the user to rate the app with two buttons, both of which update a RateAppState before they
 * close the dialog. Rating adds 4 to the stored show count and opens the app page; the other
 * button adds 1 and posts NextPrompt so that the next prompt can run.
 */
package com.obtenix.checkers.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.facebook.R;
import com.obtenix.checkers.ui.rating.RateAppState;

public class RateAppDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Created each time the dialog is built, so it reads the saved count and time, and on
        // first use it also saves the current time.
        final RateAppState state = new RateAppState(getActivity());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(checkers.online.classic.board.tactics.R.string.rate)
                .setMessage(checkers.online.classic.board.tactics.R.string.rate_summary)
                .setPositiveButton(checkers.online.classic.board.tactics.R.string.rate_app, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After onRated the count is at least 4, so RateAppState.shouldShow stays
                        // false from then on.
                        state.onRated(getActivity());
                        dismiss();
                    }
                })
                .setNegativeButton(R.string.notification_template_icon_group, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Adds only 1, so the dialog can come back later at a higher move
                        // threshold.
                        state.onDismissed(getActivity());
                        dismiss();
                    }
                });

        return builder.create();
    }
}
