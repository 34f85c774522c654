/*
 * Click listener from the project adapter that sends the adapter's activity an intent whose
 * "action" extra is "import", through showResult.
 */
package co.lorbelix.acapella.ui;

import android.content.Intent;
import android.view.View;

class ImportClickListener implements View.OnClickListener {

    final MyProjectPostAdapter owner;

    ImportClickListener(MyProjectPostAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("action", "import");
        owner.activity.showResult(intent);
    }
}
