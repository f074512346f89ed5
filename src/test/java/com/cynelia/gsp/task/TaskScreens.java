package com.cynelia.gsp.task;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.ui.coordination.Coordination;
import com.cynelia.gsp.ui.task.edittask.TaskActionActivity;
import com.cynelia.gsp.ui.task.taskdetail.TaskDetailActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.squareup.timessquare.CalendarPickerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/** What a user does on the task screens and their dialogs (the tests of this package share it). */
final class TaskScreens {

    private TaskScreens() {
    }

    /** TaskActionActivity as the "+" menu's type choice (or the task list's edit) starts it. */
    static Activity open(String type, String taskId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskActionActivity.class).putExtra("type", type);
        // A null taskId puts no extra at all, as the "+" menu starts the screen.
        if (taskId != null) intent.putExtra("taskId", taskId);
        return Robolectric.buildActivity(TaskActionActivity.class, intent).setup().get();
    }

    /** The date N days from today as the screens write it. */
    static String day(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries over month and year ends: day(1) on the last day of a year is the
        // next year's first day.
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /** Opens the date range dialog of the field, picks the first and last day (N days from today) and confirms. */
    static void duration(Activity activity, int field, int first, int last) {
        activity.findViewById(field).performClick();
        // ShadowDialog gives the dialog the click just showed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        CalendarPickerView calendar = dialog.findViewById(R.id.calendarView);
        // The first end is selected, then the last, as a user taps the range.
        for (int days : new int[]{first, last}) {
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DAY_OF_YEAR, days);
            calendar.selectDate(date.getTime());
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the field reads first~last, e.g. day(0) + "~" + day(2) for (0, 2).
        TestLogin.await(() -> (day(first) + "~" + day(last)).contentEquals(((TextView) activity.findViewById(field)).getText()));
    }

    /** Opens the grid tree of the field, opens 南坑街道网格 and picks its 林晓峰. */
    static void persons(Activity activity, int field) {
        activity.findViewById(field).performClick();
        AlertDialog tree = (AlertDialog) ShadowDialog.getLatestDialog();
        View root = tree.getWindow().getDecorView();
        // Tree nodes load from the server, so each level is awaited before it is tapped.
        assertTrue(TestLogin.await(() -> !findText(root, "南坑街道网格").isEmpty()));
        clickText(root, "南坑街道网格");
        assertTrue(TestLogin.await(() -> !findText(root, "林晓峰").isEmpty()));
        clickText(root, "林晓峰");
        tree.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestLogin.await(() -> "林晓峰".contentEquals(((TextView) activity.findViewById(field)).getText()));
    }

    /** Opens the select dialog of the field and confirms the choice with that text. */
    static void choose(Activity activity, int field, String text) {
        activity.findViewById(field).performClick();
        // The select dialog is searched from the activity's own window, and its confirm is found
        // there too.
        View root = activity.getWindow().getDecorView();
        TestLogin.await(() -> !findText(root, text).isEmpty());
        clickText(root, text);
        root.findViewById(R.id.atv_confirm).performClick();
        TestLogin.await(() -> text.contentEquals(((TextView) activity.findViewById(field)).getText()));
    }

    /** Taps the "+" of the photo list, 图片 in the popup, and hands the gallery's pick back. */
    static void addPhoto(Activity activity) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // The "+" is the last cell of the photo list.
        int last = recycler.getAdapter().getItemCount() - 1;
        // A position has no view holder until it is laid out, so the tap waits for it.
        TestLogin.await(() -> recycler.findViewHolderForAdapterPosition(last) != null);
        recycler.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.fiv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_choose_photo).performClick();
        // Robolectric starts no activity by itself. The gallery is built from the started intent
        // and its result handed back by hand.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity gallery = Robolectric.buildActivity(PictureSelectorActivity.class, started).setup().get();
        shadowOf(activity).receiveResult(started, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // Lets the result be processed before the caller inspects the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small PNG file the gallery hands back. */
    static File image(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // An 8×6 RGB image is enough for a valid PNG. It is written to the app's cache dir.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Scrolls the list to its end (as the user does to see its last rows) and waits for the rows to be laid out. */
    static void scrollToEnd(RecyclerView list) {
        // Only bound rows have view holders, so scrolling is what binds the last one.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The count is read again on each check, so rows that arrive while waiting are followed.
        TestLogin.await(() -> list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) != null);
    }

    static String text(RecyclerView list, int position, int id) {
        // Precondition: the row at that position is bound, else this throws.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static void clickText(View root, String text) {
        // Uses the first match in depth-first order, and throws when the text is not shown.
        View view = findText(root, text).get(0);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    static List<View> findText(View root, String text) {
        List<View> found = new ArrayList<>();
        // Whole-text match only: a view whose text merely contains the text is not found.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findText(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }

    /** The task's detail as the task lists open it (their entry's id, detailsPage, gridCode and btnStatus). */
    static Activity detail(String name) {
        // An unlisted name answers null here, so building the intent throws.
        Coordination item = TaskCalls.listed(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class)
                .putExtra("taskId", item.getId())
                .putExtra("detailsPage", item.getDetailsPage())
                .putExtra("gridCode", item.getGridCode())
                .putExtra("btnStatus", item.getBtnStatus());
        return Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
    }
}
