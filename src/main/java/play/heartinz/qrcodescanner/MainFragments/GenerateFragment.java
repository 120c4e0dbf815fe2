/*
 * Hosts the code-generation screen: a tabbed pager with a QR code tab and a barcode tab, plus
 * settings and back buttons. The view is wired in onViewCreated, where the pager gets its adapter
 * before the tab strip is linked to it. Each time the fragment resumes it writes page code 453
 * into MainActivity's shared static fields, checks the first bottom-navigation item and puts the
 * white scan icon on the floating button. Those shared views therefore follow whichever main
 * fragment resumed last.
 */
package play.heartinz.qrcodescanner.MainFragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import play.heartinz.qrcodescanner.MainActivities.MainActivity;
import play.heartinz.qrcodescanner.MainActivities.SettingsActivity;
import play.heartinz.qrcodescanner.MainAdapters.Generate.GeneratePagerAdapter;
import play.heartinz.qrcodescanner.R;

public class GenerateFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private ImageView settingsBtn, backBtn;
    private GeneratePagerAdapter generatePagerAdapter;
    private Activity activity;

    public static GenerateFragment newInstance() {
        return new GenerateFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept for the click handlers and for loading the drawable in
        // onResume.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_generate, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews(view);

        generatePagerAdapter = new GeneratePagerAdapter(this);
        viewPager.setAdapter(generatePagerAdapter);

        // With state saving off, the pager does not restore its own saved page, so a recreated
        // view opens on the adapter's first page.
        viewPager.setSaveEnabled(false);

        // attaches the tab layout to the view pager
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                if (position == 0){
                    tab.setText("QR Code");
                } else if (position == 1){
                    tab.setText("Barcode");
                }
            }
        });
        // Attaching must follow setAdapter, since the mediator reads the adapter to build one tab
        // per page; any position other than 0 or 1 would get a tab with no text.
        tabLayoutMediator.attach();

        settingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsActivity.openSettingsAct(activity);
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is handed to the activity, so the main activity's own back handling decides
                // what happens next.
                activity.onBackPressed();
            }
        });

    }

    private void initViews(View view){
        tabLayout = view.findViewById(R.id.generate_frag_tab_layout);
        viewPager = view.findViewById(R.id.generate_frag_view_pager);
        settingsBtn = view.findViewById(R.id.generate_frag_settings);
        backBtn = view.findViewById(R.id.generate_frag_back);
    }

    @Override
    public void onResume() {
        super.onResume();
        //change other views
        MainActivity.fragmentIdentifier = 453;

        // Index 0 is the generate entry; the scanner and history fragments check indexes 1 and 2
        // in the same way.
        MainActivity.bnb.getMenu().getItem(0).setChecked(true);

        MainActivity.fab.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_scan_white_24));

    }

}
