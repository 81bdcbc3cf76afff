/*
 * Shows the player's game statistics for the current language: a line chart of correct guesses in
 * the latest games, totals for time, games, correct and wrong guesses, own categories and coins,
 * and a list of all results. onCreateView binds the views and hides them, then setChart starts an
 * AsyncTask. Its background step loads the results and fills the shared count and chart fields,
 * and its onPostExecute step on the UI thread draws the chart, writes the totals, builds the list
 * and fades the views in. Tapping a chart point shows that game's correct and wrong counts, and
 * tapping a list row passes that result to startVideoPlayer. onDestroy cancels the task if it has
 * not finished.
 */
package talravex.jan.charades.fragments;

import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.chart.Tools;
import com.db.chart.model.LineSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.ChartView;
import com.db.chart.view.LineChartView;
import com.db.chart.view.Tooltip;
import com.db.chart.view.animation.Animation;
import com.db.chart.view.animation.easing.SineEase;


import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;


import talravex.jan.charades.R;
import talravex.jan.charades.adapters.StatisticsAdapter;
import talravex.jan.charades.enums.CategoryDatabaseType;
import talravex.jan.charades.models.Result;
import talravex.jan.charades.utils.DateUtils;
import talravex.jan.charades.utils.FontUtils;
import talravex.jan.charades.utils.PreferencesUtil;
import talravex.jan.charades.views.CustomTextView;

public class FragmentStatistics extends BaseFragment implements View.OnClickListener {

    private LineChartView chart;
    private ImageView imgClose;

    private LinearLayout ltInfo1;
    private LinearLayout ltInfo2;
    private LinearLayout ltInfo3;
    private LinearLayout ltInfo4;
    private LinearLayout ltInfo5;
    private LinearLayout ltInfo6;

    private CustomTextView txtValueCorrect;
    private CustomTextView txtValueWrong;
    private CustomTextView txtTitleTime;
    private CustomTextView txtTitlePlayed;
    private CustomTextView txtTitleCorrect;
    private CustomTextView txtTitleWrong;
    private CustomTextView txtTitleAdded;
    private CustomTextView txtTitleCoins;

    private RecyclerView recyclerView;

    /**
     * Kept so cancelTasks can stop the load when the fragment is destroyed; AsyncTask does not
     * call onPostExecute after a successful cancel, so the views are then left untouched.
     */
    private AsyncTask<Void, Integer, Void> task;

    /**
     * Every result for the current language as returned by the DAO; written on the background
     * thread and read in onPostExecute and setList, and may be null, in which case nothing is
     * drawn.
     */
    private ArrayList<Result> results;
    /**
     * Only the results plotted in the chart, in the same order as mLabels and mValues, so a chart
     * entry index selects its Result in showValue.
     */
    private ArrayList<Result> resultsGraph;

    private StatisticsAdapter adapter;

    /**
     * Number of categories of type MyCreated in the current language, shown in txtTitleAdded.
     */
    private int ownCategories;

    /**
     * Totals summed over all results, not only the plotted ones; each is reset to zero at the
     * start of a load.
     */
    private int correctGuesses;
    private int wrongGuesses;
    private int playedGames;
    private long playedTime = 0;

    /**
     * Largest words count of any result; used as the top of the Y axis and to choose the grid
     * rows.
     */
    private int maxValue;
    /**
     * X labels (short dates) and Y values (correct guesses) for the plotted results, one slot per
     * chart point.
     */
    private String[] mLabels;
    private float[] mValues;

    private Tooltip mTip;

    /**
     * Loads the results off the UI thread and draws them on it; the anonymous AsyncTask holds a
     * reference to this fragment, and the annotation silences the lint warning about that
     * reference.
     */
    @SuppressLint("StaticFieldLeak")
    private void setChart() {

        task = new AsyncTask<Void, Integer, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                results = storage.getResultDAO().loadByLanguage(PreferencesUtil.getLanguage(), false);

                // Init values
                maxValue = 0;
                correctGuesses = 0;
                wrongGuesses = 0;
                ownCategories = storage.getCategoryDAO().countByDatabaseType(CategoryDatabaseType.MyCreated, PreferencesUtil.getLanguage());
                playedGames = 0;
                playedTime = 0;

                // Setup data
                if (results != null) {
                    resultsGraph = new ArrayList<>();
                    for (Result result : results) {
                        if (result.getWordsCount() > maxValue) {
                            maxValue = result.getWordsCount();
                        }

                        correctGuesses += result.getSuccessGuessCount();
                        // Wrong guesses are the words not guessed: a game with 8 words and 5
                        // correct adds 3.
                        wrongGuesses += result.getWordsCount() - result.getSuccessGuessCount();
                        playedTime += result.getPlayedTime();
                    }
                    playedGames = results.size();

                    int index = 0;

                    // Only the last 10 results are shown in the chart
                    int startIndex = results.size() > 10 ? results.size() - 10 : 0;
                    int limit = Math.min(results.size(), 10);

                    mLabels = new String[limit];
                    mValues = new float[limit];

                    // index starts at 0 while i starts at startIndex, which keeps mLabels, mValues
                    // and resultsGraph aligned slot for slot.
                    for (int i = startIndex; i < results.size(); i++) {
                        Result result = results.get(i);
                        resultsGraph.add(result);

                        mLabels[index] = DateUtils.displayShortDate(result.getCreatedAt());
                        mValues[index] = result.getSuccessGuessCount();
                        index++;
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                // Setup data
                if (results != null && !results.isEmpty()) {

                    chart.setVisibility(View.VISIBLE);
                    // Clears whatever the chart held before this data set is added.
                    chart.reset();

                    mTip = new Tooltip(getActivity());
                    mTip.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1)).setDuration(150);
                    mTip.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0)).setDuration(150);
                    chart.setTooltips(mTip);

