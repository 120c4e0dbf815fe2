/*
 * Supplies the two pages of a ViewPager2 hosted by a fragment. Page 0 is Generate2DFragment and
 * page 1 is Generate1DFragment, each created new when the pager asks for it.
 */
package play.heartinz.qrcodescanner.MainAdapters.Generate;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import play.heartinz.qrcodescanner.MainFragments.Generate.Generate1DFragment;
import play.heartinz.qrcodescanner.MainFragments.Generate.Generate2DFragment;

public class GeneratePagerAdapter extends FragmentStateAdapter {
    public GeneratePagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Positions run from 0 to getItemCount minus 1, so only 0 and 1 arrive here. Adding a page
        // means raising the count and adding a case together.
        switch (position) {
            case 0:
                return new Generate2DFragment();

            case 1:
                return new Generate1DFragment();
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
