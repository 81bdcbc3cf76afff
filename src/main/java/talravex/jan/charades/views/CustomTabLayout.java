/*
 * Tab layout that, once linked to a ViewPager, drops its tabs and rebuilds one tab per adapter
 * page. Each tab is titled with getPageTitle and its text is set in bold.
 */
package talravex.jan.charades.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;

import talravex.jan.charades.utils.FontUtils;

public class CustomTabLayout extends TabLayout {
    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomTabLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * The ViewPager must have an adapter. The casts need the first child to hold one ViewGroup per
     * tab whose second child is a TextView; tab i's view exists when read because addTab runs
     * first.
     */
    private void redrawTabs(ViewPager viewPager) {
        ViewGroup viewGroup = (ViewGroup) getChildAt(0);
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)));
            ((TextView) ((ViewGroup) viewGroup.getChildAt(i)).getChildAt(1)).setTypeface(FontUtils.getBoldTypeface(getContext()));
        }
    }

    public void setPager(ViewPager viewPager) {
        removeAllTabs();
        redrawTabs(viewPager);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        // super runs first, so the tabs it creates are then replaced by setPager.
        super.setupWithViewPager(viewPager);
        setPager(viewPager);
    }
}
