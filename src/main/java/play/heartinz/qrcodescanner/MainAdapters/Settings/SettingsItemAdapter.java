/*
 * Fills a settings list from SettingsItemModel entries, drawing each entry by its style as a
 * tappable row (style 1), a switch row (style 2) or an empty spacer (any other style). Binding
 * reads each row's title, icon and current value through SettingsUtilities and UserUtilities. Taps
 * are routed by the item's id: style-1 taps open the start-up page bottom sheet, the premium
 * screen or a confirmation dialog. Style-2 taps either flip a stored preference or, on a
 * premium-only row for a non-premium user, turn the switch back off and show a warning. The
 * bottom-sheet callback and the reset confirmation call back into the adapter so the affected rows
 * are rebound with the newly stored values.
 */
package play.heartinz.qrcodescanner.MainAdapters.Settings;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

import play.heartinz.qrcodescanner.MainActivities.PremiumActivity;
import play.heartinz.qrcodescanner.MainBottomSheets.Settings.SetStartUpPageBS;
import play.heartinz.qrcodescanner.MainInterfaces.Settings.SetStartUpPageInterface;
import play.heartinz.qrcodescanner.MainModels.Settings.SettingsItemModel;
import play.heartinz.qrcodescanner.MainUtilities.AppUtilities;
import play.heartinz.qrcodescanner.MainUtilities.HistoryUtilities;
import play.heartinz.qrcodescanner.MainUtilities.SettingsUtilities;
import play.heartinz.qrcodescanner.MainUtilities.UserUtilities;
import play.heartinz.qrcodescanner.R;

public class SettingsItemAdapter extends RecyclerView.Adapter {

    /**
     * Activity used for inflating layouts, reading strings and colours, showing snackbars and
     * dialogs, and it is passed on to the bottom sheet and the premium screen.
     */
    private Activity mContext;

    /**
     * Backing list whose order and size decide the rows; getItemCount and every bind read it
     * directly.
     */
    private ArrayList<SettingsItemModel> itemsModels;

    /**
     * View-type values that getItemViewType returns unchanged from the model's style, so a model
     * with style 1 or 2 picks one of the two row layouts.
     */
    public static final int SETTINGS_ADAPTER_TYPE_1 = 1;
    public static final int SETTINGS_ADAPTER_TYPE_2 = 2;

    public SettingsItemAdapter(Activity context, ArrayList<SettingsItemModel> itemsModels) {
        this.mContext = context;
        this.itemsModels = itemsModels;
    }

    @Override
    public int getItemViewType(int position) {
        // The model's style is used as the view type as is, so no mapping is needed; a style of 0
        // or 3, for example, reaches the default branch of onCreateViewHolder and becomes a
        // spacer.
        return itemsModels.get(position).getStyle();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v;
        // The default branch is written first but still only catches view types that match neither
        // case, so every unknown style gets the space layout and its empty holder.
        switch (viewType) {
            default:
                v = LayoutInflater.from(mContext).inflate(R.layout.space_item_adapter, parent, false);
                return new SpaceHolder(v);

            case SETTINGS_ADAPTER_TYPE_2:
                v = LayoutInflater.from(mContext).inflate(R.layout.settings_item_type2_adapter, parent, false);
                return new Item2Holder(v);

            case SETTINGS_ADAPTER_TYPE_1:
                v = LayoutInflater.from(mContext).inflate(R.layout.settings_item_type1_adapter, parent, false);
                return new Item1Holder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Style 1 and style 2 rows are filled here; a spacer row matches neither case and has
        // nothing to bind.
        SettingsItemModel model = itemsModels.get(position);
        switch (getItemViewType(position)) {

            case SETTINGS_ADAPTER_TYPE_1:
                final Item1Holder holder1 = (Item1Holder) holder;

                final int id = model.getId();
                String title = SettingsUtilities.getSettingsTitle(mContext, id);
                holder1.titleTxt.setText(title);
                // The icon resource comes from SettingsUtilities by id, so each id must have a
                // drawable there or getDrawable has nothing valid to load.
                holder1.iconImg.setImageDrawable(ContextCompat.getDrawable(mContext, SettingsUtilities.getSettingsIcon(id)));

                // Sets the arrow, the icon background and the subtitle for this id; its branches
                // set visibility every time because a recycled holder may still show an earlier
                // row's state.
                setLayoutStyle1(id, holder1);
                holder1.clickBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the tap happens rather than taken from the
                        // bind, so the bottom sheet gets the row's current place even if items
                        // moved after binding.
                        runFunctionStyle1(id, holder1.getAdapterPosition());
                    }
                });
                break;

