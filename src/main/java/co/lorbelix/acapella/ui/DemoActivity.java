package co.lorbelix.acapella.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.util.FileUtils;

import com.cybenex.acapellavideo.VideoComposer;

import java.io.IOException;

/**
 * The engine's demo: one button per composer job (layout, preview, record, play, merge with
 * progress, finalize, collaborate, calibrate, camera switch) over a composer of its own.
 */
public class DemoActivity extends Activity {

    static final String tag = DemoActivity.class.getSimpleName();

    /** The cell last tapped, which preview and merge act on. */
    int selectedId;

    /** The next frame identifier the layout button shows. */
    int layoutIndex = 1;

    private ViewGroup container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        container = (ViewGroup) findViewById(R.id.idDemoContainer);
        VideoComposer composer = (VideoComposer) getLayoutInflater().inflate(R.layout.video_composer, container, false);
        try {
            composer.setWorkSpaceFolder(FileUtils.getSubDir(this, "workspace_demo").getAbsolutePath());
        } catch (IOException e) {
            Log.e(tag, "no workspace", e);
        }
        composer.setLayout(layoutIndex);
        bindComposer(composer);
        composer.setCellsOnClickListener(new DemoPlaceHolderClickListener(this, composer));
        findViewById(R.id.idDemoLayout).setOnClickListener(new LayoutClickListener(this, composer));
        findViewById(R.id.idDemoPreview).setOnClickListener(new DemoPreviewClickListener(this, composer));
        findViewById(R.id.idDemoRecord).setOnClickListener(new RecordClickListener(this, composer));
        findViewById(R.id.idDemoPlay).setOnClickListener(new PlayClickListener(this, composer));
        findViewById(R.id.idDemoMerge).setOnClickListener(new MergeClickListener(this, composer));
        findViewById(R.id.idDemoFinalize).setOnClickListener(new FinalizeVideoClickListener(this, composer));
        findViewById(R.id.idDemoCollaborate).setOnClickListener(new CollaborationClickListener(this, composer));
        findViewById(R.id.idDemoCalibrate).setOnClickListener(new CalibrateClickListener(this, composer));
        findViewById(R.id.idDemoCamera).setOnClickListener(new CameraSwitchClickListener(this, composer));
    }

    void bindComposer(VideoComposer composer) {
        container.removeAllViews();
        container.addView(composer);
    }
}
