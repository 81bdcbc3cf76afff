// Stand-in for the Play games achievements client (not served):
// it keeps the unlocked achievements and hands back the intent of their screen.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class AchievementsClient {

    public static final Set<String> unlocked = new LinkedHashSet<>();

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("games.ACHIEVEMENTS"));
    }

    public void unlock(String id) {
        unlocked.add(id);
    }
}
