/*
 * Resolves LoginAPI from the application's Kodein container and uses it twice. The first call goes
 * to the API directly inside runBlocking to read the operator from a correct login. The second
 * goes through LoginViewModel to show a refused login turning into a toast value.
 */
package com.cynelia.gsp.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.application.GSPApplication;
import com.cynelia.gsp.network.api.LoginAPI;
import com.cynelia.gsp.ui.login.model.LoginResponse;
import com.cynelia.gsp.ui.login.viewmodel.LoginViewModel;
import com.cynelia.library.network.CommonResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kodein.di.KodeinAwareKt;
import org.kodein.di.TypesKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * The login call through the app's own network layer, as GSPApplication's Kodein joins it
 * (httpClientModule, serviceModule, serializableModule), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginApiTest {

    static {
        TestServer.url();
    }

    private static LoginAPI loginApi() {
        GSPApplication app = (GSPApplication) RuntimeEnvironment.getApplication();
        // getDirect gives a direct view of the app's container; TT builds the type token, and the
        // null tag selects the untagged binding.
        return KodeinAwareKt.getDirect(app).Instance(TypesKt.TT(LoginAPI.class), null);
    }

    @Test
    public void rightAccountReturnsTheOperator() throws InterruptedException {
        LoginAPI api = loginApi();
        // runBlocking holds the test thread until the suspend call returns; the lambda hands its
        // continuation to the suspend method by hand.
        CommonResponse<LoginResponse> response = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> api.httpLogin(RequestBodyBuilder.INSTANCE.build(
                        "{\"loginName\":\"13805960002\",\"loginPassword\":\"Gsp@2024\",\"deviceToken\":\"t\"}"),
                        continuation));
        assertEquals(200, response.getCode());
        assertEquals(10002L, response.getData().getOperatorId());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginViewModel viewModel = new LoginViewModel(loginApi());
        viewModel.doLogin("13805960002", "wrong", "t");
        // The view model sets its toast asynchronously, so the loop idles the main looper until a
        // value appears or ten seconds pass; the assertion then fails if the value stayed null.
        long end = System.currentTimeMillis() + 10_000;
        while (viewModel.getUiChange().getToast().getValue() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("用户名或密码错误", viewModel.getUiChange().getToast().getValue());
    }
}
