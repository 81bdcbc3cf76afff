/*
 * Feeds a RecyclerView with Category rows, each showing a numbered name, a date, an author line,
 * an image and an indicator that is hidden once the category was played. setData replaces the
 * whole list, while deleteItem and updateCategory edit it in place. highlightCategory flags one
 * row so that its next bind plays a one-shot background colour pulse. Button taps are passed to
 * the listener only as the row's current adapter position, which getItem maps back to a Category.
 */
package talravex.jan.charades.adapters;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Locale;

import talravex.jan.charades.R;
import talravex.jan.charades.interfaces.DownloadedCategoriesListListener;
import talravex.jan.charades.models.Category;
import talravex.jan.charades.utils.DateUtils;

public class DownloadedCategoriesAdapter extends RecyclerView.Adapter<DownloadedCategoriesAdapter.SimpleViewHolder> {

    /**
     * Both colours are resolved once in the constructor. They are the start/end and middle values
     * of the highlight pulse.
     */
    private final int colorWhite;
    private final int colorHighlighted;

    /**
     * Stays null until the first setData call. getItemCount and highlightCategory treat null as an
     * empty list.
     */
    private ArrayList<Category> categories;
    private DownloadedCategoriesListListener listener;

    public void addListener(DownloadedCategoriesListListener listener) {
        this.listener = listener;
    }

    /**
     * The whole set is notified, not just the removed item, because every later row's "n. " prefix
     * shifts down by one and must be rebound. An out-of-range position throws
     * IndexOutOfBoundsException from ArrayList.remove.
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

    /**
     * Finds the first category whose UUID matches, ignoring case, and sets its highlight flag.
     * Only that row is rebound. It returns the index, or -1 when the list is empty or nothing
     * matches. Example: UUIDs ["a", "B"] and a filter of "b" give 1.
     */
    public int highlightCategory(Category filterCategory) {
        int pos = -1;
        if (getItemCount() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                Category c = categories.get(i);
                if (c.getCategoryUUID().equalsIgnoreCase(filterCategory.getCategoryUUID())) {
                    pos = i;
                    break;
                }
            }

            if (pos != -1) {
                categories.get(pos).setHighlight(true);
                notifyItemChanged(pos);
            }
        }

        return pos;
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, int position) {
        Category category = categories.get(position);

        // Numbering is 1-based, so position 0 shows "1. " followed by the name.
        holder.txtCategory.setText((position + 1) + ". " + category.getCategoryDisplayName());
        holder.txtDate.setText(DateUtils.displayDate(category.getCreatedAt()));
        String desc = String.format(Locale.getDefault(), holder.itemView.getResources().getString(R.string.letsplay_author), category.getAuthorName(holder.itemView.getResources()));
        holder.txtAuthor.setText(desc);
        holder.imgCategory.setImageResource(category.getImg());
        holder.imgNews.setVisibility(category.wasPlayed() ? View.GONE : View.VISIBLE);

        // try to highlight this category
        if (category.canHighlight()) {
            categories.get(position).setHighlight(false);
            int colorFrom = colorWhite;
            int colorTo = colorHighlighted;
            // Three values make the content view go white, then orange, then back to white within
            // the single 750 ms run.
            ValueAnimator colorAnimation = ObjectAnimator.ofInt(holder.ltCnt, "backgroundColor",
                    colorFrom, colorTo, colorFrom);
            // Without ArgbEvaluator, ofInt would interpolate the packed colour int as a plain
            // number and produce unrelated intermediate colours.
            colorAnimation.setEvaluator(new ArgbEvaluator());
            colorAnimation.setDuration(750);
            colorAnimation.setRepeatCount(0);
            colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
            colorAnimation.start();
        }
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_downloaded_categories, parent, false);
        return new SimpleViewHolder(row);
    }

    /**
     * Clears any view Animation on the row root when the row leaves the window.
     */
    @Override
    public void onViewDetachedFromWindow(SimpleViewHolder holder) {
        holder.clearAnimation();

        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's ArrayList
     * do not alter the rows. A null arrData leaves an empty list.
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
     * Matches UUIDs with exact case, unlike highlightCategory. It swaps in the new object and
     * rebinds only that row. With no match, nothing changes.
     */
    public void updateCategory(Category newCategory) {
        int position = -1;
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            if (category.getCategoryUUID().equals(newCategory.getCategoryUUID())) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            categories.set(position, newCategory);
            notifyItemChanged(position);
        }
    }

    /**
     * Inner, not static, so the click lambdas can read the adapter's listener field. Because that
     * field is read at click time, a listener added after the holders exist still receives taps.
     */
    public class SimpleViewHolder extends RecyclerView.ViewHolder {

        protected View ltRoot, ltCnt;
        protected TextView txtCategory;
        protected TextView txtAuthor;
        protected TextView txtDate;
        protected ImageView imgCategory;
        protected ImageView imgNews;
        protected View delimiter;
        protected FloatingActionButton fabBtnDelete;
        protected FloatingActionButton fabBtnPlay;

        public SimpleViewHolder(View itemView) {
            super(itemView);

            ltRoot = itemView.findViewById(R.id.ltRoot);
            ltCnt = itemView.findViewById(R.id.ltCnt);
            txtCategory = itemView.findViewById(R.id.txtCategory);
            txtAuthor = itemView.findViewById(R.id.txtAuthor);
            txtDate = itemView.findViewById(R.id.txtDate);
            imgCategory = itemView.findViewById(R.id.imgCategory);
            imgNews = itemView.findViewById(R.id.imgNews);
            delimiter = itemView.findViewById(R.id.delimiter);
            fabBtnPlay = itemView.findViewById(R.id.fabBtnPlay);
            fabBtnDelete = itemView.findViewById(R.id.fabBtnDelete);

            // The listeners are attached once per holder and read the position at click time. A tap
            // while the position is NO_POSITION (-1), as between a data change and the next
            // layout, is ignored.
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
            // A tap on the delimiter starts play, the same as fabBtnPlay.
            delimiter.setOnClickListener(v -> {
                if (listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.playItem(getBindingAdapterPosition());
                }
            });
        }

        public void clearAnimation() {
            ltRoot.clearAnimation();
        }
    }

    /**
     * The context is used only to resolve the two colours and is not kept.
     */
    public DownloadedCategoriesAdapter(Context context) {
        colorWhite = ContextCompat.getColor(context, R.color.color_white);
        colorHighlighted = ContextCompat.getColor(context, R.color.color_orange_200);
    }
}
