/*
 * Shows history entries in a RecyclerView, mixing date headers, spacers, an empty-state message
 * and tappable result rows in one list of HistoryItemModel. The model's id doubles as the view
 * type: 2 is a date header, 3 a spacer, 4 the empty message, and any other id a result row. A
 * result row takes its title, icon and colour from AppUtilities by that id. The type field only
 * chooses which empty-state message is shown. Tapping a result row opens ResultActivity with the
 * stored string and format, flagged as coming from history.
 */
package play.heartinz.qrcodescanner.MainAdapters.History;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import play.heartinz.qrcodescanner.MainActivities.ResultActivity;
import play.heartinz.qrcodescanner.MainModels.History.HistoryItemModel;
import play.heartinz.qrcodescanner.MainUtilities.AppUtilities;
import play.heartinz.qrcodescanner.MainUtilities.ResultUtilities;
import play.heartinz.qrcodescanner.R;

public class HistoryItemAdapter extends RecyclerView.Adapter {
    private Activity mContext;
    private ArrayList<HistoryItemModel> itemsModels;
    private int type; // 1 = Scanned, 2 = Generated, other = Favourite

    public HistoryItemAdapter(Activity mContext, ArrayList<HistoryItemModel> itemsModels, int type) {
        this.mContext = mContext;
        this.itemsModels = itemsModels;
        this.type = type;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the raw id, so ids 2, 3 and 4 are reserved for non-result rows. A result kind
        // with one of those ids would be drawn as a header, spacer or empty message instead; for
        // example, id 2 becomes a date header.
        return itemsModels.get(position).getId();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The default case covers every id outside 2 to 4, including 0 and 1, and inflates the
        // full result row.
        switch (viewType) {
            case 2:
                View dateView = LayoutInflater.from(mContext).inflate(R.layout.history_date_adapter, parent, false);
                return new DateHolder(dateView);

            case 3:
                View spaceView = LayoutInflater.from(mContext).inflate(R.layout.space_item_adapter, parent, false);
                return new SpaceHolder(spaceView);

            case 4:
                View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_item_adapter, parent, false);
                return new EmptyHolder(emptyView);

            default:
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.history_item_adapter, parent, false);
                return new ItemHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HistoryItemModel currentItem = itemsModels.get(position);
        // This is the same value onCreateViewHolder switched on, so each cast below matches the
        // holder built for this position.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case 2:
                DateHolder mDate = (DateHolder) holder;

                // Header rows read only the model's date and format it through
                // AppUtilities.parseDate.
                mDate.dateTxt.setText(AppUtilities.parseDate(currentItem.getDate()));
                break;

            case 3:
                // Spacer rows carry no content.
                break;

            case 4:
                EmptyHolder mEmpty = (EmptyHolder) holder;
                // A type of 1 picks the scanned message and 2 the generated message. Any other
                // value, such as 0 or 3, falls to the favourites message.
                String msg = type == 1
                        ? mContext.getString(R.string.scan_any_qr_code_and_you_ll_find_it_here)
                        : (type == 2 ? mContext.getString(R.string.generate_any_qr_code_and_you_ll_find_it_here)
                        : mContext.getString(R.string.you_havent_added_any_favourites_yet));

                mEmpty.message.setText(msg);
                break;

            default:
                ItemHolder mHolder = (ItemHolder) holder;
                int id = currentItem.getId();

                mHolder.titleTxt.setText(AppUtilities.getTitle(mContext, id));
                mHolder.resultTxt.setText(currentItem.getString());
                mHolder.iconImg.setImageDrawable(ContextCompat.getDrawable(mContext, AppUtilities.getIcon(id)));
                mHolder.iconImg.setBackgroundColor(ContextCompat.getColor(mContext, AppUtilities.getBg(id)));

                // The listener captures currentItem from this bind, so a recycled holder opens the
                // entry it was last bound to.
                mHolder.clickBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ResultActivity.openResultAct(mContext, currentItem.getString(), currentItem.getFormat(), ResultUtilities.FROM_HISTORY);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return itemsModels.size();
    }

    /**
     * Caches the click area, icon, title and subtitle views of history_item_adapter for binding.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        RelativeLayout clickBtn;
        ImageView iconImg;
        TextView titleTxt;
        TextView resultTxt;

        ItemHolder(@NonNull View itemView) {
            super(itemView);

            clickBtn = itemView.findViewById(R.id.hia_click);
            iconImg = itemView.findViewById(R.id.hia_icon);
            titleTxt = itemView.findViewById(R.id.hia_title);
            resultTxt = itemView.findViewById(R.id.hia_subtitle);
        }
    }

    /**
     * Header holder whose only view is the date text.
     */
    class DateHolder extends RecyclerView.ViewHolder {
        TextView dateTxt;

        DateHolder(@NonNull View itemView) {
            super(itemView);
            dateTxt = itemView.findViewById(R.id.hda_date);
        }
    }

    /**
     * Wraps the spacer layout, which has no views to bind.
     */
    class SpaceHolder extends RecyclerView.ViewHolder {
        SpaceHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the text view that shows the empty-state message chosen in onBindViewHolder.
     */
    class EmptyHolder extends RecyclerView.ViewHolder {
        TextView message;

        EmptyHolder(@NonNull View itemView) {
            super(itemView);
            message = itemView.findViewById(R.id.eia_message);
        }
    }
}
