package co.lorbelix.acapella.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.Button;

import co.lorbelix.acapella.R;

import com.cybenex.acapellavideo.VideoComposer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DemoActivityTest {

    @Test
    public void layoutCellCameraAndMergeButtonsDriveTheComposer() throws Exception {
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        VideoComposer composer = (VideoComposer) ((ViewGroup) demo.findViewById(R.id.idDemoContainer)).getChildAt(0);
        assertEquals(1, composer.getCells().size());

        // Layout steps through the frame identifiers: 1 then 2, two cells side by side.
        demo.findViewById(R.id.idDemoLayout).performClick();
        demo.findViewById(R.id.idDemoLayout).performClick();
        assertEquals(2, composer.getCells().size());

        // A tapped cell is the one preview and merge act on.
        composer.getCells().get(1).performClick();
        assertEquals(1, demo.selectedId);

        Button camera = (Button) demo.findViewById(R.id.idDemoCamera);
        int before = composer.getCameraId();
        camera.performClick();
        assertEquals(1 - before, composer.getCameraId());
        assertEquals(before == 1 ? "Back Cam" : "Front Cam", camera.getText().toString());
    }
}
