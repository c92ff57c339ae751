package com.selraria.e2.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.selraria.e2.R;
import com.selraria.e2.service.manager.LogManager;
import com.selraria.e2.service.manager.ManagerCallback;
import com.selraria.e2.ui.design.dialog_element.edit_text.DialogElementTextBox;
import com.selraria.e2.ui.dialog.SystemInfoDialog;

/**
 * Free text feedback, sent together with the system information and the local log.
 */
public class FeedbackActivity extends BaseActivity {

    private DialogElementTextBox etFeedback;

    private ManagerCallback<Boolean> sendCallback = new ManagerCallback<Boolean>() {
        @Override
        public void onDataAvailable(Boolean result, String error) {
            dismissProgress();
            if (error == null) {
                Toast.makeText(FeedbackActivity.this, getString(R.string.feedback_sent), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                serverErrorHandlingWithToast(error);
            }
        }
    };

    public static void startFeedbackActivity(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initUi() {
        etFeedback = (DialogElementTextBox) findViewById(R.id.etFeedback);
        findViewById(R.id.tvSystemInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SystemInfoDialog.showSystemInfoDialog(FeedbackActivity.this);
            }
        });

        showLogoCenter(true);
        setHomeButtonEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_feedback, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_send) {
            showProgressDialog(LogManager.getInstance().sendFeedback(sendCallback, etFeedback.getValue()));
        }
        return super.onOptionsItemSelected(item);
    }
}
