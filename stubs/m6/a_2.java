// Stand-in for the Play games achievements client (not served), under the names the app calls:
// it keeps the unlocked achievements and hands back the intent of their screen.
package m6;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class a_2 {

    public static final Set<String> unlocked = new LinkedHashSet<>();

    public Task<Intent> c() {
        return Tasks.forResult(new Intent("games.ACHIEVEMENTS"));
    }

    public void f(String id) {
        unlocked.add(id);
    }
}
