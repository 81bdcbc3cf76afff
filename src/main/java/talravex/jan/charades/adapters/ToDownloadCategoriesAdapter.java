package talravex.jan.charades.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Locale;

import talravex.jan.charades.R;
import talravex.jan.charades.database.Storage;
import talravex.jan.charades.interfaces.ToDownloadCategoriesListListener;
import talravex.jan.charades.models.Category;

public class ToDownloadCategoriesAdapter extends RecyclerView.Adapter<ToDownloadCategoriesAdapter.SimpleViewHolder> {
    private ToDownloadCategoriesListListener listener;
    private ArrayList<Category> categories;

    /**
     * Picks one of three price patterns by count. Exactly 1 uses the first pattern, and 2 to 4 (or
     * any negative value) use the second. Zero and 5 or more use the third; for example, 3 gives
     * the 2–4 pattern and 12 gives the 5 pattern.
     */
    private String getPriceCount(Context context, int count) {
        if (count == 1) {
            return String.format(Locale.getDefault(), context.getResources().getString(R.string.letsplay_price_1), count);
        } else if (count != 0 && count < 5) {
            return String.format(Locale.getDefault(), context.getResources().getString(R.string.letsplay_price_2_4), count);
        } else {
            return String.format(Locale.getDefault(), context.getResources().getString(R.string.letsplay_price_5), count);
        }
    }

    public void addListener(ToDownloadCategoriesListListener listener) {
        this.listener = listener;
    }

    /**
     * The position must be valid for the current list, because ArrayList.remove throws for an
     * index out of range.
     */
    public void deleteItem(int position) {
        categories.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Matches by id rather than by object identity. If several entries share the id, the last
     * match is removed, and an id that is not found leaves the list unchanged.
     */
    public void deleteItem(Category category) {
        int index = -1;

        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == category.getId()) {
                index = i;
            }
        }

        if (index != -1) {
            categories.remove(index);
            notifyDataSetChanged();
        }
    }

    public Category getItem(int position) {
        return categories.get(position);
    }

    @Override
    public int getItemCount() {
        return categories != null ? categories.size() : 0;
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {
        final Category item = categories.get(position);
        // The number comes from the display position, so deleting an entry renumbers every later
        // row on the full rebind.
        holder.txtCategory.setText((position + 1) + ". " + item.getCategoryDisplayName());
        holder.txtAuthor.setText(String.format(Locale.getDefault(), holder.itemView.getContext().getString(R.string.letsplay_author), item.getAuthorName(holder.itemView.getContext().getResources())));
        // The price label joins the localized price title, ": " and the count-dependent coin text
        // from getPriceCount.
        holder.txtPrice.setText(holder.itemView.getContext().getResources().getString(R.string.todownload_price) + ": " + getPriceCount(holder.itemView.getContext(), item.getPriceCoins()));
        holder.imgCategory.setImageResource(item.getImg());
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_todownload_categories, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(SimpleViewHolder holder) {
        holder.clearAnimation();
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Rebuilds the list in array order, keeping only items whose UUID the DAO reports as not
     * stored. A null array leaves the list empty.
     */
    public void setData(Category[] data, Storage storage) {
        if (categories == null) {
            categories = new ArrayList<>();
        } else {
            categories.clear();
        }

        if (data != null) {
            for (Category item : data) {
                // load only those categories, that are not in database
                if (!storage.getCategoryDAO().hasByCategoryUUID(item.getCategoryUUID())) {
                    categories.add(item);
                }
            }
        }

        notifyDataSetChanged();
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        protected View ltRoot, delimiter;
        protected TextView txtCategory, txtAuthor, txtPrice;
        protected ImageView imgCategory;
        protected FloatingActionButton fabBtn;

        public SimpleViewHolder(View view) {
            super(view);

            ltRoot = view.findViewById(R.id.ltRoot);
            delimiter = view.findViewById(R.id.delimiter);
            txtCategory = view.findViewById(R.id.txtCategory);
            txtAuthor = view.findViewById(R.id.txtAuthor);
            txtPrice = view.findViewById(R.id.txtPrice);
            imgCategory = view.findViewById(R.id.imgCategory);
            fabBtn = view.findViewById(R.id.fabBtn);

            delimiter.setOnClickListener(view1 -> {
                // Taps are ignored while the holder has no adapter position.
                if (listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.downloadItem(getBindingAdapterPosition());
                }
            });

            // The floating button triggers the same downloadItem call as the delimiter area.
            fabBtn.setOnClickListener(view1 -> {
                if (listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.downloadItem(getBindingAdapterPosition());
                }
            });
        }

        public void clearAnimation() {
            ltRoot.clearAnimation();
        }
    }
}
