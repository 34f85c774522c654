/*
 * Maps an animation fraction from 0 to 1 to a colour matrix that moves an image from transparent,
 * darkened grey toward opaque full colour. evaluate ignores its start and end values. It fills one
 * shared 20-entry array (four rows of five) and loads it into one ColorMatrix, which every call
 * overwrites and returns.
 */
package co.lorbelix.acapella.effects;

import android.animation.TypeEvaluator;
import android.graphics.ColorMatrix;

public class GrayscaleMatrixEvaluator implements TypeEvaluator{


    float[] values = new float[20];

    private ColorMatrix matrix = new ColorMatrix();

    public ColorMatrix getMatrix() {

        return matrix;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue){

        final float brightness = Math.min(fraction*3f, 2f)/2;
        // The alpha scale at index 18 stays 0, so output alpha is this offset alone. For example,
        // fraction 0.5 gives 1.5/2 = 0.75, which becomes 191; alpha reaches 255 from fraction 2/3
        // on.
        values[19] = Math.round(brightness * 255);

        final float lightBrightness = Math.min(fraction*3f,2.5f)/2.5f;
        final float intensity = Math.round((1-lightBrightness)*100);
        values[4] = values[9] = values[14] = intensity*(-1);

        // Grey weights fade out as the diagonal grows. At fraction 0 each channel is 0.8 times
        // luminance, and at fraction 1 the matrix is the identity.
        final float shift = 1 - Math.max(0.2f,fraction);
        final float mr = .213f,mg = .715f,mb = .072f;
        values[0] = shift*mr+fraction; values[1] = shift*mg; values[2] = shift*mb;
        values[5] = shift*mr; values[6] = shift*mg+fraction; values[7] = shift*mb;
        values[10] = shift*mr; values[11] = shift*mg; values[12] = shift*mb+fraction;

        matrix.set(values);
        return matrix;
    }


}
