/*
 * Tests the information screen opened directly by intent. A row helper finds list rows by their
 * label text, so the tests can click the terms, privacy and attribution rows and read the page URL
 * sent to the web viewer. The logs tests write a debug file to external storage, answer the e-mail
 * dialog, and wait for the send intent, which arrives off the main thread. They then check whether
 * a zip of the debug files is attached.
 */
package co.lorbelix.acapella.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import co.lorbelix.acapella.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The information screen, opened from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    private static InfoActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class);
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return info;
    }

    /**
     * Scans the list's current children and returns the first one whose label text matches the
     * string resource; rows without that label, such as the header, give null and are skipped, and
     * a missing row fails the test.
     */
    private static View row(InfoActivity info, int text) {
        for (int i = 0; i < info.list.getChildCount(); i++) {
            TextView label = (TextView) info.list.getChildAt(i).findViewById(R.id.idIIText);
            if (label != null && label.getText().toString().equals(info.getString(text))) {
                return info.list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + info.getString(text));
    }

    private static String openedPage(InfoActivity info, int text) {
        row(info, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(info).getNextStartedActivity();
        assertEquals(WebViewerActivity.class.getName(), web.getComponent().getClassName());
        // The page is passed to the web viewer as the "URL" string extra.
        return web.getStringExtra("URL");
    }

    @Test
    public void theHeaderShowsTheBuildAndTheRowsOpenTheTermsPrivacyAndAttributionPages() {
        InfoActivity info = start();
        // The header is the list's first child and shows the version title followed by " 1.0".
        TextView version = (TextView) info.list.getChildAt(0).findViewById(R.id.idIHeaderAppTxVersion);
        assertEquals(info.getString(R.string.title_app_version) + " 1.0", version.getText().toString());
        assertEquals("https://app-docs.example/TOS/TOS_en.html", openedPage(info, R.string.termsofservice));
        assertEquals("https://app-docs.example/TOS/PP_en.html", openedPage(info, R.string.privacypolicy));
        assertEquals("https://app-docs.example/android/attribution/Attribution_v2.html", openedPage(info, R.string.aboutthisversion));
    }

    private static Intent answerLogsDialog(final InfoActivity info, int button) throws Exception {
        row(info, R.string.emailusaquestion).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The e-mail row opens a dialog that asks about logs; the chosen button decides whether
        // the mail gets an attachment.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        // The send intent is started from work off the main thread, so this polls until an
        // activity has been started before taking it.
        CalibrationTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(info).peekNextStartedActivity() != null;
            }
        });
        Intent sent = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The recipient must be one address ending in @lorbelix.co with no spaces in it.
        assertTrue(sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0].matches("[^@ ]+@lorbelix\\.co"));
        return sent;
    }

    @Test
    public void sendingLogsMailsAZipOfTheDebugFilesAndDecliningMailsNoAttachment() throws Exception {
        // Writing a debug file first gives the zip an entry to check.
        File debug = new File(Environment.getExternalStorageDirectory(), "dbg.record.txt");
        try (FileOutputStream out = new FileOutputStream(debug)) {
            out.write("recorded".getBytes());
        }
        InfoActivity info = start();

        Intent mail = answerLogsDialog(info, DialogInterface.BUTTON_POSITIVE);
        // The attachment's Uri path is the zip file on disk, named log.zip.
        File zip = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("log.zip", zip.getName());
        try (ZipInputStream entries = new ZipInputStream(new FileInputStream(zip))) {
            assertEquals("dbg.record.txt", entries.getNextEntry().getName());
        }
        // The zip is made again on a second send, while the main thread waits.
        zip.delete();
        info.sendLogs();
        // Polls for up to 400 × 25 ms, 10 seconds of real time, for the zip to be written again.
        for (int i = 0; i < 400 && !zip.exists(); i++) {
            Thread.sleep(25);
        }
        assertTrue(zip.exists());
        CalibrationTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(info).peekNextStartedActivity() != null;
            }
        });
        assertTrue(shadowOf(info).getNextStartedActivity().hasExtra(Intent.EXTRA_STREAM));

        // Declining the dialog still sends a mail, but with no EXTRA_STREAM attachment.
        assertFalse(answerLogsDialog(info, DialogInterface.BUTTON_NEGATIVE).hasExtra(Intent.EXTRA_STREAM));
    }
}
