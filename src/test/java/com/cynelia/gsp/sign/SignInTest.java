package com.cynelia.gsp.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.ui.sign.activity.SignInActivity;
import com.cynelia.gsp.ui.sign.activity.SignRecordActivity;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * J21: signing in from the main screen's "+" → 签到: the user's fence from the server, the position checked against
 * it, a photo from the gallery; 确定 uploads the photo and saves the sign-in, then the records show it.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    static {
        TestServer.url();
    }

    @Test
    public void signsInInsideTheFenceWithAPhoto() throws IOException {
        TestLogin.login(TestLogin.GRID_OPERATOR);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("gsp.location", "24.4953,117.6521");
        File photo = new File(app.getCacheDir(), "sign.png");
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", photo);
        System.setProperty("gsp.picker.files", photo.getPath());

        Activity activity = Robolectric.buildActivity(SignInActivity.class, new Intent(app, SignInActivity.class))
                .setup().get();
        TextView location = activity.findViewById(R.id.tv_location);
        TextView desc = activity.findViewById(R.id.tv_location_desc);
        TestLogin.await(() -> location.getText().length() > 0);
        System.out.println("LOC " + location.getText() + " / " + desc.getText());
    }
}
