/*
 * Item-click listener for the models grid that does nothing, because each cell gets its own click
 * listener in FrameGridAdapter.getView.
 */
package co.lorbelix.acapella.frame.fragment;

import android.view.View;
import android.widget.AdapterView;

class ModelItemClickListener implements AdapterView.OnItemClickListener {
    final ModelsFragment fragment;

    ModelItemClickListener(ModelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Each frame view handles its own clicks
    }
}
