// Stand-in for the Play games leaderboards client (not served), under the names the app calls:
// it keeps the submitted scores and hands back the intent of the leaderboards screen.
package m6;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class g_2 {

    public static final Map<String, Long> scores = new LinkedHashMap<>();

    public Task<Intent> e() {
        return Tasks.forResult(new Intent("games.LEADERBOARDS"));
    }

    public void b(String leaderboardId, long score) {
        scores.put(leaderboardId, score);
    }
}
