/*
 * Shared steps for the search tests, built on KywTestBase: signing in a user with roles the way
 * the screens read them, waiting for a started activity, and reading, tapping and picking list
 * rows. The row helpers build rows through the adapter's getView rather than using laid-out
 * children, so rows that are off screen can be read and tapped too. rows waits for data first.
 * tapRow and pick idle the main looper afterwards, so the next assertion sees what the tap caused.
 */
package com.ixrotra.kywproject.activitys.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixrotra.kywproject.KywTestBase;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.backend.Accounts;
import com.ixrotra.kywproject.entity.UserInfo;
import com.ixrotra.kywproject.entity.role.RoleBriefInfo;

import java.util.ArrayList;

import org.robolectric.shadows.ShadowDialog;

/** Helpers shared by the report and outpatient search tests: list rows, pickers and a signed-in user. */
public abstract class SearchScreens extends KywTestBase {

    /** Signs in the phone's user as the login does and hands Home's real roles to MyApplication.roles. */
    protected Accounts.Role[] signInWithRoles(String phone, String... nicknames) {
        // currentUser and roles are replaced, not added to, so each call resets the signed-in
        // state. With no nicknames, roles is left as an empty list.
        Accounts.User user = backend.accounts.phoneUser(phone);
        MyApplication.currentUser = new UserInfo();
        MyApplication.currentUser.setUserid(user.userid);
        MyApplication.currentUser.setUsername(phone);
        MyApplication.roles = new ArrayList<>();
        Accounts.Role[] roles = new Accounts.Role[nicknames.length];
        for (int i = 0; i < nicknames.length; i++) {
            // The role is created on the backend first, so the roleid carried by RoleBriefInfo
            // matches the backend's.
            roles[i] = backend.accounts.createRole(user.userid, nicknames[i], "", "");
            MyApplication.roles.add(new RoleBriefInfo(nicknames[i], "", roles[i].roleid, false, false, false));
        }
        return roles;
    }

    /** Waits for the app to start an activity (after a backend answer), then brings it up; asserts its class. */
    protected <T extends Activity> T awaitNext(Class<T> expected) throws InterruptedException {
        // peekNextStartedActivity leaves the intent in place, so next can still take it and start
        // the activity.
        waitUntil("start of " + expected.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        return next(expected);
    }

    /** Waits until the list shows at least one row. */
    protected static ListView rows(Activity a, int listId) throws InterruptedException {
        final ListView list = a.findViewById(listId);
        // Adapters are filled after a backend answer. A list that stays empty never passes this
        // wait.
        waitUntil("rows of list " + listId, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** The texts of one row as the adapter draws it, joined by "|". */
    protected static String rowText(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(position, null, list);
        StringBuilder out = new StringBuilder();
        collect(row, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // Hidden and gone views and their children are skipped, so optional cells drop out of the
        // text. A visible TextView with empty text, buttons included, still adds a separator.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.append(out.length() == 0 ? "" : "|").append(((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps the row whose texts contain the given text. */
    protected static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The first row whose joined text contains the needle wins. The needle can span cells,
            // as in "身高|175cm".
            if (rowText(list, i).contains(text)) {
                // The click gets a newly built row view, the position and the adapter's id, as a
                // touch on the row would.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** In the picker that is showing, turns the wheel to the option and confirms. */
    protected static void pick(int option) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no picker showing", dialog);
        assertTrue(dialog.isShowing());
        // The dialog content's first child must be a panel that directly holds the wheel and the
        // confirm button. If there are several of either, the last one found is used.
        ViewGroup panel = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        NumberPicker wheel = null;
        Button confirm = null;
        for (int i = 0; i < panel.getChildCount(); i++) {
            View child = panel.getChildAt(i);
            if (child instanceof NumberPicker) {
                wheel = (NumberPicker) child;
            } else if (child instanceof Button) {
                confirm = (Button) child;
            }
        }
        wheel.setValue(option);
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        idle();
    }
}
