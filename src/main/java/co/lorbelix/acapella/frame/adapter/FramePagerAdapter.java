package co.lorbelix.acapella.frame.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import co.lorbelix.acapella.frame.fragment.ModelsFragment;

/** Pager adapter splitting the frames into pages */
public class FramePagerAdapter extends FragmentPagerAdapter {

    /** Frames count */
    private int count;

    /** Frame page size */
    private int pageSize;

    /** Constructor */
    public FramePagerAdapter(final FragmentManager manager, final int count, final int pageSize) {
        super(manager);
        this.count = count;
        this.pageSize = pageSize;
    }

    /** Retrieves the fragment for the specified position */
    @Override
    public Fragment getItem(final int position) {
        Fragment result = new ModelsFragment();
        Bundle args = new Bundle();
        args.putInt("start_index", this.pageSize * position);
        // Only the last page can hold fewer than pageSize frames; e.g. count 20 and pageSize 9
        // give pages of 9, 9 and 2 frames.
        int remaining = this.count - this.pageSize * position;
        args.putInt("frames_count", remaining >= this.pageSize ? this.pageSize : remaining);
        result.setArguments(args);
        return result;
    }

    /** Returns the number of pages */
    @Override
    public int getCount() {
        // Rounds up so a partial last page still gets its own page; pageSize must be positive for
        // the division to make sense.
        return (int) Math.ceil((double) this.count / this.pageSize);
    }

}
