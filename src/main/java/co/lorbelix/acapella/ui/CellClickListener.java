/*
 * Click handler that LayoutClickListener installs on each new cell. A click on a PlaceHolder
 * records that view's id as the demo's selection and starts the viewfinder for it. Clicks on other
 * views are ignored.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import com.cybenex.acapellavideo.PlaceHolder;

class CellClickListener implements View.OnClickListener {
    final LayoutClickListener outer;

    CellClickListener(LayoutClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if(v instanceof PlaceHolder){
            this.outer.activity.selectedId = v.getId();
            this.outer.composer.startViewfinder(v.getId(), null);
        }
    }
}
