package co.lorbelix.acapella.frame.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.frames.FrameGraph;
import co.lorbelix.acapella.frame.adapter.FrameGridAdapter;
import co.lorbelix.acapella.manager.ApplicationState;
import co.lorbelix.acapella.util.SingleResultCallback;

import java.util.List;

/** List of models to choose one */
public class ModelsFragment extends Fragment {

    private final String logTag = ModelsFragment.class.getName();

    /** Model list grid view */
    GridView gridView;

    /** Adapter to offer frames data */
    private FrameGridAdapter adapter;

    /** Fragment */
    private ModelsFragment self;

    /** App context */
    private ApplicationState app;

    /** Frames */
    private List<FrameGraph> frames;

    /** Last view height */
    int lastHeight;

    /**
     * Expects start_index and frames_count arguments as FramePagerAdapter supplies them; a
     * fragment created without arguments fails here.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Bundle args = getArguments();
        int offset = args.getInt("start_index");
        int count = args.getInt("frames_count");
        self = this;
        app = (ApplicationState) getActivity().getApplicationContext();
        // The list comes from the application, so all pages slice the same shared list.
        frames = app.getFrames();
        // Creates the grid view
        gridView = (GridView) inflater.inflate(R.layout.fragment_models, container, false);
        // Instantiate the adapter
        adapter = new FrameGridAdapter(frames, offset, count, app);
        // Set the adapter
        gridView.setAdapter(adapter);
        // Try to assign the top activity
        try {
            // Get the current activity
            FragmentActivity activity = getActivity();
            // Check it is an activity which can receive the selected view
            if (activity != null && activity instanceof SingleResultCallback) {
                // The cast is unchecked; the activity must accept a View result, otherwise the
                // mismatch surfaces only when a frame is clicked.
                adapter.setSelectionListener((SingleResultCallback<View>) activity);
            }
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        }
        // Prepare listeners
        gridView.setOnItemClickListener(new ModelItemClickListener(this));
        ViewTreeObserver vto = gridView.getViewTreeObserver();
        if (vto.isAlive()) {
            // The listener stays registered, so it runs on every global layout; lastHeight limits
            // the work to real height changes.
            vto.addOnGlobalLayoutListener(new SpacingLayoutListener(this));
        }
        return gridView;
    }

    /** Notifies the adapter to refresh the grid contents */
    public void refreshGrid() {
        // Rebinding reapplies the highlight from the adapter's current selection.
        this.adapter.notifyDataSetChanged();
    }
}
