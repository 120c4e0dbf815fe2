/*
 * Shows the premium offer and starts the purchase of one fixed product through a billing client
 * made in onCreate. The buy button passes PREMIUM_PRODUCT_ID to that client, and the client's
 * listener decides the outcome. An OK code stores premium through UserUtilities and shows a
 * success snackbar. Any other code shows a failure snackbar and leaves the stored state as it was.
 * openPremiumAct is how other screens open it.
 */
package play.heartinz.qrcodescanner.MainActivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;

import play.heartinz.qrcodescanner.MainUtilities.AppUtilities;
import play.heartinz.qrcodescanner.MainUtilities.UserUtilities;
import play.heartinz.qrcodescanner.R;

/**
 * Premium screen: what premium gives and a buy button. Premium is set only when the store answers
 * OK.
 */
public class PremiumActivity extends AppCompatActivity {

    /**
     * The only product id this screen ever sends to the billing flow.
     */
    public static final String PREMIUM_PRODUCT_ID = "premium_lifetime";

    //views
    private ImageView backBtn;
    private Button buyBtn;

    /**
     * Kept as a field so the buy listener, which runs later, reaches the client made in onCreate.
     */
    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtilities.setStatusBarColor(this, R.color.snowWhite);
        setContentView(R.layout.activity_premium);

        initViews();

        // The client and its listener exist before the buttons get listeners, so no purchase can
        // start without a handler. The result comes back through this callback.
        billingClient = BillingClient.newClient(this, new BillingClient.PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode) {
                // Only an exact OK code marks premium; every other code takes the else branch and
                // changes nothing stored.
                if (responseCode == BillingClient.OK) {
                    UserUtilities.setPremium(PremiumActivity.this, true);
                    AppUtilities.showSnackBar(PremiumActivity.this, getString(R.string.you_are_now_a_premium_user), 310);
                } else {
                    AppUtilities.showSnackBar(PremiumActivity.this, getString(R.string.purchase_could_not_be_completed), 312);
                }
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the normal back handling, so it closes this screen like the system
                // back key.
                onBackPressed();
            }
        });

        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                billingClient.launchBillingFlow(PremiumActivity.this, PREMIUM_PRODUCT_ID);
            }
        });
    }

    private void initViews() {
        backBtn = findViewById(R.id.premium_act_back);
        buyBtn = findViewById(R.id.premium_act_buy);
    }

    /**
     * Passes no extras, so the screen needs none to open.
     */
    public static void openPremiumAct(Activity activity) {
        activity.startActivity(new Intent(activity, PremiumActivity.class));
    }
}
