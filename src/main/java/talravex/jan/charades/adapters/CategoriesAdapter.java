/*
 * Shows a grid of game categories in a RecyclerView and decides, per position, whether each one is
 * locked, based on a global count of successful guesses that setRemaining reads from
 * PreferencesUtil. setData fills the adapter's own list, setRemaining refreshes the guess count,
 * and updateCategory swaps one item in place by id; each of them triggers a rebind.
 * onBindViewHolder and the click handler in SimpleViewHolder apply the same unlock rule: the count
 * is at least ten times the position, or the category is flagged unlocked. The click handler
 * reports that result to the registered CategoriesListListener. setData must run before getItem or
 * updateCategory, since the list stays null until then.
 */
package talravex.jan.charades.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import talravex.jan.charades.R;
import talravex.jan.charades.interfaces.CategoriesListListener;
import talravex.jan.charades.models.Category;
import talravex.jan.charades.utils.PreferencesUtil;
import talravex.jan.charades.views.GridSquareLayout;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.SimpleViewHolder> {

    /**
     * Owned list, created on the first setData and afterwards cleared and refilled in place; it is
     * null until then, which getItemCount reports as zero rows.
     */
    private ArrayList<Category> categories;
    private final String wordsText;
    private CategoriesListListener listener;

    /**
     * Global count of successful guesses; it stays 0 until setRemaining runs, so at first only
     * position 0 meets the position * 10 threshold.
     */
    private int successGuess = 0;

    /**
     * Resolved once in the constructor so binding does not look these colors up for every row.
     */
    private final int colorLocked;
    private final int colorUnlocked;

    public CategoriesAdapter(final Context context) {

        colorLocked = ContextCompat.getColor(context, R.color.letsplay_row_locked);
        colorUnlocked = ContextCompat.getColor(context, R.color.letsplay_row_unlocked);
        wordsText = context.getString(R.string.categories_item_words);

    }

    // Each category position needs 10 more successful guesses to unlock
    private String setRemainingText(final Context context, int position) {

        // Guesses still missing for this position, e.g. position 3 with 24 guesses gives 30 - 24 =
        // 6, which takes the letsplay_remaining_5 form. When called from onBindViewHolder the
        // value is at least 1, because that branch runs only when successGuess < position * 10.
        int currentRemaining = position * 10 - successGuess;

        if(currentRemaining == 1) {
            return String.format(Locale.getDefault(), context.getString(R.string.letsplay_remaining_1), currentRemaining);
        }

        // Picks one of three plural forms: exactly 1; 2 to 4 (e.g. 3 uses letsplay_remaining_2_4);
        // or 0 and 5 or more.
        if(currentRemaining == 0 || currentRemaining >= 5) {
            return String.format(Locale.getDefault(), context.getString(R.string.letsplay_remaining_5), currentRemaining);
        } else {
            return String.format(Locale.getDefault(), context.getString(R.string.letsplay_remaining_2_4), currentRemaining);
        }
    }

    /**
     * Non-static inner class, so its click handler reads the adapter's categories, listener and
     * successGuess at click time rather than at bind time.
     */
    public class SimpleViewHolder extends RecyclerView.ViewHolder {

        protected GridSquareLayout ltRoot;
        protected FrameLayout ltLocked;
        protected TextView txtCategory;
        protected TextView txtRemaining;
        protected ImageView imgCategory;
        protected ImageView imgLocked;
        protected View delimiter;

        public SimpleViewHolder(View itemView) {
            super(itemView);

            ltRoot = itemView.findViewById(R.id.ltRoot);
            ltLocked = itemView.findViewById(R.id.ltLocked);
            txtCategory = itemView.findViewById(R.id.txtCategory);
            txtRemaining = itemView.findViewById(R.id.txtRemaining);
            imgCategory = itemView.findViewById(R.id.imgCategory);
            imgLocked = itemView.findViewById(R.id.imgLocked);
            delimiter = itemView.findViewById(R.id.delimiter);
            // The click target is the delimiter view, not the whole item view.
            delimiter.setOnClickListener(view -> {

                // NO_POSITION occurs while the item is being removed or before layout finishes;
                // skipping it avoids indexing the list with -1.
                if(listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {

                    final Category category = categories.get(getBindingAdapterPosition());
                    // Repeats the lock test from onBindViewHolder with the opposite sense, so the
                    // listener learns whether the tapped category is playable; both places must
                    // change together.
                    listener.onItemClick(getBindingAdapterPosition(), successGuess >= getBindingAdapterPosition() * 10 || category.isUnlocked());
                }

            });
        }

        /**
         * Called from onViewDetachedFromWindow so an animation on the root layout does not carry
         * over when the holder is reused.
         */
        public void clearAnimation() {
            ltRoot.clearAnimation();
        }
    }

    public void addListener(final CategoriesListListener gameListener) {
        listener = gameListener;
    }

    public Category getItem(int position) {
        return categories.get(position);
    }

    @Override
    public int getItemCount() {
        return (categories != null) ? categories.size() : 0;
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder viewHolder, int position) {

        final Category category = categories.get(position);

        viewHolder.txtCategory.setText(category.getCategoryDisplayName());
        viewHolder.imgCategory.setImageResource(category.getImg());

        // Locked when the count is below the position's threshold and the category is not unlocked
        // on its own; e.g. position 2 with 15 guesses is locked unless isUnlocked() returns true.
        if (successGuess < position * 10 && !category.isUnlocked()) {

            viewHolder.imgLocked.setVisibility(View.VISIBLE);
            viewHolder.imgLocked.setImageResource(R.drawable.icon_lock);
            viewHolder.txtRemaining.setVisibility(View.VISIBLE);

            viewHolder.imgCategory.setColorFilter(colorLocked);
            viewHolder.txtCategory.setTextColor(colorLocked);
            viewHolder.delimiter.setBackgroundResource(R.drawable.semi_corners_locked_drawable);

            // Locked rows show how many guesses are still needed instead of word progress.
            viewHolder.txtRemaining.setText(setRemainingText(viewHolder.itemView.getContext(), position));
            viewHolder.txtRemaining.setTextColor(ContextCompat.getColor(
                    viewHolder.itemView.getContext(), R.color.letsplay_remaining));

        } else {

            // Unlocked categories that were never played show the news icon in the same slot the
            // lock icon uses.
            if (category.wasPlayed()) {
                viewHolder.imgLocked.setVisibility(View.GONE);
            } else {
                viewHolder.imgLocked.setVisibility(View.VISIBLE);
                viewHolder.imgLocked.setImageResource(R.drawable.icon_news);
            }

            // Each property set in the locked branch is reset here, because holders are recycled
            // and a locked row's filter, colors and background would otherwise stay on an unlocked
            // one.
            viewHolder.imgCategory.clearColorFilter();
            viewHolder.txtRemaining.setVisibility(View.VISIBLE);

            viewHolder.txtCategory.setTextColor(colorUnlocked);
            viewHolder.delimiter.setBackgroundResource(R.drawable.semi_corners_drawable);
            // Progress as guessed/total followed by the localized word label, e.g. 7/40 and then
            // wordsText.
            viewHolder.txtRemaining.setText(category.getSuccessGuessCount() + "/" + category.getWordsCount() + " " + wordsText);
            viewHolder.txtRemaining.setTextColor(ContextCompat.getColor(
                    viewHolder.itemView.getContext(), R.color.letsplay_remaining_yellow));
        }
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        final View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_categories, viewGroup, false);

        return new SimpleViewHolder(itemView);
    }

    @Override
    public void onViewDetachedFromWindow(SimpleViewHolder holder) {
        holder.clearAnimation();
        super.onViewDetachedFromWindow(holder);
    }

    public void setData(final Category[] data) {

        // Reuses the same list object rather than replacing it.
        if (categories == null) {
            categories = new ArrayList<>();
        } else {
            categories.clear();
        }

        if (data != null) {
            // Copies the array's references into the owned list; a null array leaves the adapter
            // empty.
            categories.addAll(Arrays.asList(data));
        }

        notifyDataSetChanged();
    }

    /**
     * Same as the array overload: the passed list's items are copied, so later changes to the
     * caller's list are not seen until setData runs again.
     */
    public void setData(final ArrayList<Category> categories) {

        if (this.categories == null) {
            this.categories = new ArrayList<>();
        } else {
            this.categories.clear();
        }

        if (categories != null) {
            this.categories.addAll(categories);
        }

        notifyDataSetChanged();
    }

    public void setRemaining() {
        // Rebinds every row because any position's lock state can change with the new count.
        successGuess = PreferencesUtil.getSuccessGuess();
        notifyDataSetChanged();
    }

    public void updateCategory(final Category category) {

        int index = -1;
        final Category changesCategory = category;

        // Linear search by id; only the first match is replaced, and an id not in the list changes
        // nothing.
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == changesCategory.getId()) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            categories.set(index, changesCategory);
            // Only the changed row is rebound, unlike in setData and setRemaining.
            notifyItemChanged(index);
        }
    }
}
