/*
 * Pairs a ColorMatrix with a ColorMatrixColorFilter built from it. The constructor goes through
 * setMatrix, and each setMatrix call builds a new filter, so getFilter returns the filter made
 * from the last matrix passed in.
 */
package co.lorbelix.acapella.effects;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorMatrixFilter {

    private ColorMatrix matrix;

    private ColorMatrixColorFilter filter;

    public ColorMatrixFilter(ColorMatrix cMatrix){

        setMatrix(cMatrix);
    }


    public ColorMatrixColorFilter getFilter() {
        return filter;
    }

    public void setMatrix(ColorMatrix cMatrix){

        matrix = cMatrix;
        filter = new ColorMatrixColorFilter(matrix);

    }

}
