/*
 * Tab bar with four image buttons whose views are injected after inflation; the filters tab is
 * hidden and the other three are shown. Each setter switches one tab's enabled and clickable state
 * and dims it to half opacity when off, returning this so calls can be chained.
 */
package co.lorbelix.acapella.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lorbelix.acapella.R;

import java.util.List;

public class CreateTabsControllerLayout extends LinearLayout {

    @Bind(R.id.idPreviewVideo)
    public ImageView preview;

    @Bind(R.id.idMusic)
    public ImageView audio;

    @Bind(R.id.idFilters)
    public ImageView filters;

    @Bind(R.id.idWatermark)
    public ImageView watermark;

    @Bind({R.id.idPreviewVideo,R.id.idMusic,R.id.idFilters,R.id.idWatermark})
    public List<View> views;

    public CreateTabsControllerLayout(Context context) {
        super(context);
    }

    public CreateTabsControllerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreateTabsControllerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr );
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    @Override
    protected void onFinishInflate() {
        // Binding and visibility setup happen only outside the layout editor. The setters read the
        // bound fields, so they depend on this having run.
        if(!isInEditMode()) {
            super.onFinishInflate();

            ButterKnife.bind(this);
            preview.setVisibility(View.VISIBLE);
            watermark.setVisibility(View.VISIBLE);

            // GONE removes the filters tab from the layout so it takes no space.
            filters.setVisibility(View.GONE);

            audio.setVisibility(View.VISIBLE);
        }
    }

    public CreateTabsControllerLayout setPreviewEnabled(boolean state){
        preview.setEnabled(state);
        preview.setClickable(state);
        // Full opacity when enabled and 0.5 when disabled, the same rule every setter uses.
        float alpha = state ? 1f:0.5f;
        preview.setAlpha(alpha);
        return this;
    }

    public CreateTabsControllerLayout setAudioEnabled(boolean state){
        audio.setClickable(state);
        float alpha = state ? 1f:0.5f;
        audio.setAlpha(alpha);
        audio.setEnabled(state);
        return this;
    }

    public CreateTabsControllerLayout setWatermarkEnabled(boolean state){
        watermark.setClickable(state);
        float alpha = state ? 1f:0.5f;
        watermark.setAlpha(alpha);
        watermark.setEnabled(state);
        return this;
    }
}
