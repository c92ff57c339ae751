/*
 * Dialog that shows ergometer update progress in an inflated layout with a progress bar. It has no
 * buttons and cannot be cancelled once shown. Callers drive the bar through setProgress.
 */
package com.selraria.e2.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.selraria.e2.R;

public class ErgoUpdateProgressDialog extends CustomDialog {

    private ProgressBar progressBar;

    public ErgoUpdateProgressDialog(Context context) {
        super(context);
        setTitleRes(R.string.bluetooth_ergo_updating);
        setBtnPosVisible(false);
        setBtnNegVisible(false);
    }

    @Override
    protected void btnPosAction() {
    }

    @Override
    protected View getView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_progress_determined, null);
        // This runs during the superclass constructor, and the field has no initializer, so the
        // reference survives construction.
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        return view;
    }

    /**
     * Usable right after construction, even before showDialog, since the bar is created in
     * getView.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Cancel flags go on the dialog object created inside super.showDialog.
     */
    @Override
    public void showDialog() {
        super.showDialog();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }
}
