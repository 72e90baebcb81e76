/*
 * Robolectric tests of the sign-in flows reached from MainActivity's Me page, run against the stub
 * server. They cover tab switching, registration by SMS or email code, password login and quick
 * code login, forgotten passwords, binding a phone to a third-party login, and the VIP status
 * shown on the page. Setup and teardown go through AccountTestSupport, as in AccountJobsTest. The
 * register and logIn helpers fill LoginActivity's pager pages, found by their switcher tags, and
 * verification codes are read back from the stub server. Tests check screens, result codes, the
 * stub server's users and the values that AppUtils stores.
 */
package com.norletor.gridpost.mine;

import static com.norletor.gridpost.mine.AccountTestSupport.await;
import static com.norletor.gridpost.mine.AccountTestSupport.awaitToast;
import static com.norletor.gridpost.mine.AccountTestSupport.loginPage;
import static com.norletor.gridpost.mine.AccountTestSupport.next;
import static com.norletor.gridpost.mine.AccountTestSupport.returnResult;
import static com.norletor.gridpost.mine.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.norletor.gridpost.R;
import com.norletor.gridpost.fragment.MinePage;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dialog.AlertDialogFragment;
import app.net.ApiClient;
import app.util.helper.AppUtils;

/** Jobs M6 and A1-A5, A7: the Me page, register, log in, quick login, forgotten password, third-party bind, VIP. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    private final AccountTestSupport t = new AccountTestSupport();

    @Before
    public void setUp() {
        // Tests run on the "other" channel until the VIP test changes the app.channel property;
        // tearDown clears it afterwards.
        t.setUp("other");
    }

    @After
    public void tearDown() {
        t.tearDown();
    }

    /**
     * Returns the first AlertDialogFragment that LoginActivity holds, or null while none is shown,
     * so that await can poll for the error dialog.
     */
    private static AlertDialogFragment alert(LoginActivity login) {
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof AlertDialogFragment) return (AlertDialogFragment) f;
        }
        return null;
    }

    /** MinePage's "log in now" → LoginActivity. */
    private LoginActivity openLogin(MinePage page) {
        // The row is visible while logged out; clicking it makes MainActivity start LoginActivity.
        page.tvLoginNow.performClick();
        return next(t.main, LoginActivity.class);
    }

    /**
     * Registers through page 1 of the pager; the tab click plus an idle makes that page exist. The
     * code the stub server issued is typed back in. The method returns once the pager is back on
     * page 0, which happens after a successful registration.
     */
    private void register(LoginActivity login, String account, String psd) {
        login.findViewById(R.id.tv_tab_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View reg = loginPage(login, 1);
        type(reg, R.id.et_name, account);
        reg.findViewById(R.id.tv_code).performClick();
        // The code request answers on an io thread, so the server is polled until it holds a code
        // for this account.
        await(() -> t.server.lastCode(account) != null);
        type(reg, R.id.et_code, t.server.lastCode(account));
        type(reg, R.id.et_psd, psd);
        reg.findViewById(R.id.tv_login).performClick();
        await(() -> login.tbMain.getCurrentItem() == 0);
    }

    /**
     * Fills in and submits page 0 without waiting, so each caller awaits the toast or the finish
     * that its case expects.
     */
    private void logIn(LoginActivity login, String account, String psd) {
        View in = loginPage(login, 0);
        type(in, R.id.et_name, account);
        type(in, R.id.et_psd, psd);
        in.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void meTabAddsTheMinePage_homeRemovesIt_backResetsTheTabs() {
        MinePage page = t.openMinePage();
        assertTrue(page.isAdded());
        assertTrue(t.main.stvMe.isSelected());
        // The page's view is added as the first child of id_content_me.
        assertEquals(page.getView(), ((android.view.ViewGroup) t.main.findViewById(R.id.id_content_me)).getChildAt(0));
        // Switching to Home removes the fragment rather than hiding it.
        t.main.findViewById(R.id.rb_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isAdded());
        assertTrue(t.main.stvHome.isSelected());

        t.openMinePage();
        // Back while the Me page shows only removes it, clears isMineShown and reselects Home;
        // MainActivity keeps running.
        t.main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isAdded());
        assertFalse(t.main.isMineShown);
        assertTrue(t.main.stvHome.isSelected());
        assertFalse(t.main.isFinishing());
    }

    @Test
    public void registerWithTheSmsCode_staleCodeAndWrongPasswordShowTheServersMessage_thenLoginShowsTheUser() {
        MinePage page = t.openMinePage();
        assertEquals(View.VISIBLE, page.tvLoginNow.getVisibility());
        assertTrue(page.tvName.isShown());
        assertEquals(page.getString(R.string.mine_unlogin), page.tvName.getText().toString());
        LoginActivity login = openLogin(page);
        register(login, "13800000001", "secret1");
        assertTrue(t.server.hasUser("13800000001"));
        awaitToast("Registration successful, please log in");

        // the used code again, for another number: the server refuses it and the dialog says why
        String stale = t.server.lastCode("13800000001");
        // No idle is needed here, because page 1 already exists from the first registration.
        login.findViewById(R.id.tv_tab_register).performClick();
        View reg = loginPage(login, 1);
        type(reg, R.id.et_name, "13800000002");
        type(reg, R.id.et_code, stale);
        reg.findViewById(R.id.tv_login).performClick();
        await(() -> alert(login) != null);
        // The server refuses a code that was issued for another number, and the dialog shows the
        // server's message as messageText.
        assertEquals("Please request a verification code first", alert(login).messageText);
        assertFalse(t.server.hasUser("13800000002"));

        // Returns to the login page without animation.
        login.tbMain.setCurrentItem(0, false);
        logIn(login, "13800000001", "wrong");
        awaitToast("Wrong account or password");
        // A wrong password only shows the server's message as a toast; LoginActivity stays open.
        assertFalse(login.isFinishing());

        logIn(login, "13800000001", "secret1");
        await(login::isFinishing);
        // LoginActivity finishes with 109 here, and again when a quick login passes its result on
        // in quickLoginWithAPhoneCode.
        assertEquals(109, shadowOf(login).getResultCode());
        returnResult(t.main, login);
        await(() -> "user0001".equals(page.tvName.getText().toString()));
        // tvNameDetail starts with "ID" followed by a full-width colon.
        assertTrue(page.tvNameDetail.getText().toString().startsWith("ID："));
        assertTrue(page.tvName.isShown() && page.tvNameDetail.isShown());
        assertEquals(View.GONE, page.tvLoginNow.getVisibility());
        // psdlogin is stored as true after a password login; a code login stores false.
        assertTrue(AppUtils.getUserStore().decodeBool("psdlogin"));
        // the server's VIP status: none yet
        await(() -> page.ivCode.getVisibility() == View.VISIBLE);
        assertEquals(page.getString(R.string.mine_open_vip), page.tvOpen.getText().toString());
        assertEquals(page.getString(R.string.mine_vip_cut), page.tvVipName.getText().toString());
    }

    @Test
    public void quickLoginWithAPhoneCode() {
        LoginActivity login = openLogin(t.openMinePage());
        loginPage(login, 0).findViewById(R.id.tv_quick_login).performClick();
        PhoneLoginActivity quick = next(login, PhoneLoginActivity.class);
        type(quick, R.id.et_name, "13800000003");
        quick.tvCode.performClick();
        await(() -> t.server.lastCode("13800000003") != null);
        // tvCode is disabled once the code has been sent, which is checked before the code is
        // typed.
        await(() -> !quick.tvCode.isEnabled());
        type(quick, R.id.et_code, t.server.lastCode("13800000003"));
        quick.tvLogin.performClick();
        await(quick::isFinishing);
        assertEquals(106, shadowOf(quick).getResultCode());
        assertFalse(AppUtils.getToken().isEmpty());
        assertFalse(AppUtils.getUserStore().decodeBool("psdlogin"));
        // Handing the quick-login result to LoginActivity makes it finish at once with its own
        // result, 109.
        returnResult(login, quick);
        assertTrue(login.isFinishing());
        assertEquals(109, shadowOf(login).getResultCode());
    }

    @Test
    public void forgotPasswordByPhone_thenLogInWithTheNewOne() {
        LoginActivity login = openLogin(t.openMinePage());
        register(login, "13800000004", "old-one");
        // The account typed on the login page is carried into ForgetPhoneActivity's etName.
        type(loginPage(login, 0), R.id.et_name, "13800000004");
        loginPage(login, 0).findViewById(R.id.tv_forget).performClick();
        ForgetPhoneActivity forget = next(login, ForgetPhoneActivity.class);
        // A phone number puts the screen in phone mode; an email address turns phone mode off, as
        // the email test shows.
        assertTrue(forget.isPhoneMode);
        assertEquals("13800000004", forget.etName.getText().toString());
        forget.tvCode.performClick();
        await(() -> !forget.tvCode.isEnabled());
        type(forget, R.id.et_code, t.server.lastCode("13800000004"));
        type(forget, R.id.et_psd, "new-one");
        forget.tvConfirm.performClick();
        await(forget::isFinishing);
        assertEquals(456, shadowOf(forget).getResultCode());

        // LoginActivity stayed open under the reset screen, so the new password is tried on it
        // straight away.
        logIn(login, "13800000004", "new-one");
        await(login::isFinishing);
        assertEquals(109, shadowOf(login).getResultCode());
    }

    @Test
    public void registerWithAnEmailCode_thenForgetThePasswordByEmail() {
        LoginActivity login = openLogin(t.openMinePage());
        // register also accepts an email address, and the stub server then records an email code
        // for it.
        register(login, "bob@mail.example", "old-one");
        type(loginPage(login, 0), R.id.et_name, "bob@mail.example");
        loginPage(login, 0).findViewById(R.id.tv_forget).performClick();
        ForgetPhoneActivity forget = next(login, ForgetPhoneActivity.class);
        assertFalse(forget.isPhoneMode);
        assertEquals(forget.getString(R.string.mine_verify_email), forget.tvInfo.getText().toString());
        forget.tvCode.performClick();
        await(() -> !forget.tvCode.isEnabled());
        type(forget, R.id.et_code, t.server.lastCode("bob@mail.example"));
        type(forget, R.id.et_psd, "new-one");
        forget.tvConfirm.performClick();
        await(forget::isFinishing);
        assertEquals(456, shadowOf(forget).getResultCode());
        // The new password is checked with a direct API login. Appending "" compares code as text
        // whatever its type, and the test expects "0".
        assertEquals("0", ApiClient.getApiService().localLogin("bob@mail.example", AppUtils.md5("new-one"))
                .blockingFirst().code + "");
    }

    /** Nothing in the app starts BindPhoneActivity (no WeChat/QQ SDK): it is started as its extras say a login would. */
    @Test
    public void thirdPartyAccountBindsAPhone() {
        Intent intent = new Intent(com.norletor.gridpost.BaseApplication.getContext(), BindPhoneActivity.class)
                .putExtra("openid", "wx-openid-1").putExtra("accessToken", "wx-token").putExtra("authName", "wx");
        // The activity is built straight from this Intent, because next can only build activities
        // that another activity started.
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        type(bind, R.id.et_name, "13800000005");
        bind.tvCode.performClick();
        await(() -> t.server.lastCode("13800000005") != null);
        type(bind, R.id.et_code, t.server.lastCode("13800000005"));
        bind.tvConfirm.performClick();
        await(bind::isFinishing);
        // A successful bind creates a server account for the number, saves the number as "mobile"
        // in the user store and stores a token.
        assertEquals(789, shadowOf(bind).getResultCode());
        assertTrue(t.server.hasUser("13800000005"));
        assertEquals("13800000005", AppUtils.getUserStore().decodeString("mobile", ""));
        assertFalse(AppUtils.getToken().isEmpty());
    }

    @Test
    public void vipStatusOnTheMePage_serverOnOtherChannels_playFlagOnGoogle() {
        // The account becomes VIP before the Me page opens: a "vip_forever" order is made through
        // the API and marked paid on the stub server.
        t.loggedIn("13800000006", "secret1");
        String token = AppUtils.getToken();
        ApiClient.getApiService().createVipOrder(token, "1", "vip_forever").blockingFirst();
        t.server.payOrder(t.server.lastOrderNo("13800000006"));
        MinePage page = t.openMinePage();
        // The page gets its VIP status from the server after it opens, so the permanent VIP label
        // is awaited.
        await(() -> page.tvVipName.getText().toString().equals(page.getString(R.string.mine_permanent_vip)));
        assertEquals(View.VISIBLE, page.ivVipUser.getVisibility());
        assertEquals(View.GONE, page.tvOpen.getVisibility());
        assertTrue(AppUtils.isVInitialized());

        // After the user data is cleared, the channel is set to "google" and "v" is set in the
        // "VV" MMKV store, the rebuilt page shows label_purchased in tvOpen.
        AppUtils.getUserStore().clearAll();
        System.setProperty("app.channel", "google");
        MMKV.mmkvWithID("VV").encode("v", true);
        // Going Home removes MinePage, so openMinePage builds a new one that reads the changed
        // settings.
        t.main.findViewById(R.id.rb_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MinePage again = t.openMinePage();
        assertEquals(again.getString(R.string.label_purchased), again.tvOpen.getText().toString());
        assertTrue(AppUtils.isVInitialized());
    }
}