                    // entryIndex is the point's slot in mValues, which is the same slot in
                    // resultsGraph that showValue reads.
                    chart.setOnEntryClickListener((setIndex, entryIndex, rect) -> {
                        playBtnPress();
                        showValue(entryIndex);
                    });

                    // A tap elsewhere on the chart hides the per-game values again.
                    chart.setOnClickListener(view -> {
                        fadeOut(txtValueCorrect);
                        fadeOut(txtValueWrong);
                    });

                    LineSet dataset = new LineSet(mLabels, mValues);

                    dataset.setColor(Color.parseColor("#FFBD3F"))
                            .setFill(Color.parseColor("#FFBD3F"))
                            .setGradientFill(new int[]{Color.parseColor("#88FFBD3F"), Color.parseColor("#00FFBD3F")}, null)
                            .setSmooth(true)
                            .setThickness(getResources().getDimensionPixelSize(R.dimen.chart_thickness))
                            .setDotsRadius(getResources().getInteger(R.integer.chart_dot_radius))
                            .setDotsColor(getResources().getColor(R.color.chart_dots))
                            .setDotsStrokeColor(getResources().getColor(R.color.chart_dots))
                            .setDotsStrokeThickness(getResources().getInteger(R.integer.chart_dot_stroke_thickness));

                    chart.addData(dataset);

                    Paint gridPaint = new Paint();
                    gridPaint.setColor(getResources().getColor(R.color.chart_axis));
                    gridPaint.setStyle(Paint.Style.STROKE);
                    gridPaint.setAntiAlias(true);
                    gridPaint.setStrokeWidth(Tools.fromDpToPx(0.7f));

                    // The grid has Math.round(maxValue / 5f) horizontal rows: a maxValue of 12 gives
                    // 2, and a maxValue of 2 gives none (this chart library takes at least 1 row).
                    chart.setBorderSpacing(1)
                            .setAxisBorderValues(0, maxValue)
                            .setAxisThickness(1)
                            .setFontSize(getResources().getDimensionPixelSize(R.dimen.chart_fontsize))
                            .setAxisColor(getResources().getColor(R.color.chart_label))
                            .setGrid(maxValue >= 3 ? ChartView.GridType.HORIZONTAL : ChartView.GridType.NONE, Math.max(1, Math.round(maxValue / 5f)), 1, gridPaint)
                            .setYLabels(AxisController.LabelPosition.OUTSIDE)
                            .setXLabels(AxisController.LabelPosition.OUTSIDE)
                            .setLabelsColor(getResources().getColor(R.color.chart_label))
                            .setTypeface(FontUtils.getMediumTypeface(getActivity()))
                            .setXAxis(true)
                            .setYAxis(false);

                    // When the chart animation ends, the values of the newest plotted game (the
                    // last slot) are shown, so one game is selected from the start.
                    Runnable endAction = () -> showValue(mValues.length - 1);

                    Animation animation = new Animation()
                            .setEasing(new SineEase())
                            .setEndAction(endAction);

                    chart.show(animation);

                    // Set numbers
                    txtTitleTime.setText(String.format(Locale.getDefault(), "%d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(playedTime),
                            TimeUnit.MILLISECONDS.toSeconds(playedTime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(playedTime))
                    ));
                    txtTitlePlayed.setText(String.valueOf(playedGames));
                    txtTitleAdded.setText(String.valueOf(ownCategories));
                    txtTitleCoins.setText(String.valueOf(PreferencesUtil.getCoins()));
                    txtTitleCorrect.setText(String.valueOf(correctGuesses));
                    txtTitleWrong.setText(String.valueOf(wrongGuesses));

                    // The list is given the full results, not only the plotted ones.
                    setList();

