package com.altevia.karaoke.browse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.altevia.karaoke.Host;
import com.altevia.karaoke.MainActivity;
import com.altevia.karaoke.utils.SPUtils;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import stubserver.StubServer;

/** The browse tests' shared steps: the main screen past its first launch, and views inside one page. */
final class Screens {
    final Host host;

    private Screens(Host host) { this.host = host; }

    /** The app as on a later launch (no login popup), with its app token and the lists it fetches with it. */
    static Screens start() throws Exception {
        Host.prepare();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).setLaunched();
        Host host = new Host().start(MainActivity.class, null);
        // The lists are fetched in turn on the app token; the categories come last.
        host.until("the lists fetched on the app token",
                () -> !SharedPrefsHelper.readStringFromPrefs(host.current, "sing_data_prefs_file", "song_category_title").isEmpty());
        return new Screens(host);
    }

    View in(String page, String id) {
        View p = host.view(page);
        View v = p.findViewById(p.getResources().getIdentifier(id, "id", p.getContext().getPackageName()));
        if (v == null) throw new IllegalArgumentException("no view " + id + " in " + page);
        return v;
    }

    void click(String page, String id) throws Exception {
        in(page, id).performClick();
        host.run(300);
    }

    /** The shown texts of the list's items (the user's rows: names, singers; not the HQ/VIP badges), in order. */
    List<String> rows(String page, String rv) {
        RecyclerView list = (RecyclerView) in(page, rv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts(list.getChildAt(i), out);
        return out;
    }

    static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        boolean badge = v.getId() != View.NO_ID && v.getResources().getResourceEntryName(v.getId()).startsWith("item_song_by_text_");
        if (v instanceof TextView && !badge && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * The server holds its answers while the step's request is out and the user leaves the app
     * and starts it again; the answer then comes to the page that is gone, and no thread fails.
     */
    void leaveBeforeTheAnswer(Host.Step step, String asked, String answered) throws Exception {
        CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);
        new Thread(() -> {
            synchronized (StubServer.class) {
                held.countDown();
                try {
                    release.await(60, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
        }).start();
        try {
            held.await();
            long asks = logged(asked), answers = logged(answered);
            Host.noThreadFails(() -> {
                step.run();
                host.until("the request sent", () -> logged(asked) > asks);
                host.step("launch:com.altevia.karaoke.HostActivity");
                release.countDown();
                host.until("the answer come", () -> logged(answered) > answers);
                host.run(500);
            });
        } finally {
            release.countDown();
        }
    }

    static long logged(String start) {
        return ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith(start)).count();
    }
}
