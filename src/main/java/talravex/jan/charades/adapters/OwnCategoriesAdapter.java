/*
 * Feeds a RecyclerView with the user's own Category rows, each showing a numbered name, a date, an
 * image, and a coin circle with a caption in one of three states. setData replaces the list, and
 * deleteItem removes a single entry. A Space after the last row is shown only on that row. Taps on
 * delete, play and the delimiter reach the listener as the row's current adapter position, which
 * getItem maps back to a Category.
 */
package talravex.jan.charades.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import talravex.jan.charades.R;
import talravex.jan.charades.interfaces.OwnCategoriesListListener;
import talravex.jan.charades.models.Category;
import talravex.jan.charades.utils.DataUtils;
import talravex.jan.charades.utils.DateUtils;

public class OwnCategoriesAdapter extends RecyclerView.Adapter<OwnCategoriesAdapter.SimpleViewHolder> {

    /**
     * Stays null until the first setData call. getItemCount treats null as empty.
     */
    private ArrayList<Category> categories;
    private OwnCategoriesListListener listener;

    public void addListener(OwnCategoriesListListener listener) {
        this.listener = listener;
    }

    /**
     * The whole set is notified because later rows are renumbered and the trailing space must move
     * to the new last row. An out-of-range position throws IndexOutOfBoundsException.
     */
    public void deleteItem(int position) {
        categories.remove(position);
        notifyDataSetChanged();
    }

    public Category getItem(int position) {
        return categories.get(position);
    }

    @Override
    public int getItemCount() {
        if (categories != null) {
            return categories.size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, int position) {
        Category category = categories.get(position);

        // Numbering is 1-based, so position 0 shows "1. ".
        holder.txtCategory.setText((position + 1) + ". " + category.getCategoryName());
        holder.txtDate.setText(DateUtils.displayDate(category.getCreatedAt()));
        holder.imgCategory.setImageResource(category.getImg());

        // The order of checks matters: successEarned is consulted only for uploaded categories.
        // The outcomes are: not uploaded gives red with the can-earn count, uploaded and earned
        // gives green with the earned count, and uploaded but not earned gives blue with the
        // validate text.
        if (!category.wasUploaded()) {
            holder.imgCoins.setImageResource(R.drawable.circle_red_thin);
            holder.txtPrice.setText(DataUtils.getCanEarnCount(holder.itemView.getContext(), category.getPriceCoins()));
            holder.txtPrice.setTextColor(holder.itemView.getResources().getColor(R.color.circle_red_color));
        } else if (category.successEarned()) {
            holder.imgCoins.setImageResource(R.drawable.circle_green_thin);
            holder.txtPrice.setText(DataUtils.getEarnedCount(holder.itemView.getContext(), category.getPriceCoins()));
            holder.txtPrice.setTextColor(holder.itemView.getResources().getColor(R.color.circle_green_color));
        } else {
            holder.imgCoins.setImageResource(R.drawable.circle_blue_thin);
            holder.txtPrice.setText(holder.itemView.getResources().getString(R.string.own_item_validate));
            holder.txtPrice.setTextColor(holder.itemView.getResources().getColor(R.color.circle_blue_color));
        }

        // Only the last row shows the space. For example, with 3 items only position 2 shows it.
        // Because this depends on the list size, any change in size must rebind every row, which
        // the full notify in setData and deleteItem does.
        holder.space.setVisibility((position == (categories.size() - 1)) ? View.VISIBLE : View.GONE);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_own_categories, parent, false);
        return new SimpleViewHolder(row);
    }

    @Override
    public void onViewDetachedFromWindow(SimpleViewHolder holder) {
        holder.clearAnimation();

        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Copies the elements into the adapter's own list, creating it on the first call. A null
     * arrData yields an empty list, and all rows rebind.
     */
    public void setData(ArrayList<Category> arrData) {
        if (categories == null) {
            categories = new ArrayList<>();
        } else {
            categories.clear();
        }

        if (arrData != null) {
            categories.addAll(arrData);
        }

        notifyDataSetChanged();
    }

    /**
     * Inner, not static, so the click lambdas can read the adapter's listener at click time.
     */
    public class SimpleViewHolder extends RecyclerView.ViewHolder {

        protected RelativeLayout ltRoot;
        protected TextView txtCategory;
        protected TextView txtPrice;
        protected TextView txtDate;
        protected ImageView imgCoins;
        protected ImageView imgCategory;
        protected Space space;
        protected View delimiter;
        protected FloatingActionButton fabBtnDelete;
        protected FloatingActionButton fabBtnPlay;

        public SimpleViewHolder(View itemView) {
            super(itemView);

            ltRoot = itemView.findViewById(R.id.ltRoot);
            txtCategory = itemView.findViewById(R.id.txtCategory);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            txtDate = itemView.findViewById(R.id.txtDate);
            imgCoins = itemView.findViewById(R.id.imgCoins);
            imgCategory = itemView.findViewById(R.id.imgCategory);
            delimiter = itemView.findViewById(R.id.delimiter);
            space = itemView.findViewById(R.id.space);
            fabBtnPlay = itemView.findViewById(R.id.fabBtnPlay);
            fabBtnDelete = itemView.findViewById(R.id.fabBtnDelete);

            // Each listener ignores taps while the position is NO_POSITION, such as between a data
            // change and the next layout.
            fabBtnDelete.setOnClickListener(v -> {
                if (listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.deleteItem(getBindingAdapterPosition());
                }
            });
            fabBtnPlay.setOnClickListener(v -> {
                if (listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.playItem(getBindingAdapterPosition());
                }
            });
            // Unlike in the downloaded list, a delimiter tap here reports onItemClick instead of
            // play.
            delimiter.setOnClickListener(v -> {
                if (listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(getBindingAdapterPosition());
                }
            });
        }

        /**
         * Clears only a view Animation on the row root. It is called when the row detaches from
         * the window.
         */
        public void clearAnimation() {
            ltRoot.clearAnimation();
        }
    }
}
