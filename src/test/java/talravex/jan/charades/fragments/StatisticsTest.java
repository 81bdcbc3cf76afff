/*
 * A Robolectric test seeds twelve results and one user-made category, opens statistics through
 * settings, and checks the header totals, the line chart, one chart entry's values and the results
 * list.
 */
package talravex.jan.charades.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.db.chart.listener.OnEntryClickListener;
import com.db.chart.view.ChartView;
import com.db.chart.view.LineChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import talravex.jan.charades.Host;
import talravex.jan.charades.R;
import talravex.jan.charades.activities.VideoPlayerActivity;
import talravex.jan.charades.database.Storage;
import talravex.jan.charades.enums.CategoryDatabaseType;
import talravex.jan.charades.enums.ControlsType;
import talravex.jan.charades.models.Category;
import talravex.jan.charades.models.Result;
import talravex.jan.charades.utils.DateUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void statisticsChartTheLastTenResultsAndTotalEveryGame() throws Exception {
        Activity menu = Host.launch("en").get();
        Storage storage = Storage.getInstance(menu);
        for (int i = 0; i < 12; i++) {
            Result result = new Result();
            result.setLanguage("en");
            result.setCategoryName("game " + i);
            result.setControlsType(ControlsType.Buttons);
            result.setWords("a|b|c");
            // Even games score 2 right and 1 wrong, odd games 1 right and 2 wrong; six of each
            // give 6 × 2 + 6 × 1 = 18 correct and 18 wrong.
            result.setSuccessGuess(i % 2 == 0 ? "1|1|0" : "1|0|0");
            // 12 games × 10000 ms = 120000 ms, shown as "2:00".
            result.setPlayedTime(10000);
            result.setCreatedAt(DateUtils.generateCreated());
            // Only the last result, i = 11, gets a recording file that exists.
            result.setRecordingPath(i == 11 ? java.io.File.createTempFile("recording", ".mp4").getAbsolutePath() : null);
            storage.getResultDAO().save(result);
        }
        Category own = new Category();
        own.setCategoryName("mine");
        own.setLanguage("en");
        own.setCategoryDatabaseType(CategoryDatabaseType.MyCreated);
        storage.getCategoryDAO().save(own);

        Host.tap(menu, R.id.ltSettings);
        Host.tap(menu, R.id.ltStats);
        Host.tap(menu, R.id.ltStatsPreview);
        Host.wait(3000);
        View screen = Host.screen(menu);
        assertEquals("2:00", text(screen, R.id.txtTitleTime));
        assertEquals("12", text(screen, R.id.txtTitlePlayed));
        // Counts only the single category saved as MyCreated.
        assertEquals("1", text(screen, R.id.txtTitleAdded));
        assertEquals("18", text(screen, R.id.txtTitleCorrect));
        assertEquals("18", text(screen, R.id.txtTitleWrong));
        LineChartView chart = screen.findViewById(R.id.chart);
        // Ten points for twelve results; the last value 1 and the first entry's +2/-1 match
        // results 2 to 11 in order, where i = 11 has one correct guess.
        assertEquals(10, chart.getData().get(0).size());
        assertEquals(1f, chart.getData().get(0).getValue(9), 0f);

        // The chart's private entry listener is read by reflection and called for set 0, entry 0
        // to imitate a tap on the first point.
        Field listener = ChartView.class.getDeclaredField("mEntryListener");
        listener.setAccessible(true);
        ((OnEntryClickListener) listener.get(chart)).onClick(0, 0, new Rect());
        Host.idle();
        assertEquals("+2", text(screen, R.id.txtValueCorrect));
        assertEquals("-1", text(screen, R.id.txtValueWrong));

        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Unlike the chart, the list holds all twelve results.
        assertEquals(12, list.getAdapter().getItemCount());
        // Position 0 must be the i = 11 result, the only one with a recording file, so its row is
        // enabled and opens the player.
        View withRecording = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delimiter);
        assertTrue(withRecording.isEnabled());
        withRecording.performClick();
        Intent player = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
    }
}
