package com.brivofen.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base for fragments that show a progress dialog. A dismissal by the user finishes the host
 * activity; hideProgressDialog does not.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected static ImageLoader imageLoader = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = getActivity();
        // Static, so every subclass shares this reference; each onCreate sets it again.
        imageLoader = ImageLoader.getInstance();
    }

    protected Activity mActivity = null;
    private ProgressDialog dialog;
    /**
     * Any dismissal other than hideProgressDialog, such as the user cancelling the dialog,
     * finishes the host activity, unless the fragment has been removed from it meanwhile.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    };

    protected void showProgressDialog() {
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.show();
        // Set after show(), so any dismissal from here on goes through the finishing listener
        // unless hideProgressDialog swaps it out.
        dialog.setOnDismissListener(dismissListener);
    }

    protected void hideProgressDialog() {
        if (dialog != null) {
            // replace the finishing listener so that hiding does not close the activity
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            dialog.dismiss();
        }

    }

}
