/*
 * Lets the user choose a frame layout from a paged list and one of three aspect ratios. onCreate
 * binds views, creates a VideoComposerHelper and posts a LayoutRatioRefresher that is told whether
 * the launching intent has the "first.time" extra. The first onResume fills the pager with the
 * application's frames and highlights the saved ratio button. Tapping a ratio button highlights
 * it, sets the ratio on the helper and saves its index, label, height and width to preferences. A
 * result delivered through SingleResultCallback logs the stored frame id and opens
 * SelectLengthActivity, while back finishes with RESULT_CANCELED.
 */
package co.lorbelix.acapella.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.frames.FrameGraph;
import co.lorbelix.acapella.frame.adapter.FramePagerAdapter;
import co.lorbelix.acapella.manager.ApplicationState;
import co.lorbelix.acapella.util.Analytics;
import co.lorbelix.acapella.util.PagingIndicatorLine;
import co.lorbelix.acapella.util.SingleResultCallback;
import co.lorbelix.acapella.util.VideoComposerHelper;

import java.util.List;

public class SelectALayoutActivity extends AdActivity implements SingleResultCallback {


  /**
   * Used as the analytics category when a frame is chosen.
   */
  private final String className = SelectALayoutActivity.class.getSimpleName();

  @Bind(R.id.idSLViewPager)
  ViewPager viewPager;

  @Bind(R.id.idSLViewPageInicator)
  PagingIndicatorLine pageIndicator;

  @Bind({R.id.idSLRatio1, R.id.idSLRatio2, R.id.idSLRatio3})
  List<Button> ratioButtons;

  private List<FrameGraph> layouts;
  private FramePagerAdapter pagerAdapter;
  VideoComposerHelper composerHelper;

  /**
   * Attached to the page indicator in setupPager.
   */
  private ViewPager.OnPageChangeListener pageChangeListener = new PagerPageChangeListener(this);

  @Override
  public void onResult(Object frame) {
    // A non-null result that is not a View throws ClassCastException here, even though onEvent
    // does not use the view.
    onEvent((View) (frame));
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = this;
    layouts = null;
    pagerAdapter = null;
    setContentView(R.layout.activity_select_a_layout);

    ButterKnife.bind(this);
    composerHelper = new VideoComposerHelper(this, handler);

    Intent intent = getIntent();

    // Only the presence of the extra matters, not its value.
    boolean firstTime = intent != null && intent.hasExtra("first.time");

    handler.post(new LayoutRatioRefresher(this, firstTime));


  }


  @Override
  protected void onResume() {
    super.onResume();

    // layouts is null only until setupPager runs once, so the pager and button
    // highlight are set up once per instance.
    if (layouts == null) {
      setupPager();
      highlightSavedRatio();
    }
  }


  @Override
  public void onBackPressed() {
    Intent intent = new Intent();

    setResult(RESULT_CANCELED, intent);
    finish();

  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
  }


  private final ButterKnife.Setter<View, String> textSetter = new RatioButtonBackgroundSetter(this);

  @OnClick({R.id.idSLRatio1, R.id.idSLRatio2, R.id.idSLRatio3})
  public void onRatioButtonClicked(View view) {

    int tapId = view.getId();
    // Every button in the list is passed the tapped id through selectedSetter.
    ButterKnife.apply(ratioButtons, selectedSetter, tapId);

    String text = ((Button) view).getText().toString();
    int absIndex = ratioIndex(tapId);

    composerHelper.setVideoRatio(absIndex);


    // Values saved per button: ratio 1 gives index 0 and 960x960, ratio 2 gives index 1 and
    // 1280x720, ratio 3 gives index 2 and 768x960 (width x height). save persists the whole chain.
    appState.preferences.setAspectRatioIndex(absIndex).setAspectRatioId(text)
      .setAspectRatioHeight(ratioHeight(tapId)).setAspectRatioWidth(ratioWidth(tapId)).save(activity);

  }

  /**
   * Any id other than ratio 2 or ratio 3 maps to index 0, the same as ratio 1.
   */
  private int ratioIndex(int resId) {
    int index = 0;

    switch (resId) {


      case R.id.idSLRatio3:

        index = 2;
        break;

      case R.id.idSLRatio2:

        index = 1;
        break;

      case R.id.idSLRatio1:
      default:
        break;
    }
    return index;

  }

  /**
   * Only ratio 2 gets height 720; every other id keeps 960.
   */
  private int ratioHeight(int resId) {

    int y = 960;

    switch (resId) {
      case R.id.idSLRatio3:
        break;
      case R.id.idSLRatio2:

        y = 720;
        break;

      case R.id.idSLRatio1:
      default:
        break;
    }

    return y;

  }

  final ButterKnife.Setter<View, Integer> selectedSetter = new IdButtonBackgroundSetter(this);

  /**
   * Inverse of ratioIndex; any index outside 0..2 falls back to the ratio 1 button.
   */
  final int ratioButtonId(int index) {
    int id = R.id.idSLRatio1;

    switch (index) {
      case 0:
        break;

      case 1:
        id = R.id.idSLRatio2;
        break;

      case 2:
        id = R.id.idSLRatio3;
        break;

      default:
        break;
    }
    return id;
  }


  /**
   * v is unused; the frame id comes from the app preferences.
   */
  public void onEvent(View v) {

    // The chosen frame is read from preferences rather than from the callback argument.
    int id = appState.preferences.getFrameId();

    Analytics.logEvent(activity, className, "FrameID", String.valueOf(id));
    Intent intent = new Intent(this, SelectLengthActivity.class);
    startActivity(intent);
  }

  private void highlightSavedRatio() {

    // The stored index is turned into a button id so the saved ratio is highlighted with the same
    // setter a tap uses.
    int index = appState.preferences.getAspectRatioIndex();
    index = ratioButtonId(index);
    ButterKnife.apply(ratioButtons, selectedSetter, index);

  }

  private void setupPager() {

    // The adapter gets the number of frames in the application's list.
    layouts = ((ApplicationState) getApplication()).getFrames();
    pagerAdapter = new FramePagerAdapter(getSupportFragmentManager(), layouts.size(), 12);
    viewPager.setAdapter(pagerAdapter);

    // associate line indicator with view pager
    pageIndicator.setViewPager(viewPager);
    pageIndicator.setOnPageChangeListener(pageChangeListener);
  }

  /**
   * Ratio 2 is 1280 wide and ratio 3 is 768; ratio 1 and unknown ids stay at 960.
   */
  private int ratioWidth(int id) {
    int width = 960;

    switch (id) {

      case R.id.idSLRatio3:
        width = 768;
        break;
      case R.id.idSLRatio2:
        width = 1280;
        break;

      case R.id.idSLRatio1:
      default:
        break;
    }
    return width;
  }


}
