/*
 * Fills a RecyclerView with the choices on the generate screen, built from a list of
 * GenerateItemModel. A model whose id is 0 becomes an empty spacer row, and any other id becomes a
 * tappable row. The id alone drives each row: AppUtilities supplies its title, icon and background
 * colour, and a tap passes the same id to GenerateActivity.openActivity. getItemViewType picks the
 * layout, onCreateViewHolder inflates it, and onBindViewHolder fills only the item rows.
 */
package play.heartinz.qrcodescanner.MainAdapters.Generate;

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

import play.heartinz.qrcodescanner.MainActivities.GenerateActivity;
import play.heartinz.qrcodescanner.MainModels.Generate.GenerateItemModel;
import play.heartinz.qrcodescanner.MainUtilities.AppUtilities;
import play.heartinz.qrcodescanner.R;

public class GenerateItemAdapter extends RecyclerView.Adapter {
    private Activity mContext;
    private ArrayList<GenerateItemModel> itemsModels;

    public GenerateItemAdapter(Activity mContext, ArrayList<GenerateItemModel> itemsModels) {
        this.mContext = mContext;
        this.itemsModels = itemsModels;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 2 means spacer and 1 means a real item. For example, ids [0, 3] give types [2,
        // 1], so the first row is inflated from space_item_adapter.
        return itemsModels.get(position).getId() == 0 ? 2 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 1 falls through to the spacer layout. A new view type added in
        // getItemViewType therefore needs its own case here, or it will be drawn as a spacer.
        switch (viewType) {
            case 1:
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.generate_item_adapter, parent, false);
                return new ItemHolder(itemView);

            default:
                View spaceView = LayoutInflater.from(mContext).inflate(R.layout.space_item_adapter, parent, false);
                return new SpaceHolder(spaceView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Spacer rows have nothing to bind. Calling getItemViewType again keeps this check in step
        // with the holder chosen in onCreateViewHolder, so the cast below only ever sees an
        // ItemHolder.
        if (getItemViewType(position) == 1) {
            GenerateItemModel currentItem = itemsModels.get(position);
            ItemHolder mHolder = (ItemHolder) holder;
            int id = currentItem.getId();

            mHolder.titleTxt.setText(AppUtilities.getTitle(mContext, id));
            mHolder.iconImg.setImageDrawable(ContextCompat.getDrawable(mContext, AppUtilities.getIcon(id)));
            mHolder.iconImg.setBackgroundColor(ContextCompat.getColor(mContext, AppUtilities.getBg(id)));

            // The listener captures the local id from this bind. When a recycled holder is rebound
            // to another position, its listener is replaced and carries the new id.
            mHolder.clickBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GenerateActivity.openActivity(mContext, id);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return itemsModels.size();
    }

    /**
     * Caches the three child views of generate_item_adapter so that binding does not repeat the
     * findViewById lookups.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        RelativeLayout clickBtn;
        ImageView iconImg;
        TextView titleTxt;

        ItemHolder(@NonNull View itemView) {
            super(itemView);

            clickBtn = itemView.findViewById(R.id.gia_click);
            iconImg = itemView.findViewById(R.id.gia_icon);
            titleTxt = itemView.findViewById(R.id.gia_title);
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
}