            case SETTINGS_ADAPTER_TYPE_2:
                final Item2Holder holder2 = (Item2Holder) holder;

                final int id_2 = model.getId();
                String title_2 = SettingsUtilities.getSettingsTitle(mContext, id_2);
                holder2.titleTxt.setText(title_2);
                holder2.iconImg.setImageDrawable(ContextCompat.getDrawable(mContext, SettingsUtilities.getSettingsIcon(id_2)));

                // Only a click listener is attached, so the setChecked call inside setLayoutStyle2
                // during binding does not trigger runFunctionStyle2 or change any stored value.
                setLayoutStyle2(id_2, holder2);
                holder2.switchCompat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When this listener runs, SwitchCompat has already flipped its own
                        // checked state, which is why runFunctionStyle2 may need to set it back.
                        runFunctionStyle2(id_2, holder2.switchCompat);
                    }
                });
                break;
        }
    }

    /**
     * Dispatches a style-1 tap by setting id. The three destructive actions all go through the
     * same confirmation dialog, and any id not listed here, for example one that only shows a
     * subtitle, does nothing when tapped.
     */
    private void runFunctionStyle1(int id, int adapterPosition) {
        switch (id) {
            case SettingsUtilities.SET_STARTUP_PAGE_REF_ID:
                // The position goes to the bottom sheet and comes back through
                // chooseStartUpPageInterface, so only that one row is refreshed once a page is
                // chosen.
                SetStartUpPageBS.openSetStartUpPageBs(mContext, adapterPosition, chooseStartUpPageInterface);
                break;
            case SettingsUtilities.RESET_TO_DEFAULT_REF_ID:
                showConfirmationDialog(mContext, id);
                break;
            case SettingsUtilities.CLEAR_SCANNED_HISTORY_REF_ID:
                showConfirmationDialog(mContext, id);
                break;
            case SettingsUtilities.CLEAR_GENERATED_HISTORY_REF_ID:
                showConfirmationDialog(mContext, id);
                break;
            case SettingsUtilities.GET_PREMIUM_REF_ID:
                PremiumActivity.openPremiumAct(mContext);
                break;
        }
    }

    /**
     * Each toggle reads the stored preference and writes its opposite instead of reading the
     * switch. The two stay in step because setLayoutStyle2 set the switch from the same stored
     * value. For example, with auto call stored as false, a premium tap stores true and shows the
     * turned-on message.
     */
    private void runFunctionStyle2(int id, SwitchCompat switchCompat) {
        switch (id) {
            case SettingsUtilities.AUTO_CALL_REF_ID:
                // Premium-gated toggle: a non-premium tap leaves the stored value alone, and the
                // switch flip caused by the tap itself is undone below.
                if (UserUtilities.isPremium(mContext)) {
                    String msg;
                    if (SettingsUtilities.getAutoCall(mContext)) {
                        SettingsUtilities.setAutoCall(mContext, false);
                        msg = mContext.getString(R.string.turned_off_auto_call);
                    } else {
                        SettingsUtilities.setAutoCall(mContext, true);
                        msg = mContext.getString(R.string.turned_on_auto_call);
                    }
                    AppUtilities.showSnackBar(mContext, msg, AppUtilities.SNACK_SUCCESS);
                } else {
                    // Undoes the flip the tap made. A non-premium user tapping an off switch sees
                    // it jump on, then go back off, followed by the warning snackbar.
                    switchCompat.setChecked(false);
                    String msg = mContext.getString(R.string.this_feature_is_available_only_on_premium_version);
                    AppUtilities.showSnackBar(mContext, msg, AppUtilities.SNACK_WARNING);
                }
                break;
            case SettingsUtilities.AUTO_LOCATE_REF_ID:
                if (UserUtilities.isPremium(mContext)) {
                    String msg;
                    if (SettingsUtilities.getAutoLocate(mContext)) {
                        SettingsUtilities.setAutoLocate(mContext, false);
                        msg = mContext.getString(R.string.turned_off_auto_locate);
                    } else {
                        SettingsUtilities.setAutoLocate(mContext, true);
                        msg = mContext.getString(R.string.turned_on_auto_locate);
                    }
                    AppUtilities.showSnackBar(mContext, msg, AppUtilities.SNACK_SUCCESS);
                } else {
                    switchCompat.setChecked(false);
                    String msg = mContext.getString(R.string.this_feature_is_available_only_on_premium_version);
                    AppUtilities.showSnackBar(mContext, msg, AppUtilities.SNACK_WARNING);
                }
                break;
            case SettingsUtilities.AUTO_EMAIL_REF_ID:
                if (UserUtilities.isPremium(mContext)) {
                    String msg;
                    if (SettingsUtilities.getAutoMail(mContext)) {
                        SettingsUtilities.setAutoMail(mContext, false);
                        msg = mContext.getString(R.string.turned_off_auto_mail);
                    } else {
                        SettingsUtilities.setAutoMail(mContext, true);
                        msg = mContext.getString(R.string.turned_on_auto_mail);
                    }
                    AppUtilities.showSnackBar(mContext, msg, AppUtilities.SNACK_SUCCESS);
                } else {
                    switchCompat.setChecked(false);
                    String msg = mContext.getString(R.string.this_feature_is_available_only_on_premium_version);
                    AppUtilities.showSnackBar(mContext, msg, AppUtilities.SNACK_WARNING);
                }
                break;
            // Auto browser has no premium check, so every user can flip it; this matches
            // setLayoutStyle2, which never shows the crown on this row.
            case SettingsUtilities.AUTO_BROWSER_REF_ID:
                String msg;
                if (SettingsUtilities.getAutoBrowser(mContext)) {
                    SettingsUtilities.setAutoBrowser(mContext, false);
                    msg = mContext.getString(R.string.turned_off_auto_browser);
                } else {
                    SettingsUtilities.setAutoBrowser(mContext, true);
                    msg = mContext.getString(R.string.turned_on_auto_browser);
                }
                AppUtilities.showSnackBar(mContext, msg, AppUtilities.SNACK_SUCCESS);
                break;
            // Uses msg_2 because msg is already declared in this switch's shared scope by the auto
            // browser case.
            case SettingsUtilities.CONTINUOUS_SCANNING_REF_ID:
                if (UserUtilities.isPremium(mContext)) {
                    String msg_2;
                    if (SettingsUtilities.getContinuousScanning(mContext)) {
                        SettingsUtilities.setContinuousScanning(mContext, false);
                        msg_2 = mContext.getString(R.string.turned_off_continuous_scanning);
                    } else {
                        SettingsUtilities.setContinuousScanning(mContext, true);
                        msg_2 = mContext.getString(R.string.turned_on_continuous_scanning);
                    }
                    AppUtilities.showSnackBar(mContext, msg_2, AppUtilities.SNACK_SUCCESS);
                } else {
                    switchCompat.setChecked(false);
                    String msg_2 = mContext.getString(R.string.this_feature_is_available_only_on_premium_version);
                    AppUtilities.showSnackBar(mContext, msg_2, AppUtilities.SNACK_WARNING);
                }
                break;
            // The non-premium branch turns the switch back off and warns; the premium branch has
            // no statements, so neither storage nor the switch is reset for premium users.
            case SettingsUtilities.AUTO_CONNECT_REF_ID:
                if (UserUtilities.isPremium(mContext)) {

                } else {
                    switchCompat.setChecked(false);
                    String msg_2 = mContext.getString(R.string.this_feature_is_available_only_on_premium_version);
                    AppUtilities.showSnackBar(mContext, msg_2, AppUtilities.SNACK_WARNING);
                }
                break;
            // Vibration is ungated like auto browser and is flipped for any user.
            case SettingsUtilities.VIBRATE_REF_ID:
                String msg_2;
                if (SettingsUtilities.getVibrateDevice(mContext)) {
                    SettingsUtilities.setVibrateDevice(mContext, false);
                    msg_2 = mContext.getString(R.string.turned_off_vibration);
                } else {
                    SettingsUtilities.setVibrateDevice(mContext,true);
                    msg_2 = mContext.getString(R.string.turned_on_vibration);
                }
                AppUtilities.showSnackBar(mContext, msg_2, AppUtilities.SNACK_SUCCESS);
                break;
        }
    }

    /**
     * Each branch sets arrow visibility, icon background colour and subtitle visibility together,
     * so a recycled holder never keeps these from an earlier row. Ids with no case of their own go
     * to the default branch: no arrow, accent background, no subtitle.
     */
    private void setLayoutStyle1(int id, Item1Holder holder) {
        switch (id) {
            case SettingsUtilities.GET_PREMIUM_REF_ID:
                holder.arrowImg.setVisibility(View.GONE);
                // The premium row is told apart by a white icon background and a fixed subtitle,
                // with no arrow.
                holder.iconImg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.snowWhite));
                holder.subtitleTxt.setText(R.string.get_lifetime_ad_free_version);
                holder.subtitleTxt.setVisibility(View.VISIBLE);
                break;
            case SettingsUtilities.SET_STARTUP_PAGE_REF_ID:
                holder.arrowImg.setVisibility(View.VISIBLE);
                holder.iconImg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                // The stored start-up page code picks the label: 452 gives the scanner page, 453
                // the generate page and 451 the history page. Any other code leaves the subtitle
                // text as it was.
                switch (SettingsUtilities.getStartUpPage(mContext)) {
                    case 452:
                        holder.subtitleTxt.setText(R.string.scanner_page);
                        break;
                    case 453:
                        holder.subtitleTxt.setText(R.string.generate_page);
                        break;
                    case 451:
                        holder.subtitleTxt.setText(R.string.history_page);
                        break;
                }
                holder.subtitleTxt.setVisibility(View.VISIBLE);
                break;
            case SettingsUtilities.CHANGE_LANGUAGE_REF_ID:
                holder.arrowImg.setVisibility(View.VISIBLE);
                holder.iconImg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                // The language subtitle is always the fixed english string, whatever is stored.
                holder.subtitleTxt.setText(R.string.english);
                holder.subtitleTxt.setVisibility(View.VISIBLE);
                break;
            case SettingsUtilities.RESET_TO_DEFAULT_REF_ID:
                holder.arrowImg.setVisibility(View.GONE);
                holder.iconImg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.classyPink));
                holder.subtitleTxt.setVisibility(View.GONE);
                break;
            default:
                holder.arrowImg.setVisibility(View.GONE);
                holder.iconImg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                holder.subtitleTxt.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sets the subtitle text, the switch state and the crown for each toggle row. The crown is
     * shown only to non-premium users, and only on the rows that runFunctionStyle2 gates behind
     * premium. Ids not listed here leave the holder as it was.
     */
    private void setLayoutStyle2(int id, Item2Holder holder) {
        switch (id) {
            case SettingsUtilities.AUTO_CALL_REF_ID:
                holder.subtitleTxt.setText(R.string.makes_a_call_automatically_when_a_phone_number_is_scanned);
                holder.switchCompat.setChecked(SettingsUtilities.getAutoCall(mContext));
                if (UserUtilities.isPremium(mContext)) {
                    holder.crownImg.setVisibility(View.GONE);
                } else {
                    holder.crownImg.setVisibility(View.VISIBLE);
                }
                break;
            case SettingsUtilities.AUTO_LOCATE_REF_ID:
                holder.subtitleTxt.setText(R.string.opens_map_automatically_and_locates_when_any_location_info_is_scanned);
                holder.switchCompat.setChecked(SettingsUtilities.getAutoLocate(mContext));
                if (UserUtilities.isPremium(mContext)) {
                    holder.crownImg.setVisibility(View.GONE);
                } else {
                    holder.crownImg.setVisibility(View.VISIBLE);
                }
                break;
            case SettingsUtilities.AUTO_EMAIL_REF_ID:
                holder.subtitleTxt.setText(R.string.opens_mail_app_automatically_when_an_email_id_is_scanned);
                holder.switchCompat.setChecked(SettingsUtilities.getAutoMail(mContext));
                if (UserUtilities.isPremium(mContext)) {
                    holder.crownImg.setVisibility(View.GONE);
                } else {
                    holder.crownImg.setVisibility(View.VISIBLE);
                }
                break;
            case SettingsUtilities.AUTO_BROWSER_REF_ID:
                holder.subtitleTxt.setText(R.string.opens_browser_automatically_when_an_url_is_scanned);
                holder.switchCompat.setChecked(SettingsUtilities.getAutoBrowser(mContext));
                holder.crownImg.setVisibility(View.GONE);
                break;
            case SettingsUtilities.CONTINUOUS_SCANNING_REF_ID:
                // This subtitle is resolved with getString first, while the other rows pass the
                // resource id; both put the same text in the view.
                holder.subtitleTxt.setText(mContext.getString(R.string.result_page_won_t_open_for_each_scans_result_will_be_added_to_history));
                holder.switchCompat.setChecked(SettingsUtilities.getContinuousScanning(mContext));
                if (UserUtilities.isPremium(mContext)) {
                    holder.crownImg.setVisibility(View.GONE);
                } else {
                    holder.crownImg.setVisibility(View.VISIBLE);
                }
                break;
            case SettingsUtilities.AUTO_CONNECT_REF_ID:
                holder.subtitleTxt.setText(R.string.automatically_connects_to_wifi_network);
                // Auto connect is always shown as off, because no stored value is read for it.
                holder.switchCompat.setChecked(false);
                if (UserUtilities.isPremium(mContext)) {
                    holder.crownImg.setVisibility(View.GONE);
                } else {
                    holder.crownImg.setVisibility(View.VISIBLE);
                }
                break;
            case SettingsUtilities.VIBRATE_REF_ID:
                holder.subtitleTxt.setText(R.string.vibrates_when_detects_any_data_while_scanning);
                holder.switchCompat.setChecked(SettingsUtilities.getVibrateDevice(mContext));
                holder.crownImg.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so an empty list shows no rows and no spacers.
        return this.itemsModels.size();
    }

    /**
     * Holder for the spacer layout; it keeps no view references because nothing is bound to it.
     */
    class SpaceHolder extends RecyclerView.ViewHolder {

        SpaceHolder(View v) {
            super(v);
        }
    }

    /**
     * Looks up the switch-row views once per holder, so later binds reuse them without searching
     * the view tree again.
     */
    class Item2Holder extends RecyclerView.ViewHolder {

        SwitchCompat switchCompat;
        ImageView iconImg, crownImg;
        TextView titleTxt, subtitleTxt;

        Item2Holder(View v) {
            super(v);

            switchCompat = v.findViewById(R.id.sit2a_switch);
            iconImg = v.findViewById(R.id.sit2a_icon);
            crownImg = v.findViewById(R.id.sit2a_crown);
            titleTxt = v.findViewById(R.id.sit2a_title);
            subtitleTxt = v.findViewById(R.id.sit2a_subtitle);
        }
    }

    /**
     * Holder for tappable rows. clickBtn is the view that receives the tap, and arrowImg is shown
     * or hidden per id by setLayoutStyle1.
     */
    class Item1Holder extends RecyclerView.ViewHolder {

        RelativeLayout clickBtn;
        ImageView iconImg, arrowImg;
        TextView titleTxt, subtitleTxt;
        ImageView crownImg;

        Item1Holder(View v) {
            super(v);

            clickBtn = v.findViewById(R.id.sit1a_click);
            iconImg = v.findViewById(R.id.sit1a_icon);
            arrowImg = v.findViewById(R.id.sit1a_arrow);
            titleTxt = v.findViewById(R.id.sit1a_title);
            subtitleTxt = v.findViewById(R.id.sit1a_subtitle);
        }
    }

    /**
     * Passed to the bottom sheet in runFunctionStyle1. After a page is chosen it rebinds only the
     * given row, so setLayoutStyle1 reads the new start-up page and updates the subtitle, and then
     * it confirms with a snackbar.
     */
    public SetStartUpPageInterface chooseStartUpPageInterface = new SetStartUpPageInterface() {
        @Override
        public void onSelectedStartUpPage(int position) {
            notifyItemChanged(position);
            String msg = mContext.getString(R.string.start_up_page_has_been_set_successfully);
            AppUtilities.showSnackBar(mContext, msg, AppUtilities.SNACK_SUCCESS);
        }
    };

    /**
     * Builds a dialog from a custom layout, fills its icon, title and message by ref_id through
     * setCadLayout, and runs the matching action only when yes is pressed. The close icon, the
     * cancel button and a tap outside (it is cancelable) dismiss it without doing anything.
     */
    public void showConfirmationDialog(Activity context, final int ref_id) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // Inflated with a null parent because the dialog, not a view group, becomes its container
        // once setView is called.
        View alertView = context.getLayoutInflater().inflate(R.layout.confirmation_alert_dialog, null);

        ImageView iconImg = alertView.findViewById(R.id.cad_icon);
        ImageView closeImg = alertView.findViewById(R.id.cad_close);
        TextView titleTxt = alertView.findViewById(R.id.cad_title);
        TextView messageTxt = alertView.findViewById(R.id.cad_message);
        Button cancelBtn = alertView.findViewById(R.id.cad_cancel);
        Button yesBtn = alertView.findViewById(R.id.cad_yes);

        setCadLayout(ref_id, iconImg, titleTxt, messageTxt);
        alertDialogBuilder.setView(alertView);
        final AlertDialog alert_dialog = alertDialogBuilder.create();
        alert_dialog.setCancelable(true);
        // A transparent window background means only the inflated layout's own background shows
        // around the content. requireNonNull throws NullPointerException if create returned a
        // dialog without a window.
        Objects.requireNonNull(alert_dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert_dialog.show();

        // The listeners are attached after show(); that works because no button can be pressed
        // until the dialog is drawn and input comes in.
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (ref_id) {
                    case SettingsUtilities.RESET_TO_DEFAULT_REF_ID:
                        SettingsUtilities.resetToDefaults(mContext);
                        AppUtilities.showSnackBar(mContext, "Settings reset to defaults", AppUtilities.SNACK_SUCCESS);
                        // A reset can change any stored value, so every row is rebound, not just
                        // the tapped one, and all switches and subtitles then show the defaults.
                        notifyDataSetChanged();
                        break;
                    case SettingsUtilities.CLEAR_SCANNED_HISTORY_REF_ID:
                        // The history clears do not refresh the list, because no settings row
                        // shows history data.
                        HistoryUtilities.clearScannedHistory(mContext);
                        AppUtilities.showSnackBar(mContext, "Successfully cleared scanned history", AppUtilities.SNACK_SUCCESS);
                        break;
                    case SettingsUtilities.CLEAR_GENERATED_HISTORY_REF_ID:
                        HistoryUtilities.clearGeneratedHistory(mContext);
                        AppUtilities.showSnackBar(mContext, "Successfully cleared generated history", AppUtilities.SNACK_SUCCESS);
                        break;
                }
                // Runs after every branch, so the dialog closes even for a ref_id that has no
                // action.
                alert_dialog.dismiss();
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_dialog.dismiss();
            }
        });
    }

    /**
     * Starts from a generic confirm title, warning icon, accent colour and "are you sure" message,
     * and then replaces all four for the three known ids. Any other ref_id keeps the generic set.
     * Example: CLEAR_SCANNED_HISTORY_REF_ID gives the auto-delete icon on the accent colour with
     * the scanned-history title and message.
     */
    private void setCadLayout(int ref_id, ImageView imageView, TextView titleTxt, TextView messageTxt) {
        String title = mContext.getString(R.string.confirm);
        Drawable icon = ContextCompat.getDrawable(mContext, R.drawable.ic_round_warning_amber_24);
        int color = ContextCompat.getColor(mContext, R.color.colorAccent);
        String msg = mContext.getString(R.string.are_you_sure);
        switch (ref_id) {
            case SettingsUtilities.RESET_TO_DEFAULT_REF_ID:
                title = mContext.getString(R.string.reset_to_defaults);
                icon = ContextCompat.getDrawable(mContext, R.drawable.ic_round_precision_manufacturing_24);
                color = ContextCompat.getColor(mContext, R.color.classyPink);
                msg = mContext.getString(R.string.are_you_sure_to_reset_all_settings);
                break;
            case SettingsUtilities.CLEAR_SCANNED_HISTORY_REF_ID:
                title = mContext.getString(R.string.clear_scanned_history);
                icon = ContextCompat.getDrawable(mContext, R.drawable.ic_round_auto_delete_24);
                color = ContextCompat.getColor(mContext, R.color.colorAccent);
                msg = mContext.getString(R.string.are_you_sure_to_clear_scanned_history);
                break;
            case SettingsUtilities.CLEAR_GENERATED_HISTORY_REF_ID:
                title = mContext.getString(R.string.clear_generated_history);
                icon = ContextCompat.getDrawable(mContext, R.drawable.ic_round_auto_delete_24);
                color = ContextCompat.getColor(mContext, R.color.colorAccent);
                msg = mContext.getString(R.string.are_you_sure_to_clear_generated_history);
                break;
        }

        titleTxt.setText(title);
        imageView.setImageDrawable(icon);
        // The colour fills the icon view's background, so the icon is drawn on top of a block of
        // that colour.
        imageView.setBackgroundColor(color);
        messageTxt.setText(msg);
    }
}
