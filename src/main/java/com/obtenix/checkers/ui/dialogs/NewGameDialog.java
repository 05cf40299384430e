/*
 * Shows a titled list dialog built from the new_game_list array and passes the zero-based index of
 * the tapped item to the hosting activity. The activity must implement NewGameListener, because it
 * is cast to that type on each click.
 */
package com.obtenix.checkers.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import checkers.online.classic.board.tactics.R;

public class NewGameDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(com.dalnevan.ads.sdk.R.string.cdts_ad_fb_splash)
                .setItems(R.array.new_game_list, new DialogInterface.OnClickListener() {
                    // which is the position in new_game_list; the cast throws ClassCastException
                    // if the host does not implement NewGameListener.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((NewGameListener) getActivity()).onGameSelected(which);
                        dialog.dismiss();
                    }
                });

        return builder.create();
    }

    public interface NewGameListener {
        void onGameSelected(int which);
    }
}
