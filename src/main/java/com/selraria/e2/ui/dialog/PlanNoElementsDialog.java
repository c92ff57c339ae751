/*
 * One-button notice that a plan has no elements, shown with OK and no cancel.
 */
package com.selraria.e2.ui.dialog;

import android.content.Context;

import com.selraria.e2.R;

public class PlanNoElementsDialog extends BaseDialog {

	PlanNoElementsDialog(Context context) {
		super(context);
		setMessageRes(R.string.dialog_plan_no_elements);
		setBtnNegVisible(false);
		setBtnPosTextRes(R.string.other_ok);
	}

	/**
	 * Creates the dialog and shows it at once.
	 */
	public static final void showPlanNoElementDialog(Context context) {
		PlanNoElementsDialog dialog = new PlanNoElementsDialog(context);
		dialog.showDialog();
	}

	@Override
	protected void btnPosAction() {
	}

}
