/*
 * Builds a two-button alert for features limited to the paid edition. The positive button opens
 * that edition's store listing through a market URI, and the negative button only closes the
 * dialog.
 */
package com.ixlario.wordgame.MainScreen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class FreeVersionDialog extends DialogFragment{

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Pro version only")
                .setMessage("This is only available in the pro version of the app");
        builder.setPositiveButton("Get pro", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent androidMarket = new Intent(Intent.ACTION_VIEW);
                // The package id in the query selects which store listing opens; the Intent goes
                // to whichever installed app handles the market scheme.
                androidMarket.setData(Uri.parse("market://details?id=com.ixlario.wordgamepro"));
                startActivity(androidMarket);
            }
        });

        // A null listener means this button just dismisses the dialog.
        builder.setNegativeButton("No thanks", null);
        // Create the AlertDialog object and return it
        return builder.create();
    }

}
