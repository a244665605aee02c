/*
 * Base dialog fragment that carries a CheckUpdateOption. setUpdateOption stores the option in the
 * fragment arguments as a Parcelable, and onAttach reads it back from there. Because of this, the
 * option is still available when the framework recreates the fragment, but setUpdateOption must be
 * called before the fragment is shown.
 */
package cn.midedor.checkupdate.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.midedor.checkupdate.CheckUpdateOption;

public abstract class BaseUpdateDialogFragment extends DialogFragment {

    protected Activity activity;
    protected CheckUpdateOption option;

    public final void setUpdateOption(CheckUpdateOption option) {
        this.option = option;
        Bundle arguments = new Bundle();
        arguments.putParcelable("CheckUpdateOption", option);
        setArguments(arguments);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // This relies on setUpdateOption having run first; without it getArguments returns null
        // here.
        option = getArguments().getParcelable("CheckUpdateOption");
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

}
