/*
 * Forwards a deep link to MainActivity: the "id" query parameter of the incoming data URI, when
 * present, travels as the "deeplink.acapella" extra, and this activity then finishes.
 */
package co.lorbelix.acapella.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CollabDeepLinksActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Uri uri = intent.getData();

        String deepLinksId = uri.getQueryParameter("id");

        Intent newIntent = new Intent(CollabDeepLinksActivity.this, MainActivity.class);

        // Without an id, MainActivity starts with no extra.
        if(deepLinksId!=null){

            newIntent.putExtra("deeplink.acapella", deepLinksId);
        }

        startActivity(newIntent);
        finish();

    }
}
