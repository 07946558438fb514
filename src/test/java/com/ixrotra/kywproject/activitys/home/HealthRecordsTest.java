/*
 * Drives the record screens of a logged-in Home: the quick-add pop-up, the add screens for each
 * kind of value, the edit screens for stored records, the more-projects list where dragging rows
 * sets the common projects, its paging, and project search. Records are added with post calls to
 * project/add/data and brought onto Home's timeline by pulling its refresh layout, and
 * common-project changes are followed through MyApplication.homeItems. Backend answers come on
 * other threads, so steps wait on list counts, adapters, toasts or started intents, and every
 * screen the app opens is brought up with next or awaitNext so its class is checked.
 */
package com.ixrotra.kywproject.activitys.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.home.additem.AddSingleOrMultiLineActivity;
import com.ixrotra.kywproject.activitys.home.additem.AddTextActivity;
import com.ixrotra.kywproject.activitys.home.additem.AddTextAndRangeActivity;
import com.ixrotra.kywproject.activitys.home.proedit.SingleOrMultiLineActivity;
import com.ixrotra.kywproject.activitys.home.proedit.TextActivity;
import com.ixrotra.kywproject.activitys.home.proedit.TextAndRangeActivity;
import com.ixrotra.kywproject.entity.home.add.BaseHomeItemEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

/** Quick add, adding and editing records, more projects and project search, from Home after login. */
public class HealthRecordsTest extends HomeTestSupport {

