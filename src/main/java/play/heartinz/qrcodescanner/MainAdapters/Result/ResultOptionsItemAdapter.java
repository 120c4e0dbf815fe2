/*
 * Lists result options in a RecyclerView in which each ResultOptionsItemModel contributes only its
 * id. ResultUtilities maps that id to a title, an icon and an icon background. A tap sends the
 * same id back through ResultOptionsInterface, so the caller decides what each option does. Every
 * row uses one layout, result_options_bar_item_adapter, so the adapter is typed to its own
 * ItemHolder and has no view types.
 */
package play.heartinz.qrcodescanner.MainAdapters.Result;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import play.heartinz.qrcodescanner.MainInterfaces.Result.ResultOptionsInterface;
import play.heartinz.qrcodescanner.MainModels.Result.ResultOptionsItemModel;
import play.heartinz.qrcodescanner.MainUtilities.ResultUtilities;
import play.heartinz.qrcodescanner.R;

public class ResultOptionsItemAdapter extends RecyclerView.Adapter<ResultOptionsItemAdapter.ItemHolder> {
    private Activity mContext;
    private ArrayList<ResultOptionsItemModel> itemsModels;
    /**
     * Receives every option tap. onClick calls it directly, so it must be non-null before any row
     * is clicked.
     */
    private ResultOptionsInterface optionsInterface;

    public ResultOptionsItemAdapter(Activity mContext, ArrayList<ResultOptionsItemModel> itemsModels, ResultOptionsInterface optionsInterface) {
        this.mContext = mContext;
        this.itemsModels = itemsModels;
        this.optionsInterface = optionsInterface;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.result_options_bar_item_adapter, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // The id is read once per bind and captured by the listener below. A recycled holder
        // therefore reports the id of its current position.
        int id = itemsModels.get(position).getId();

        holder.titleTxt.setText(ResultUtilities.getOptionsTitle(mContext, id));
        holder.iconImg.setImageDrawable(ContextCompat.getDrawable(mContext, ResultUtilities.getOptionsIcon(id)));
        // The colour is applied to the icon's background, whereas ResultPrimaryFunctionAdapter
        // colours the whole clickable area.
        holder.iconImg.setBackgroundColor(ContextCompat.getColor(mContext, ResultUtilities.getOptionsBg(id)));
        holder.clickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsInterface.onClickedOptions(id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemsModels.size();
    }

    /**
     * Caches the click area, icon and title of the options row so binding avoids repeated lookups.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        LinearLayout clickBtn;
        ImageView iconImg;
        TextView titleTxt;

        ItemHolder(@NonNull View itemView) {
            super(itemView);

            clickBtn = itemView.findViewById(R.id.qrobia_click);
            iconImg = itemView.findViewById(R.id.qrobia_icon);
            titleTxt = itemView.findViewById(R.id.qrobia_title);
        }
    }
}
