/*
 * Shows three level tabs (beginner, intermediate, advanced) in a swipeable pager with a tab strip
 * bound to it. The screen also blocks the hardware back key and opens the home drawer from a menu
 * icon. onCreateView inflates the layout, and onViewCreated looks up the views and wires the
 * listeners. It then calls setData, which fills the pager adapter with child fragments, hands the
 * adapter to the pager, and only then binds the tab strip and the font helper to that pager.
 */
package android.bollylearn.com.bollylearn.fragments;

import android.bollylearn.com.bollylearn.R;
import android.bollylearn.com.bollylearn.activities.HomeActivity;
import android.bollylearn.com.bollylearn.adapters.PagerAdapter;
import android.bollylearn.com.bollylearn.utils.GeneralFunctions;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class LearnFragment extends Fragment {
    private AppCompatActivity activity;
    private ViewPager vpData;
    private PagerAdapter mAdapter;
    ImageView ivMenu, ivShare;
    private TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_learn, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        vpData = (ViewPager) view.findViewById(R.id.vpData);
        ivMenu = (ImageView) view.findViewById(R.id.ivMenu);
        ivShare = (ImageView) view.findViewById(R.id.ivShare);

        // The root view must be focusable and focused to get key events at all; without this the
        // key listener below never sees the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed by returning true, so this screen cannot be left with the
                // hardware back key; every other key falls through to normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Kept for the menu click; because of the instanceof check, a host other than HomeActivity
        // makes the menu icon do nothing.
        activity = (AppCompatActivity) getActivity();

        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).openDrawer();
                }
            }
        });

        setData();
    }

    private void setData() {
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        mAdapter = new PagerAdapter(getChildFragmentManager());

        // The loop order fixes the tab order: i=1 puts Beginner at position 0, i=2 puts
        // Intermediate at 1, and i=3 puts Advanced at 2.
        for (int i = 1; i <= 3; i++) {
            switch (i) {
                case 1:
                    mAdapter.addFragment(new BeginnerFragment(), getString(R.string.strBeginner));
                    break;

                case 2:
                    mAdapter.addFragment(new IntermediateFragment(), getString(R.string.strIntermediate));
                    break;

                case 3:
                    mAdapter.addFragment(new AdvanceFragment(), getString(R.string.strAdvanced));
                    break;
            }
        }

        vpData.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(vpData);
        // Runs last, once the adapter is set and the tab strip is bound to the pager.
        GeneralFunctions.applyFontedTab(getActivity(), vpData, tabLayout);

    }
}
