/*
 * Shows a single result option as a one-row RecyclerView built from one ResultOptionsItemModel.
 * Its id is looked up in ResultUtilities for the title, icon and colour. The colour goes on the
 * whole clickable row rather than on the icon. A tap reports the id through
 * ResultOptionsInterface, the same way ResultOptionsItemAdapter does.
 */
package play.heartinz.qrcodescanner.MainAdapters.Result;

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

import play.heartinz.qrcodescanner.MainInterfaces.Result.ResultOptionsInterface;
import play.heartinz.qrcodescanner.MainModels.Result.ResultOptionsItemModel;
import play.heartinz.qrcodescanner.MainUtilities.ResultUtilities;
import play.heartinz.qrcodescanner.R;

public class ResultPrimaryFunctionAdapter extends RecyclerView.Adapter<ResultPrimaryFunctionAdapter.ItemHolder> {
    private Activity mContext;
    private ResultOptionsItemModel itemModel;
    private ResultOptionsInterface optionsInterface;

    public ResultPrimaryFunctionAdapter(Activity mContext, ResultOptionsItemModel itemModel, ResultOptionsInterface optionsInterface) {
        this.mContext = mContext;
        this.itemModel = itemModel;
        this.optionsInterface = optionsInterface;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.result_primary_function_adapter, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // The position is ignored. With a count of 1, only position 0 is bound, and it always
        // shows itemModel.
        int id = itemModel.getId();

        holder.titleTxt.setText(ResultUtilities.getOptionsTitle(mContext, id));
        holder.iconImg.setImageDrawable(ContextCompat.getDrawable(mContext, ResultUtilities.getOptionsIcon(id)));
        // Unlike ResultOptionsItemAdapter, the background colour fills the whole clickable layout,
        // not just the icon.
        holder.clickBtn.setBackgroundColor(ContextCompat.getColor(mContext, ResultUtilities.getOptionsBg(id)));
        holder.clickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsInterface.onClickedOptions(id);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at one row. itemModel is private and has no setter here, so showing a different
        // option means creating a new adapter.
        return 1;
    }

    /**
     * Caches the click area, icon and title of result_primary_function_adapter for the single
     * bind.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        RelativeLayout clickBtn;
        ImageView iconImg;
        TextView titleTxt;

        ItemHolder(@NonNull View itemView) {
            super(itemView);

            clickBtn = itemView.findViewById(R.id.rpfa_click);
            iconImg = itemView.findViewById(R.id.rpfa_icon);
            titleTxt = itemView.findViewById(R.id.rpfa_title);
        }
    }
}
