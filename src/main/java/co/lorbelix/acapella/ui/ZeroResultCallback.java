/*
 * Result callback that continues with loginThenProceed only when the code is 0; any other code
 * does nothing.
 */
package co.lorbelix.acapella.ui;

import co.lorbelix.acapella.util.SingleResultCallback;

class ZeroResultCallback implements SingleResultCallback<Integer> {
    final ProceedCheckTask owner;

    ZeroResultCallback(ProceedCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Integer code) {
        // A null code would throw NullPointerException when unboxed for this comparison.
        if (code == 0) {
            owner.activity.loginThenProceed();
        }
    }
}
