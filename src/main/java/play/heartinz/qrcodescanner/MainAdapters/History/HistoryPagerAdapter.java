/*
 * Supplies the two history pages of a ViewPager2 hosted by a fragment. Page 0 is ScannedFragment
 * and page 1 is GeneratedFragment, each built new on request.
 */
package play.heartinz.qrcodescanner.MainAdapters.History;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import play.heartinz.qrcodescanner.MainFragments.History.GeneratedFragment;
import play.heartinz.qrcodescanner.MainFragments.History.ScannedFragment;

public class HistoryPagerAdapter extends FragmentStateAdapter {
    public HistoryPagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Only positions 0 and 1 are requested while getItemCount returns 2. A third page needs
        // both a larger count and a case here.
        switch (position) {
            case 0:
                return new ScannedFragment();

            case 1:
                return new GeneratedFragment();
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
