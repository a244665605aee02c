/*
 * Dialog fragment that shows an UpdateDialog built from the option restored in onAttach. getDialog
 * returns that same instance, or null before onCreateDialog has run.
 */
package cn.midedor.checkupdate.ui;

import android.app.Dialog;
import android.os.Bundle;

public final class UpdateDialogFragment extends BaseUpdateDialogFragment {

    private UpdateDialog dialog;

    public UpdateDialogFragment() {
        super();
    }

    @Override
    public final Dialog getDialog() {
        return dialog;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new UpdateDialog(activity);
        dialog.setOption(option);
        return dialog;
    }

}
