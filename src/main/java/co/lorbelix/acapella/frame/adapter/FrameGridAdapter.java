/*
 * Feeds a GridView one page of a shared frame list: cell position p maps to absolute index offset
 * + p, and each cell is a square FrameView sized from the model_size dimension. The selected index
 * is absolute and is read from a private preferences file that every instance opens. A cell click
 * reaches ItemClickListener, which refreshes the grid, calls saveSelectedFrame and then passes the
 * view to the selection listener if one is set.
 */
package co.lorbelix.acapella.frame.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.frames.FrameGraph;
import co.lorbelix.acapella.frame.view.FrameView;
import co.lorbelix.acapella.manager.ApplicationState;
import co.lorbelix.acapella.util.SingleResultCallback;

import java.util.List;

/** Frame grid adapter */
public class FrameGridAdapter extends BaseAdapter {

    private List<FrameGraph> frames;

    /**
     * Absolute index of this page's first cell; with offset 9, position 2 maps to frames.get(11).
     */
    private int offset;

    /**
     * Returned unchanged by getCount, so offset + count must not exceed frames.size() or List.get
     * throws.
     */
    private int count;

    /**
     * Absolute index of the highlighted frame, 0 when nothing was stored yet.
     */
    private int selectedFrame;

    /**
     * Package-visible so ItemClickListener can read it; when null a click still stores the
     * selection but reports nothing.
     */
    SingleResultCallback<View> selectionListener;

    ApplicationState app;

    SharedPreferences prefs;

    public FrameGridAdapter(final List<FrameGraph> frames, final int offset, final int count, ApplicationState app) {
        super();
        this.frames = frames;
        this.offset = offset;
        this.count = count;
        this.app = app;
        this.prefs = app.getSharedPreferences("co_lorbelix_AdapterFrame", Context.MODE_PRIVATE);
        this.selectedFrame = prefs.getInt("key_frame_selected", 0);
    }

    public FrameGridAdapter setSelectionListener(final SingleResultCallback<View> selectionListener) {
        this.selectionListener = selectionListener;
        return this;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Object getItem(final int position) {
        return this.frames.get(this.offset + position);
    }

    @Override
    public long getItemId(final int position) {
        return this.offset + position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        Context ctx = parent.getContext();
        View result;
        int index = this.offset + position;
        if (convertView == null) {
            // Create frame view
            FrameView frameView;
            // Recycled views skip this branch, which is why the current-frame flag is set again
            // below for both paths.
            result = frameView = new FrameView(ctx, index == this.selectedFrame);
            // Set layout params
            int size = ctx.getResources().getDimensionPixelSize(R.dimen.model_size);
            frameView.setLayoutParams(new AbsListView.LayoutParams(size, size));

        } else
            result = (FrameView) convertView;
        // Set the identifier to match list position
        result.setId(index);
        // Change the current frame previous value
        ((FrameView) result).setCurrentFrame(index == this.selectedFrame);
        // Set frame
        FrameGraph frame = this.frames.get(index);
        ((FrameView) result).setFrame(frame);
        // The tag holds the frame's own index, not the grid position; ItemClickListener reads it
        // back as the frame id.
        result.setTag(frame.getFrameIndex());

        // Check if it is the chosen one
        if (index == this.selectedFrame) {
            // Mark it
            parent.setTag(Boolean.TRUE);
        }

        // Prepare the click listener
        result.setOnClickListener(new ItemClickListener(this, index));
        return result;
    }

    /**
     * The field changes first, so getView calls after this see the new index; apply then writes it
     * to the file asynchronously.
     */
    final void saveSelectedFrame(Context context, int index){
        this.selectedFrame = index;
        SharedPreferences.Editor editor = context.
                getSharedPreferences("co_lorbelix_AdapterFrame", Context.MODE_PRIVATE).edit();
        editor.putInt("key_frame_selected", this.selectedFrame);
        editor.apply();
    }

}
