/*
 * Shows every CategoryType constant as a grid cell with its name and picture, and lets the user
 * pick one, which is marked with a check image. The current choice is held in
 * selectedCategoryType. The constructor sets it, a tap on a cell's delimiter view replaces it, and
 * getSelectedCategoryType reads it back. Picking a different cell stores the new value and rebinds
 * every cell, so the old check disappears and the new one appears.
 */
package talravex.jan.charades.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import talravex.jan.charades.R;
import talravex.jan.charades.enums.CategoryType;
import talravex.jan.charades.views.GridSquareLayout;

public class SelectCatImgAdapter extends RecyclerView.Adapter<SelectCatImgAdapter.SimpleViewHolder> {
    /**
     * Holds the enum constants in declaration order. The row position is used directly as an index
     * here, so row n always shows the nth constant.
     */
    private final CategoryType[] values = CategoryType.values();
    private CategoryType selectedCategoryType;

    public SelectCatImgAdapter(CategoryType selectedCategoryType) {
        this.selectedCategoryType = selectedCategoryType;
    }

    @Override
    public int getItemCount() {
        return values != null ? values.length : 0;
    }

    public CategoryType getSelectedCategoryType() {
        return selectedCategoryType;
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {
        final CategoryType item = values[position];

        holder.txtCategory.setText(item.getNameId());
        holder.imgCategory.setImageResource(item.getImgId());
        // Identity comparison is enough for enum constants. A null selection leaves every check
        // hidden.
        holder.imgCheck.setVisibility(selectedCategoryType == item ? View.VISIBLE : View.GONE);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_image, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(SimpleViewHolder holder) {
        // Clears any animation on the cell's root layout before the base class handles the detach.
        holder.clearAnimation();
        super.onViewDetachedFromWindow(holder);
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        protected View delimiter;
        protected GridSquareLayout ltRoot;
        protected TextView txtCategory;
        protected ImageView imgCategory, imgCheck;

        public SimpleViewHolder(View view) {
            super(view);

            ltRoot = view.findViewById(R.id.ltRoot);
            txtCategory = view.findViewById(R.id.txtCategory);
            imgCategory = view.findViewById(R.id.imgCategory);
            imgCheck = view.findViewById(R.id.imgCheck);
            delimiter = view.findViewById(R.id.delimiter);

            delimiter.setOnClickListener(view1 -> {
                // A tap between a selection and the next layout has no position yet.
                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // Looks the tapped item up by the holder's current binding position, not by the
                // position it was first bound with.
                final CategoryType item = values[getBindingAdapterPosition()];
                // Tapping the cell that is already selected does nothing. Otherwise every cell is
                // rebound, because both the old and the new cell must recompute their check
                // visibility.
                if (item != selectedCategoryType) {
                    selectedCategoryType = item;
                    notifyDataSetChanged();
                }
            });
        }

        public void clearAnimation() {
            ltRoot.clearAnimation();
        }
    }
}
