/*
 * Lists saved game results as statistics rows, in the reverse of the order given to setData. Each
 * row shows the category, played seconds, coins, right and wrong counts, date and time, the
 * formatted word list, the control type and whether a recording exists. The delimiter view is
 * enabled only for results with a recording, and a tap on it passes the row position to the
 * registered StatisticsListListener. The positions used by getItem, deleteItem and the listener
 * all index the reversed list, so callers should resolve them through getItem rather than through
 * their own source list.
 */
package talravex.jan.charades.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import talravex.jan.charades.R;
import talravex.jan.charades.enums.ControlsType;
import talravex.jan.charades.interfaces.StatisticsListListener;
import talravex.jan.charades.models.Result;
import talravex.jan.charades.utils.DateUtils;
import talravex.jan.charades.views.CustomTextView;
import talravex.jan.charades.views.LinkTouchMovementMethod;
import talravex.jan.charades.views.StatisticsTextView;

public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.SimpleViewHolder> {
    private StatisticsListListener listener;
    /**
     * Format pattern read once from resources at construction. onBindViewHolder fills it with the
     * played time in whole seconds.
     */
    private final String playedTime;
    /**
     * Null until setData is first called. getItemCount treats that as empty, but getItem and
     * deleteItem need setData to have run first.
     */
    private ArrayList<Result> results;

    public StatisticsAdapter(Context context) {
        playedTime = context.getString(R.string.stats_desc_timeins);
    }

    private String getWords(Result item) {
        return item.getFormattedWords();
    }

    public void addListener(StatisticsListListener listener) {
        this.listener = listener;
    }

    public void deleteItem(int position) {
        // Removes only from the adapter's own reversed copy, not from the list passed to setData.
        // A full rebind follows so that the 1-based numbers and the divider on the new last row
        // are recomputed.
        results.remove(position);
        notifyDataSetChanged();
    }

    public Result getItem(int position) {
        return results.get(position);
    }

    @Override
    public int getItemCount() {
        return results != null ? results.size() : 0;
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {
        final Result item = results.get(position);
        // Numbering is 1-based and comes from the display position, so deleting a row renumbers
        // every later row.
        holder.txtCategory.setText((position + 1) + ". " + item.getCategoryName());
        // Played time is stored in milliseconds and truncated to whole seconds; for example, 61500
        // ms is shown as 61.
        holder.txtTitlePlayedTime.setText(String.format(Locale.getDefault(), playedTime, TimeUnit.MILLISECONDS.toSeconds(item.getPlayedTime())));
        holder.txtTitleCoins.setText(String.valueOf(item.getEarnedCoins()));
        holder.txtTitleSuccess.setText("+" + item.getSuccessGuessCount());
        // The wrong count is total words minus successful guesses. For example, 10 words with 7
        // guessed shows "+7" and "-3".
        holder.txtTitleWrong.setText("-" + (item.getWordsCount() - item.getSuccessGuessCount()));
        holder.txtTitleDate.setText(DateUtils.displayDate(item.getCreatedAt()));
        holder.txtTitleTime.setText(DateUtils.displayTime(item.getCreatedAt()));

        holder.txtWords.setMovementMethod(new LinkTouchMovementMethod());
        holder.txtWords.formatSpans(getWords(item));
        holder.imgCategory.setImageResource(item.getImg());

        if (item.getControlsType() == ControlsType.Buttons) {
            holder.imgControls.setImageResource(R.drawable.controls_button);
        } else {
            holder.imgControls.setImageResource(R.drawable.controls_rotate);
        }

        // The divider line is hidden on the final row, including when that row is the only one.
        if (results.size() == 1 || position == results.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        // A disabled delimiter does not fire its click listener, so rows without a recording never
        // reach playItem.
        if (item.existsRecordingPath()) {
            holder.imgRecording.setImageResource(R.drawable.recording_on);
            holder.delimiter.setEnabled(true);
        } else {
            holder.imgRecording.setImageResource(R.drawable.recording_off);
            holder.delimiter.setEnabled(false);
        }
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_statistics, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(SimpleViewHolder holder) {
        holder.clearAnimation();
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Copies data into the adapter's own list in reverse order; for example, [A, B, C] is shown as
     * C, B, A. Null data leaves the list empty, and the earlier contents are cleared in either
     * case.
     */
    public void setData(ArrayList<Result> data) {
        if (results == null) {
            results = new ArrayList<>();
        } else {
            results.clear();
        }

        if (data != null) {
            for (int i = data.size() - 1; i >= 0; i--) {
                results.add(data.get(i));
            }
        }

        notifyDataSetChanged();
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        protected RelativeLayout ltRoot;
        protected CustomTextView txtCategory, txtTitlePlayedTime, txtTitleCoins,
                txtTitleSuccess, txtTitleWrong, txtTitleDate, txtTitleTime;
        protected StatisticsTextView txtWords;
        protected ImageView imgCategory, imgControls, imgRecording;
        protected View line, delimiter;

        public SimpleViewHolder(View view) {
            super(view);

            ltRoot = view.findViewById(R.id.ltRoot);
            txtCategory = view.findViewById(R.id.txtCategory);
            txtTitlePlayedTime = view.findViewById(R.id.txtTitlePlayedTime);
            txtTitleCoins = view.findViewById(R.id.txtTitleCoins);
            txtTitleSuccess = view.findViewById(R.id.txtTitleSuccess);
            txtTitleWrong = view.findViewById(R.id.txtTitleWrong);
            txtTitleDate = view.findViewById(R.id.txtTitleDate);
            txtTitleTime = view.findViewById(R.id.txtTitleTime);
            txtWords = view.findViewById(R.id.txtWords);
            imgCategory = view.findViewById(R.id.imgCategory);
            imgControls = view.findViewById(R.id.imgControls);
            imgRecording = view.findViewById(R.id.imgRecording);
            line = view.findViewById(R.id.line);
            delimiter = view.findViewById(R.id.delimiter);

            delimiter.setOnClickListener(view1 -> {
                // Taps are ignored while the holder has no adapter position, such as during a
                // pending layout. The position passed on is the index in the reversed list.
                if (listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.playItem(getBindingAdapterPosition());
                }
            });
        }

        public void clearAnimation() {
            ltRoot.clearAnimation();
        }
    }
}
