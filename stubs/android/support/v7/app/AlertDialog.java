package android.support.v7.app;

import android.content.Context;

/**
 * Stand-in for appcompat's AlertDialog, which is not on Maven Central: the platform AlertDialog and
 * its Builder under the support name.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
