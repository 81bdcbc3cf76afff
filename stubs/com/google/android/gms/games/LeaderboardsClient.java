// Stand-in for the Play games leaderboards client (not served):
// it keeps the submitted scores and hands back the intent of the leaderboards screen.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class LeaderboardsClient {

    public static final Map<String, Long> scores = new LinkedHashMap<>();

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent("games.LEADERBOARDS"));
    }

    public void submitScore(String leaderboardId, long score) {
        scores.put(leaderboardId, score);
    }
}
