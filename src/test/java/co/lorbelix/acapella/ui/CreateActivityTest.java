package co.lorbelix.acapella.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.manager.ApplicationState;

import com.cybenex.acapellavideo.VideoComposer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CreateActivityTest {

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @Test
    public void grantedCellsOpenTheRecordingAfterTheHeadphoneWarning() {
        ApplicationState app = (ApplicationState) RuntimeEnvironment.getApplication();
        app.preferences.setFrameId(4);
        CreateActivity screen = Robolectric.buildActivity(CreateActivity.class).setup().get();
        screen.onRequestPermissionsResult(101, PERMISSIONS, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup container = (ViewGroup) screen.findViewById(R.id.idVCContainer);
        VideoComposer composer = (VideoComposer) container.getChildAt(0);
        assertEquals(4, composer.getCells().size());

        // No headset is plugged in: the warning comes first, and proceed records cell 2.
        composer.getCells().get(2).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        warning.findViewById(R.id.idProceed).performClick();
        assertEquals(2, app.preferences.getSelectedCellIndex());
        assertEquals(RecordingActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedPermissionsLeaveTheFrameUnlaid() {
        CreateActivity screen = Robolectric.buildActivity(CreateActivity.class).setup().get();
        screen.onRequestPermissionsResult(101, PERMISSIONS, new int[]{-1, -1});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.idVCContainer)).getChildCount());
    }
}
