/*
 * Feeds a RecyclerView with Result rows, each showing a numbered category name, a date and time,
 * and a thumbnail decoded by Glide from the file at the result's recording path. The thumbnail is
 * decoded at a fixed size computed once in the constructor, then centre-cropped and rounded.
 * setData replaces the list, and deleteItem removes one entry. Only a tap on the delimiter reaches
 * the listener, as the row's current adapter position.
 */
package talravex.jan.charades.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;
import java.util.ArrayList;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import talravex.jan.charades.R;
import talravex.jan.charades.interfaces.RecordCategoriesListListener;
import talravex.jan.charades.models.Result;
import talravex.jan.charades.utils.DateUtils;
import talravex.jan.charades.utils.ScreenUtils;

public class RecordingsCategoriesAdapter extends RecyclerView.Adapter<RecordingsCategoriesAdapter.SimpleViewHolder> {

    /**
     * These values are fixed at construction. Height and radius come from dimension resources, and
     * width from the first value of ScreenUtils.getScreenCoords.
     */
    private final int imgHeight;
    private final int imgWidth;
    private final int imgRadius;

    /**
     * Stays null until the first setData call. getItemCount treats null as empty.
     */
    private ArrayList<Result> results;
    private RecordCategoriesListListener listener;

    public void addListener(RecordCategoriesListListener listener) {
        this.listener = listener;
    }

    /**
     * The whole set is notified so that every later row's "n. " prefix is renumbered.
     */
    public void deleteItem(int position) {
        results.remove(position);
        notifyDataSetChanged();
    }

    public Result getItem(int position) {
        return results.get(position);
    }

    @Override
    public int getItemCount() {
        if (results != null) {
            return results.size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, int position) {
        Result result = results.get(position);

        holder.txtCategory.setText((position + 1) + ". " + result.getCategoryName());
        holder.txtDesc.setText(DateUtils.displayDateAndTime(result.getCreatedAt()));

        // override decodes the file at imgWidth by imgHeight. CenterCrop runs before
        // RoundedCorners, so the corners are rounded on the cropped image. dontAnimate skips
        // Glide's crossfade, so a recycled row switches straight to the new image.
        Glide.with(holder.itemView).load(new File(result.getRecordingPath()))
                .override(imgWidth, imgHeight)
                .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(imgRadius)))
                .dontAnimate().into(holder.imgRecord);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_categories, parent, false);
        return new SimpleViewHolder(row);
    }

    @Override
    public void onViewDetachedFromWindow(SimpleViewHolder holder) {
        holder.clearAnimation();

        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Copies the elements into the adapter's own list, creating it on the first call. A null
     * arrData yields an empty list.
     */
    public void setData(ArrayList<Result> arrData) {
        if (results == null) {
            results = new ArrayList<>();
        } else {
            results.clear();
        }

        if (arrData != null) {
            results.addAll(arrData);
        }

        notifyDataSetChanged();
    }

    /**
     * Inner, not static, so the click lambda can read the adapter's listener when the tap happens.
     */
    public class SimpleViewHolder extends RecyclerView.ViewHolder {

        protected RelativeLayout ltRoot;
        protected TextView txtCategory;
        protected TextView txtDesc;
        protected View delimiter;
        protected AppCompatImageView imgRecord;

        public SimpleViewHolder(View itemView) {
            super(itemView);

            ltRoot = itemView.findViewById(R.id.ltRoot);
            txtCategory = itemView.findViewById(R.id.txtCategory);
            txtDesc = itemView.findViewById(R.id.txtDesc);
            imgRecord = itemView.findViewById(R.id.imgRecord);
            delimiter = itemView.findViewById(R.id.delimiter);

            // Taps while the position is NO_POSITION, as between a data change and the next
            // layout, are ignored.
            delimiter.setOnClickListener(v -> {
                if (listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(getBindingAdapterPosition());
                }
            });
        }

        public void clearAnimation() {
            ltRoot.clearAnimation();
        }
    }

    /**
     * The context is used only to compute the three sizes and is not kept.
     */
    public RecordingsCategoriesAdapter(Context context) {
        imgRadius = context.getResources().getDimensionPixelSize(R.dimen.img_recordings_radius);
        imgHeight = context.getResources().getDimensionPixelSize(R.dimen.todownload_row_height);
        imgWidth = ScreenUtils.getScreenCoords(context)[0];
    }
}
