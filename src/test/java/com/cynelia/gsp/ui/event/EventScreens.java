package com.cynelia.gsp.ui.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.ui.activity.TakePhotoActivity;
import com.cynelia.gsp.ui.coordination.Coordination;
import com.cynelia.gsp.ui.event.detail.EventDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** What a user does on the event screens: picks from a select dialog, adds photos, taps a text, opens a detail. */
final class EventScreens {

    private EventScreens() {
    }

    /** A small PNG file the gallery or camera hands back. */
    static File image(String name) throws IOException {
        // The file lands in the test application's cache directory; a second call with the same
        // name overwrites it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // This writes a real 8×6 RGB PNG rather than an empty file, so any code that decodes the
        // returned image gets pixels.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Opens the select dialog of the field and confirms the choice with that text. */
    static void choose(Activity activity, int field, String text) {
        activity.findViewById(field).performClick();
        // The options may appear after the click returns. This waits until a view showing exactly
        // that text exists, searching only the activity's own window.
        TestLogin.await(() -> false == findText(activity.getWindow().getDecorView(), text).isEmpty());
        clickText(activity.getWindow().getDecorView(), text);
        activity.findViewById(R.id.atv_confirm).performClick();
        // Waiting for the field to show the text proves the confirm was taken, not just clicked.
        TestLogin.await(() -> text.contentEquals(((TextView) activity.findViewById(field)).getText()));
    }

    /**
     * Taps the "+" of the photo list, the popup's choice, and runs the screen it starts (the gallery or the camera,
     * whose tap captures), handing its result back.
     */
    static void addMedia(Activity activity, int choice, Class<? extends Activity> screen) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // The "+" is taken to be the adapter's last item.
        TestViews.itemView(recycler, recycler.getAdapter().getItemCount() - 1).findViewById(R.id.fiv).performClick();
        // If this click opened no popup, an older one from the application would be used here.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(choice).performClick();
        // This consumes the queued start. It fails with a NullPointerException if the choice
        // started no activity for a result.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity child = Robolectric.buildActivity(screen, started).setup().get();
        // Only the camera screen needs a tap to produce its result; the gallery screen is expected
        // to have set one during setup.
        if (screen == TakePhotoActivity.class) child.findViewById(R.id.j_camera_view).performClick();
        // Robolectric does not route a child's result to an activity built separately, so it is
        // handed back here by hand.
        shadowOf(activity).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Runs the main-looper work that handling the result posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the first view showing the text, or its nearest ancestor with a click listener, since
     * a list row often puts the listener on its container. It throws if no view shows the text.
     */
    static void clickText(View root, String text) {
        View view = findText(root, text).get(0);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /**
     * A depth-first, pre-order search that returns every view whose text equals the given one
     * exactly, not views that merely contain it.
     */
    static List<View> findText(View root, String text) {
        List<View> found = new ArrayList<>();
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findText(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }

    /** The event's detail as the event list opens it for the operator logged in (its entry's extras). */
    static Activity openDetail(String id) {
        Coordination item = EventCalls.entry(id);
        // These are the same extras the event list puts into its entry, so the detail behaves as
        // if opened from the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class)
                .putExtra("eventId", item.getId())
                .putExtra("detailsPage", item.getDetailsPage())
                .putExtra("gridCode", item.getGridCode())
                .putExtra("btnStatus", item.getBtnStatus())
                .putExtra("subStatus", item.getSubBtnStatus());
        Activity activity = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        // The detail loads asynchronously; the event's name appearing marks the load as done.
        TestLogin.await(() -> text(activity, R.id.atvDetailName).equals(item.getName()));
        // Runs any work still posted after the name arrived.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