    /** The screen the app opens next (after its request is answered), brought up. */
    private <T extends Activity> T awaitNext(Class<T> screen) throws InterruptedException {
        // peekNextStartedActivity leaves the intent for next to take; the wait is needed because
        // the screen is started only when the app's request is answered.
        waitUntil(screen.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        return next(screen);
    }

    /** Opens Home's quick-add buttons, unless they still show from the last quick add, and taps the one with this name. */
    private static void quickAdd(HomeActivity home, String name) {
        LinearLayout pop = home.findViewById(R.id.ll_home_pop_content);
        // A tap on the Home button while the pop-up shows opens the more-projects screen instead,
        // as moreProjects relies on, so the button is tapped only when the pop-up is hidden.
        if (pop.getVisibility() != View.VISIBLE) {
            click(home, R.id.img_home_btn);
        }
        for (int i = 0; i < pop.getChildCount(); i++) {
            // Each child of the pop-up holds one btn_more_item, matched by its text; no idle
            // follows the click, since awaitNext idles while it waits.
            Button button = pop.getChildAt(i).findViewById(R.id.btn_more_item);
            if (name.equals(button.getText().toString())) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no quick-add button " + name);
    }

    private static EditText field(Activity a, int container, int row) {
        // The row-th child of the container is one value row, and its EditText holds that row's
        // value.
        return ((LinearLayout) a.findViewById(container)).getChildAt(row).findViewById(R.id.et_single_line_item_value);
    }

    private static String value(HomeActivity home, int row) {
        return ((TextView) row(home, row).findViewById(R.id.home_time_item_comm_value)).getText().toString();
    }

    private static String name(ListView list, int position) {
        return ((BaseHomeItemEntity) list.getItemAtPosition(position)).getName();
    }

    /** Long-presses row from of the list, drags it over row to and lets go. */
    private static void drag(ListView list, int from, int to) {
        // ListView holds children only for visible rows, so the child index is the position minus
        // the first visible position; both rows must be on screen.
        View source = list.getChildAt(from - list.getFirstVisiblePosition());
        View target = list.getChildAt(to - list.getFirstVisiblePosition());
        float x = list.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, source.getTop() + 5, 0));
        // Runs the clock past the long-press and tap timeouts while the finger is down, so the
        // list's long-press starts the drag before the move arrives.
        idleFor(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 100);
        float y = target.getTop() + target.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 950, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private MoreProjectItemActivity moreProjects(HomeActivity home) throws InterruptedException {
        // The first tap opens the quick-add pop-up and the second, made while it shows, opens the
        // more-projects screen.
        click(home, R.id.img_home_btn);
        click(home, R.id.img_home_btn);
        MoreProjectItemActivity more = next(MoreProjectItemActivity.class);
        ListView list = more.findViewById(R.id.lv_more_porject_item);
        // Fifteen entries: the header at 0, the six common projects at 1 to 6, the 其他项目 header at
        // 7 and seven more projects; the short clock run lets delayed work after the load finish
        // before rows are touched.
        waitUntil("the project list", () -> list.getCount() == 15);
        idleFor(100);
        return more;
    }

    @Test
    public void quickAddShowsCommonProjectsAndOpensAddScreens() throws Exception {
        HomeActivity home = home("张三");
        click(home, R.id.img_home_btn);
        LinearLayout pop = home.findViewById(R.id.ll_home_pop_content);
        assertEquals(View.VISIBLE, pop.getVisibility());
        // Six buttons with 体重 first, the same project that heads the common group in the
        // more-projects list.
        assertEquals(6, pop.getChildCount());
        assertEquals("体重", ((TextView) pop.getChildAt(0).findViewById(R.id.btn_more_item)).getText().toString());
        FrameLayout frame = home.findViewById(R.id.fl);
        frame.getChildAt(2).performClick();
        assertEquals(View.GONE, pop.getVisibility());

        quickAdd(home, "症状记录");
        AddTextActivity add = awaitNext(AddTextActivity.class);
        assertEquals("症状记录", text(add, R.id.tv_add_text_proitem));
        quickAdd(home, "体温");
        awaitNext(AddTextAndRangeActivity.class);

        // The pop-up still shows from the last quick add, so this single tap opens more projects,
        // and its intent carries the first role's roleid.
        click(home, R.id.img_home_btn);
        Intent more = nextIntent();
        assertEquals(MoreProjectItemActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(roles.get(0).roleid, more.getIntExtra("roleid", 0));
    }

    @Test
    public void addRecordWithPickedTimeShowsOnTimeline() throws Exception {
        HomeActivity home = home("张三");
        quickAdd(home, "血压");
        AddSingleOrMultiLineActivity add = awaitNext(AddSingleOrMultiLineActivity.class);
        // 血压 has two value rows, the first hint giving its range, and the time field starts at the
        // current date.
        assertEquals(2, ((LinearLayout) add.findViewById(R.id.ll_add_single_line_content)).getChildCount());
        assertEquals("收缩压(90-140)", field(add, R.id.ll_add_single_line_content, 0).getHint().toString());
        assertTrue(text(add, R.id.tv_add_single_line_time).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));

        click(add, R.id.tv_add_single_line_time);
        // The picker dialog's views have no ids of their own, so findId gives the date and time
        // pickers ids to look them up by.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((DatePicker) picker.findViewById(findId(picker, DatePicker.class))).updateDate(2024, 0, 15);
        TimePicker time = picker.findViewById(findId(picker, TimePicker.class));
        time.setCurrentHour(8);
        time.setCurrentMinute(30);
        clickText(picker, "确定");
        assertEquals("2024-01-15 08:30:00", text(add, R.id.tv_add_single_line_time));

        field(add, R.id.ll_add_single_line_content, 0).setText("120");
        click(add, R.id.tv_add_single_line_save);
        waitForToast("请保证输入数据完整");
        field(add, R.id.ll_add_single_line_content, 1).setText("80");
        click(add, R.id.tv_add_single_line_save);
        waitForToast("保存成功");
        assertTrue(add.isFinishing());
        waitUntil("the record on the timeline", () -> timeline(home).getCount() == 1);
        // The timeline joins the two values with a slash, appends the unit and shows the picked
        // day as the record's date.
        assertEquals("120/80mmHg", value(home, 0));
        assertEquals("2024-01-15", ((TextView) row(home, 0).findViewById(R.id.home_time_item_comm_day)).getText().toString());
    }

    @Test
    public void textAddScreensCheckInputAndSave() throws Exception {
        HomeActivity home = home("张三");
        quickAdd(home, "症状记录");
        AddTextActivity text = awaitNext(AddTextActivity.class);
        click(text, R.id.tv_add_text_save);
        // An empty text is refused; the temperature screen below refuses a value without its text
        // in the same way, though with a different toast.
        waitForToast("请保证数据填写完整");
        type(text, R.id.tv_add_text_content, "头痛");
        click(text, R.id.tv_add_text_save);
        waitForToast("保存成功");

        quickAdd(home, "体温");
        AddTextAndRangeActivity range = awaitNext(AddTextAndRangeActivity.class);
        assertEquals("℃", text(range, R.id.tv_add_text_and_range_unit_id));
        type(range, R.id.et_add_text_and_range_value, "38.5");
        click(range, R.id.tv_add_text_and_range_save);
        waitForToast("请保证数据输入完整");
        type(range, R.id.et_add_text_and_range_content, "发热");
        click(range, R.id.tv_add_text_and_range_save);
        waitForToast("保存成功");
        waitUntil("both records", () -> timeline(home).getCount() == 2);
        assertEquals("体温", ((TextView) row(home, 0).findViewById(R.id.home_time_item_comm_name)).getText().toString());
    }

    @Test
    public void editRecordLoadsRowsSavesAndSwipeCloses() throws Exception {
        HomeActivity home = home("张三");
        int roleid = roles.get(0).roleid;
        // testtime is yyyyMMddHHmmss; the blood-pressure record has the later time and so lands on
        // row 0, above the single-value one.
        post("project/add/data", "roleid=" + roleid + "&projectid=1&valuetype=1&rangeid=101&valuefloat=70&testtime=20240101080000");
        post("project/add/data", "roleid=" + roleid + "&projectid=6&valuetype=6&rangeidArray=601,602&valueArray=120,80&testtime=20240102080000");
        pull(home.findViewById(R.id.refresh_layout), true);
        waitUntil("two records", () -> timeline(home).getCount() == 2);

        row(home, 0).findViewById(R.id.home_time_item_comm_edit).performClick();
        SingleOrMultiLineActivity edit = next(SingleOrMultiLineActivity.class);
        // The edit screen fills its rows from a request, so the test waits until both rows exist
        // before reading or changing them.
        waitUntil("the stored rows", () -> ((LinearLayout) edit.findViewById(R.id.ll_single_line_content)).getChildCount() == 2);
        assertEquals("2024-01-02 08:00:00", text(edit, R.id.tv_single_line_time));
        field(edit, R.id.ll_single_line_content, 0).setText("");
        click(edit, R.id.tv_single_line_save);
        waitForToast("请保证输入数据完整");
        field(edit, R.id.ll_single_line_content, 0).setText("130");
        click(edit, R.id.tv_single_line_save);
        waitForToast("保存成功");
        assertTrue(edit.isFinishing());
        // The count must stay 2 while row 0 shows the new systolic value: the save changes the
        // record in place rather than adding one.
        waitUntil("the changed record", () -> timeline(home).getCount() == 2 && value(home, 0).startsWith("130/"));

        row(home, 1).findViewById(R.id.home_time_item_comm_edit).performClick();
        SingleOrMultiLineActivity single = next(SingleOrMultiLineActivity.class);
        assertEquals("70", field(single, R.id.ll_single_line_content, 0).getText().toString());
        long t = SystemClock.uptimeMillis();
        // A down and a move 350 px to the right within 400 ms, with no up, is enough for the
        // screen to finish, as the assertion shows.
        single.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        single.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 400, 310, 0));
        assertTrue(single.isFinishing());
    }

    @Test
    public void textEditScreensCheckInputAndSave() throws Exception {
        HomeActivity home = home("张三");
        int roleid = roles.get(0).roleid;
        post("project/add/data", "roleid=" + roleid + "&projectid=4&valuetype=4&rangeid=401&valuestring=头痛&testtime=20240101080000");
        // Form encoding turns + into a space, which is why the edit screen shows the text with a
        // space.
        post("project/add/data", "roleid=" + roleid + "&projectid=5&valuetype=5&rangeid=501&valuefloat=38.5&valuestring=夜间+发热&testtime=20240102080000");
        pull(home.findViewById(R.id.refresh_layout), true);
        waitUntil("two records", () -> timeline(home).getCount() == 2);

        row(home, 0).findViewById(R.id.home_time_item_comm_edit).performClick();
        TextAndRangeActivity range = next(TextAndRangeActivity.class);
        assertEquals("38.5", text(range, R.id.et_text_and_range_value));
        assertEquals("夜间 发热", text(range, R.id.et_text_and_range_content));
        type(range, R.id.et_text_and_range_value, "");
        click(range, R.id.tv_text_and_range_save);
        // These refusals are checked at once, without waiting, because the toast is already
        // showing after the click's idle.
        assertEquals("请输入值", toast());
        type(range, R.id.et_text_and_range_value, "37.2");
        type(range, R.id.et_text_and_range_content, "");
        click(range, R.id.tv_text_and_range_save);
        assertEquals("请输入文字", toast());
        type(range, R.id.et_text_and_range_content, "退热");
        click(range, R.id.tv_text_and_range_save);
        waitForToast("保存成功");
        waitUntil("the reloaded timeline", () -> timeline(home).getCount() == 2);

        row(home, 1).findViewById(R.id.home_time_item_comm_edit).performClick();
        TextActivity text = next(TextActivity.class);
        assertEquals("头痛", text(text, R.id.tv_text_content));
        type(text, R.id.tv_text_content, "");
        click(text, R.id.tv_text_save);
        assertEquals("请输入文字", toast());
        type(text, R.id.tv_text_content, "头晕");
        click(text, R.id.tv_text_save);
        waitForToast("保存成功");
        // A value-and-text record shows as value, space, text and unit in one string, while a text
        // record shows its text alone.
        waitUntil("both changes", () -> timeline(home).getCount() == 2 && "37.2 退热℃".equals(value(home, 0))
                && "头晕".equals(value(home, 1)));
    }

    @Test
    public void moreProjectsDragSavesCommonSetAndTapOpensAddScreen() throws Exception {
        HomeActivity home = home("张三");
        MoreProjectItemActivity more = moreProjects(home);
        ListView list = more.findViewById(R.id.lv_more_porject_item);
        assertEquals("常用快捷添加", name(list, 0));
        assertEquals("其他项目", name(list, 7));

        // Position 8 is a non-common project; dropping it on the 其他项目 header at 7 would make seven
        // common projects, so it is refused and nothing moves.
        drag(list, 8, 7);
        assertEquals("最多只能添加6项", toast());
        assertEquals("其他项目", name(list, 7));

        // The adapter is kept to detect the reload: the list gets a new adapter when the saved set
        // comes back.
        Object shown = list.getAdapter();
        // Dropping the first common project on the header moves it out: the set is saved, Home's
        // items fall to 5 and the header moves up to 6.
        drag(list, 1, 7);
        waitForToast("保存成功");
        waitUntil("Home's quick-add without 体重", () -> MyApplication.homeItems.size() == 5);
        waitUntil("the reloaded list", () -> list.getAdapter() != shown && "其他项目".equals(name(list, 6)));
        idleFor(100);
        Object reloaded = list.getAdapter();
        // Row 7, the first project under the header, dropped on the header at 6, rejoins the
        // common set.
        drag(list, 7, 6);
        waitForToast("保存成功");
        waitUntil("Home's quick-add with 体重 again", () -> MyApplication.homeItems.size() == 6);
        waitUntil("the list reloaded again", () -> list.getAdapter() != reloaded);
        idleFor(100);

        list.performItemClick(list.getChildAt(8), 8, 8);
        AddSingleOrMultiLineActivity add = awaitNext(AddSingleOrMultiLineActivity.class);
        assertEquals(name(list, 8), text(add, R.id.tv_add_single_line_proitem));
    }

    @Test
    public void projectSearchPagesFromOneAndCancels() throws Exception {
        HomeActivity home = home("张三");
        MoreProjectItemActivity more = moreProjects(home);
        click(more, R.id.img_more_project_search);
        SearchProItemActivity search = next(SearchProItemActivity.class);
        ListView list = search.findViewById(R.id.lv_search_pro_item);
        EditText key = search.findViewById(R.id.et_search_pro_item_key);
        // Before any search the list has 8 rows; each search's results follow them and replace
        // those of the previous search.
        assertEquals(8, list.getCount());
        // the field has the focus, as a typing user's does (the host keeps none)
        shadowOf(search).setCurrentFocus(key);
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", toast());

        type(search, R.id.et_search_pro_item_key, "血");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("two results", () -> list.getCount() == 10);
        assertEquals("血脂", name(list, 8));
        // a keyword with no match leaves no row of the last search to tap
        type(search, R.id.et_search_pro_item_key, "无此项");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An answer with no match changes no count, so the loading dialog closing shows that it
        // has arrived, and the 8 rows then show the old results were removed.
        waitUntil("the empty answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(8, list.getCount());
        type(search, R.id.et_search_pro_item_key, "身");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("one new result only", () -> list.getCount() == 9 && "身高".equals(name(list, 8)));

        list.performItemClick(null, 8, 8);
        AddSingleOrMultiLineActivity add = awaitNext(AddSingleOrMultiLineActivity.class);
        assertEquals("身高", text(add, R.id.tv_add_single_line_proitem));
        assertEquals("valuetype", add.getIntent().getStringExtra("valuetype"));
        click(search, R.id.et_search_pro_item_cancel);
        assertTrue(search.isFinishing());
    }

    @Test
    public void projectSearchListsNothingBeforeAKeyword() throws Exception {
        HomeActivity home = home("张三");
        click(moreProjects(home), R.id.img_more_project_search);
        SearchProItemActivity search = next(SearchProItemActivity.class);
        ListView list = search.findViewById(R.id.lv_search_pro_item);
        Object shown = list.getAdapter();
        // The search screen's list also takes the drag: moving the first common project out leaves
        // 7 rows and a new adapter.
        drag(list, 1, 7);
        waitUntil("the common set without 体重", () -> MyApplication.homeItems.size() == 5 && list.getAdapter() != shown);
        // The condition turns true after one second whatever happens, so this waits at most that
        // long for results; the count of 7 then shows none came before a keyword was given.
        long end = System.currentTimeMillis() + 1000;
        waitUntil("results, if any come", () -> list.getCount() > 7 || System.currentTimeMillis() > end);
        assertEquals(7, list.getCount());
    }

    @Test
    public void moreProjectsLoadAgainThePageThatFailed() throws Exception {
        HomeActivity home = home("张三");
        // Cutting the common set to one project on the backend and posting bottomdatachange makes
        // Home reload it, which the size of homeItems confirms.
        post("project/common/set", "roleid=" + roles.get(0).roleid + "&projectidArr=1");
        EventBus.getDefault().post("bottomdatachange");
        waitUntil("one common project", () -> MyApplication.homeItems.size() == 1);
        click(home, R.id.img_home_btn);
        click(home, R.id.img_home_btn);
        MoreProjectItemActivity more = next(MoreProjectItemActivity.class);
        ListView list = more.findViewById(R.id.lv_more_porject_item);
        waitUntil("the first page", () -> list.getCount() == 13);
        View refresh = more.findViewById(R.id.rl_more_porject_item);
        // a pull-down on the way reloads nothing and holds nothing off
        pull(refresh, true);
        list.setSelection(12);
        idleFor(100);
        // Pointing kyw.api at port 1 on loopback makes the next page's request fail, which the
        // 加载失败 toast confirms; restoring it and pulling again must fetch the page that failed,
        // bringing the count to 15.
        System.setProperty("kyw.api", "http://127.0.0.1:1/api/");
        pull(refresh, false);
        waitForToast("加载失败");
        System.setProperty("kyw.api", backend.apiBase());
        pull(refresh, false);
        waitUntil("the second page", () -> list.getCount() == 15);
    }

    @Test
    public void commonSetKeepsAtLeastOneProject() throws Exception {
        HomeActivity home = home("张三");
        MoreProjectItemActivity more = moreProjects(home);
        ListView list = more.findViewById(R.id.lv_more_porject_item);
        // Each pass drops position 1, the first common project, on the header at common + 1: with
        // 6 common it drags 1 to 7, leaving 5 and the header at 6, and the loop ends with one
        // common project and the header at 2.
        for (int common = 6; common > 1; common--) {
            drag(list, 1, common + 1);
            int left = common - 1;
            waitUntil(left + " common projects", () -> MyApplication.homeItems.size() == left
                    && "其他项目".equals(name(list, left + 1)));
            idleFor(100);
        }
        drag(list, 1, 2);
        assertEquals("最少要包含1项", toast());
        assertEquals("其他项目", name(list, 2));
    }

    private static int findId(View root, Class<? extends View> type) {
        // find returns the first view of the type in depth-first order; one without an id gets a
        // generated one so that findViewById can reach it.
        View found = find(root, type, null);
        if (found.getId() == View.NO_ID) {
            found.setId(View.generateViewId());
        }
        return found.getId();
    }

    private static View find(View v, Class<? extends View> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        // The ViewGroup check sits in the loop condition, so a leaf view ends the search at once
        // with null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void clickText(View root, String text) {
        assertTrue(find(root, Button.class, text).performClick());
        idle();
    }
}
