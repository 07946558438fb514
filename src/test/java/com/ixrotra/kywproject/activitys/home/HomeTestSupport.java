/*
 * Builds the logged-in state Home needs and gives tests ways to read and drive its timeline.
 * home() creates the user and roles on the backend, fills MyApplication.currentUser, starts Home
 * and waits until its roles and quick-add items are loaded. post() writes data straight to the
 * backend over HTTP, and timeline, row, pull and assertRows read and move the list. The user and
 * roles fields are only filled once home() has run.
 */
package com.ixrotra.kywproject.activitys.home;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ixrotra.kywproject.KywTestBase;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.backend.Accounts;
import com.ixrotra.kywproject.entity.UserInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Home after a login: a user with roles, and the Home screen's timeline and quick-add items loaded. */
abstract class HomeTestSupport extends KywTestBase {

    static final String PHONE = "13900139000";
    Accounts.User user;
    /**
     * Roles in the order home() created them.
     */
    final List<Accounts.Role> roles = new ArrayList<>();

    /** Creates the user with these roles (in this order), as a login leaves it, and opens Home. */
    HomeActivity home(String... nicknames) throws InterruptedException {
        user = backend.accounts.phoneUser(PHONE);
        for (String nickname : nicknames) {
            roles.add(backend.accounts.createRole(user.userid, nickname, "男", "1980-01-01"));
        }
        UserInfo info = new UserInfo();
        info.setUserid(user.userid);
        info.setUsername(PHONE);
        info.setAvatar("");
        // roleNum is the role count plus one, for example 3 for two roles.
        info.setRoleNum(nicknames.length + 1);
        MyApplication.currentUser = info;
        HomeActivity home = start(HomeActivity.class, null);
        // Home loads both lists in the background. A non-empty homeItems shows the load has
        // finished, so callers can read both lists.
        waitUntil("Home's roles and quick-add items", () -> MyApplication.roles != null
                && MyApplication.homeItems != null && !MyApplication.homeItems.isEmpty());
        return home;
    }

    /** Stores a record through the backend's own endpoint, as an add screen would. */
    String post(String path, String form) throws Exception {
        // A form-encoded POST. getInputStream throws on an error status, so a write the backend
        // rejects fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.apiBase() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The timeline's rows (without the header). */
    static Adapter timeline(HomeActivity home) {
        ListView list = home.findViewById(R.id.lv_home);
        // The ListView's adapter wraps the rows together with the header, so a row index here is
        // one less than its list position.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The view of timeline row i, as the list would show it. */
    static View row(HomeActivity home, int i) {
        // Built with no convertView, so the result reflects the adapter's current data.
        return timeline(home).getView(i, null, home.findViewById(R.id.lv_home));
    }

    /** A finger pulls the view down (or up) by 200 dp and lets go. */
    static void pull(View v, boolean down) {
        // Distances scale by density. Down moves from 100 to 300 dp and up from 400 to 200 dp, 200
        // dp either way, through one midpoint move within 120 ms.
        float dp = v.getResources().getDisplayMetrics().density;
        float from = down ? 100 * dp : 400 * dp;
        float to = down ? 300 * dp : 200 * dp;
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (from + to) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, to, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to, 0));
        // Runs the queued work so the pull's effect has started before returning.
        idle();
    }

    /**
     * Counts timeline rows only, not the header.
     */
    static void assertRows(HomeActivity home, int count) {
        assertEquals(count, timeline(home).getCount());
    }
}
