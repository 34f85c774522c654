/*
 * Maps a flat list position onto sections. Each section is an optional one-row header followed by
 * its rows. Item clicks are turned into section-relative clicks. Subclasses supply the section and
 * row counts and may turn headers on.
 */
package co.lorbelix.acapella.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

public abstract class SectionAdapter extends BaseAdapter
        implements AdapterView.OnItemClickListener {
    public abstract int getSectionCount();

    public abstract int getRowCountInSection(int section);

    public boolean isHeader(int section) {
        return false;
    }

    public View getHeaderView(int section, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int section = this.getSectionForPosition(position);
        this.onSectionItemClick(parent, view, section, this.getPositionInSection(position), id);
    }

    public void onSectionItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
    }

    public int getSectionForPosition(int position) {
        int section = 0;

        // Adds section sizes until the running offset passes position. Example: sizes 3 and 2 with
        // no headers, position 4. The offsets are 0, 3 and 5, so the loop exits with section 2 and
        // returns 1.
        for (int offset = 0; offset <= position && section <= this.getSectionCount();
             offset += this.getSectionSize(section), section++) {
        }

        return section - 1;
    }

    public int getPositionInSection(int position) {
        int section = this.getSectionForPosition(position);
        // Position 4 in section 1, which starts at offset 3, gives 1. With a header, rows count
        // from after it, and the header row itself yields -1.
        position -= this.getSectionOffset(section);
        return this.isHeader(section) ? position - 1 : position;
    }

    public boolean isHeaderPosition(int position) {
        int section = this.getSectionForPosition(position);
        // Only the first row of a section that has a header counts as a header.
        return this.isHeader(section) && this.getSectionOffset(section) == position;
    }

    protected int getSectionOffset(int section) {
        int offset = 0;
        // Sections past the count are clamped, so asking for a section beyond the end gives the
        // total row count.
        int count = Math.min(this.getSectionCount(), section);

        for (section = 0; section < count; ++section) {
            offset += this.getSectionSize(section);
        }

        return offset;
    }

    private int getSectionSize(int section) {
        return (this.isHeader(section) ? 1 : 0) + this.getRowCountInSection(section);
    }
}
