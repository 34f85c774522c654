package co.lorbelix.acapella.frame.adapter;

import android.view.View;

/** Frame selection listener */
class ItemClickListener implements View.OnClickListener {

    final FrameGridAdapter adapter;

    final int position;

    ItemClickListener(FrameGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        // Refresh the marked item
        adapter.notifyDataSetChanged();

        // Mark the clicked item
        adapter.saveSelectedFrame(adapter.app, position);


        // The frame id comes from the tag set in getView, not from position, and is stored only
        // when a selection listener is attached.
        if (adapter.selectionListener != null) {
            // Get frame
            int frameId = (Integer) v.getTag();

            // Keep the frame id in the app preferences
            adapter.app.preferences.setFrameId(frameId);
            adapter.selectionListener.onResult(v);
        }
    }
}
