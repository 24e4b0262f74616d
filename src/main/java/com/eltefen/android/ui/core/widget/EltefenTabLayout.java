/*
 * Inflates a two-tab layout, adds a fixed gap after each tab and sets the tab titles from the
 * firstTabText and secondTabText styled attributes. Side maps a tab position to a sorting type and
 * a title type. SideSelectionListener turns tab selections into Side callbacks, so callers deal
 * with LEFT and RIGHT rather than positions.
 */
package com.eltefen.android.ui.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.eltefen.android.R;
import com.eltefen.android.model.LeavingSortingType;
import com.eltefen.android.model.Title;
import com.google.android.material.tabs.TabLayout;

/** Tab layout with two tabs whose titles can be set through styled attributes. */
public class EltefenTabLayout extends TabLayout {

  /** Left/right tab, mapped to a sorting type and a title type. */
  public enum Side {
    /**
     * LEFT maps to DATE sorting and MOVIE titles; RIGHT, and any value that is not LEFT, maps to
     * RATING and SERIES.
     */
    LEFT, RIGHT;

    public static LeavingSortingType toSortingType(Side side) {
      if (side == LEFT) {
        return LeavingSortingType.DATE;
      } else {
        return LeavingSortingType.RATING;
      }
    }

    public static Title.Type toTitleType(Side side) {
      if (side == LEFT) {
        return Title.Type.MOVIE;
      } else {
        return Title.Type.SERIES;
      }
    }
  }

  /**
   * Defaults to the theme's tabStyle attribute, which init also passes on when it reads the styled
   * attributes.
   */
  public EltefenTabLayout(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.tabStyle);
  }

  public EltefenTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    init(context, attrs, defStyleAttr);
  }

  private void init(Context context, AttributeSet attrs, int defStyleAttr) {
    inflate(context, R.layout.tab_layout, this);
    setTabRippleColor(null);
    // Converts 32 dp into whole pixels, dropping any fraction; at a density of 2.0 this is 64 px.
    int marginBetweenTabs = (int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 32, context.getResources().getDisplayMetrics());
    // effectively adds empty space between the tabs
    for (int i = 0; i < getTabCount(); i++) {
      // The first child of a TabLayout is its tab strip, whose children are the tab views in
      // position order.
      View tab = ((ViewGroup) getChildAt(0)).getChildAt(i);
      ViewGroup.MarginLayoutParams layoutParams =
          (ViewGroup.MarginLayoutParams) (tab.getLayoutParams());
      // Only a right margin is set, so the last tab also gets the gap after it.
      layoutParams.setMargins(0, 0, marginBetweenTabs, 0);
      tab.requestLayout();
    }

    // A missing attribute gives null, which leaves that tab's title unchanged.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EltefenTabLayout,
        defStyleAttr, 0);
    String firstTabText = typedArray.getString(R.styleable.EltefenTabLayout_firstTabText);
    String secondTabText = typedArray.getString(R.styleable.EltefenTabLayout_secondTabText);

    setFirstTabTitle(firstTabText);
    setSecondTabTitle(secondTabText);
    typedArray.recycle();
  }

  /**
   * Changes nothing when tab 0 does not exist or no title was given; setSecondTabTitle does the
   * same for tab 1.
   */
  private void setFirstTabTitle(String title) {
    TabLayout.Tab firstTab = getTabAt(0);
    if (firstTab != null && title != null) {
      firstTab.setText(title);
    }
  }

  private void setSecondTabTitle(String title) {
    TabLayout.Tab secondTab = getTabAt(1);
    if (secondTab != null && title != null) {
      secondTab.setText(title);
    }
  }

  public abstract static class SideSelectionListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabReselected(TabLayout.Tab tab) {}

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
      int position = tab.getPosition();
      Side side;
      // Only position 1 is RIGHT; position 0, and any other position, gives LEFT.
      if (position == 1) {
        side = Side.RIGHT;
      } else {
        side = Side.LEFT;
      }
      onSideSelected(side);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {}

    public abstract void onSideSelected(Side side);
  }
}
