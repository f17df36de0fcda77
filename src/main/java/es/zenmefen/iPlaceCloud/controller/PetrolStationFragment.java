/*
 * Hosts a three-tab pager inside this fragment. onCreateView inflates the layout and gives the
 * ViewPager an adapter that creates the price pole, pump and tank fragments by position. The
 * TabLayout then takes its tabs and titles from that adapter.
 */
package es.zenmefen.iPlaceCloud.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.db.PricePole.PricePoleFragment;
import es.zenmefen.iPlaceCloud.db.Pump.PumpFragment;
import es.zenmefen.iPlaceCloud.db.Tank.TankFragment;

/**
 * Service station screen: one tab each for the price poles, the pumps and the tanks of the logged
 * server.
 */
public class PetrolStationFragment extends Fragment {

    public PetrolStationFragment() {
        // Required empty public constructor
    }

    public static PetrolStationFragment newInstance() {
        return new PetrolStationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_petrol_station, container, false);

        ViewPager viewPager = view.findViewById(R.id.viewpager);
        TabLayout tabLayout = view.findViewById(R.id.result_tabs);

        // The child manager keeps the tab fragments tied to this one. All three stay alive while
        // the user swipes between them.
        viewPager.setAdapter(new PetrolStationPagerAdapter(getChildFragmentManager()));
        viewPager.setOffscreenPageLimit(2);
        // Runs after setAdapter because the TabLayout builds one tab per adapter page, titled by
        // getPageTitle, and from then on follows the pager's page changes.
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }

    /**
     * Not static, so getPageTitle can reach the enclosing fragment's getString.
     */
    private class PetrolStationPagerAdapter extends FragmentPagerAdapter {

        PetrolStationPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // getCount limits positions to 0 to 2, so the default serves only position 2.
            // FragmentPagerAdapter calls this only when the child manager holds no fragment for
            // that position yet, so a restored tab keeps its existing instance.
            switch (position) {
                case 0:
                    return PricePoleFragment.newInstance();
                case 1:
                    return PumpFragment.newInstance();
                default:
                    return TankFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            // Must match the cases of getItem and getPageTitle. A fourth tab needs a case in both,
            // or the default would give a second tank tab titled tanks.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.price_poles);
                case 1:
                    return getString(R.string.pumps);
                default:
                    return getString(R.string.tanks);
            }
        }
    }
}
