package com.zalsaria.applock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsaria.applock.support.Constants;
import com.zalsaria.applock.support.SupportedClass;

/**
 * Stores the recovery email. In recover mode ("isRecoverModeEnabled") the email typed must be the
 * stored one; then RecoverSetupLockActivity sets a new code.
 */
public class RecoveryEmailActivity extends Activity {
    public static final String RECOVERY_EMAIL = "recoveryEmail";
    boolean isRecoverMode;
    EditText mEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery_email);
        isRecoverMode = getIntent().getBooleanExtra(Constants.IS_RECOVER_MODE_ENABLE, false);
        mEmail = (EditText) findViewById(R.id.et_email);
        ((TextView) findViewById(R.id.txt_email_message)).setText(isRecoverMode ? R.string.txt_recovery_email_enter : R.string.txt_recovery_email_set);
        findViewById(R.id.btn_save_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEmail(mEmail.getText().toString().trim());
            }
        });
    }

    void submitEmail(String email) {
        if (isRecoverMode) {
            if (!email.isEmpty() && email.equalsIgnoreCase(SupportedClass.getString(RECOVERY_EMAIL))) {
                Intent intent = new Intent(this, RecoverSetupLockActivity.class);
                intent.putExtra(Constants.IS_RECOVER_MODE_ENABLE, true);
                startActivityForResult(intent, 1);
            } else {
                Toast.makeText(this, R.string.txt_wrong_email, Toast.LENGTH_SHORT).show();
            }
        } else if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            SupportedClass.saveString(email, RECOVERY_EMAIL);
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, R.string.txt_invalid_email, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