                    // The last argument grows by 100 for each later view, from the chart at 0
                    // through the info blocks to the list at 700, so the blocks appear one after
                    // another.
                    fadeInWithDelay(chart, 100, 0);

                    fadeInWithDelay(ltInfo1, 100, 100);
                    fadeInWithDelay(ltInfo2, 100, 200);
                    fadeInWithDelay(ltInfo3, 100, 300);
                    fadeInWithDelay(ltInfo4, 100, 400);
                    fadeInWithDelay(ltInfo5, 100, 500);
                    fadeInWithDelay(ltInfo6, 100, 600);

                    fadeInWithDelay(recyclerView, 100, 700);
                } else {
                    // With no results the chart is hidden, and the info blocks and list stay faded
                    // out from findViews.
                    chart.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    private void setList() {
        // A new adapter is made on each call; setList runs only from onPostExecute, after results
        // has been loaded.
        adapter = new StatisticsAdapter(requireContext());
        recyclerView.setAdapter(adapter);

        adapter.setData(results);

        // position indexes the adapter's items, so the tapped row's Result is the one passed to
        // startVideoPlayer.
        adapter.addListener(position -> {
            playBtnPress();
            startVideoPlayer(adapter.getItem(position));
        });
    }

    /**
     * index must be valid in resultsGraph; the values are shown as plus correct and minus wrong,
     * so 5 correct of 8 words gives +5 and -3.
     */
    private void showValue(int index) {
        Result result = resultsGraph.get(index);

        txtValueCorrect.setText("+" + result.getSuccessGuessCount());
        txtValueWrong.setText("-" + (result.getWordsCount() - result.getSuccessGuessCount()));

        fadeIn(txtValueCorrect);
        fadeIn(txtValueWrong);
    }

    // -------------------------------------------------------------------------
    // Interface methods

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgClose) {
            closeFragment();
        }
    }

    // -------------------------------------------------------------------------
    // Override methods

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: findViews fills the fields that setListeners and setChart use, and
        // setChart runs last because its onPostExecute writes into those views.
        view = inflater.inflate(R.layout.fragment_statistics, container, false);
        findViews();
        setListeners();
        setChart();

        return view;
    }

    @Override
    public void onDestroy() {
        // Stops a pending or running load before the fragment goes away.
        cancelTasks();

        super.onDestroy();
    }

    // -------------------------------------------------------------------------
    // Helper methods

    private void cancelTasks() {
        // Only a PENDING or RUNNING task is cancelled, and a FINISHED one is left alone;
        // cancel(true) also interrupts the background thread.
        if (task != null && (task.getStatus() == AsyncTask.Status.PENDING || task.getStatus() == AsyncTask.Status.RUNNING)) {
            task.cancel(true);
        }
    }

    private void findViews() {
        ltRoot = view.findViewById(R.id.ltRoot);
        chart = view.findViewById(R.id.chart);
        imgClose = view.findViewById(R.id.imgClose);

        // Linear layouts
        ltInfo1 = view.findViewById(R.id.ltInfo1);
        ltInfo2 = view.findViewById(R.id.ltInfo2);
        ltInfo3 = view.findViewById(R.id.ltInfo3);
        ltInfo4 = view.findViewById(R.id.ltInfo4);
        ltInfo5 = view.findViewById(R.id.ltInfo5);
        ltInfo6 = view.findViewById(R.id.ltInfo6);

        txtValueCorrect = view.findViewById(R.id.txtValueCorrect);
        txtValueWrong = view.findViewById(R.id.txtValueWrong);
        txtTitleTime = view.findViewById(R.id.txtTitleTime);
        txtTitlePlayed = view.findViewById(R.id.txtTitlePlayed);
        txtTitleAdded = view.findViewById(R.id.txtTitleAdded);
        txtTitleCoins = view.findViewById(R.id.txtTitleCoins);
        txtTitleCorrect = view.findViewById(R.id.txtTitleCorrect);
        txtTitleWrong = view.findViewById(R.id.txtTitleWrong);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);

        // Everything except the close button starts hidden; onPostExecute fades these views in
        // once the data is ready.
        fadeOut(txtValueCorrect);
        fadeOut(txtValueWrong);
        fadeOut(chart, 0);
        fadeOut(ltInfo1, 0);
        fadeOut(ltInfo2, 0);
        fadeOut(ltInfo3, 0);
        fadeOut(ltInfo4, 0);
        fadeOut(ltInfo5, 0);
        fadeOut(ltInfo6, 0);
        fadeOut(recyclerView, 0);
    }

    private void setListeners() {
        imgClose.setOnClickListener(this);
    }

    /**
     * Creates the fragment with no arguments; all its data comes from storage and preferences when
     * the view is created.
     */
    public static FragmentStatistics newInstance() {
        FragmentStatistics fragment = new FragmentStatistics();

        return fragment;
    }

}
