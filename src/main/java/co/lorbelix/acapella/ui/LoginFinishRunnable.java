package co.lorbelix.acapella.ui;

import android.content.Intent;

class LoginFinishRunnable implements Runnable {
    final LoginProfileAction parent;

    LoginFinishRunnable(LoginProfileAction parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Intent data = new Intent();
        // -1 is Activity.RESULT_OK. The result intent carries no extras.
        this.parent.activity.setResult(-1, data);
        this.parent.activity.finish();
    }
}
