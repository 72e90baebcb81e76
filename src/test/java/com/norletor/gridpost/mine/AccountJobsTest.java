/*
 * Robolectric tests that drive the account screens behind MainActivity's Me page against a stub
 * server. They cover user info edits, password change, avatar crop and upload, account deletion,
 * purchase records, and the terms, contact, rating, about and feedback rows. Each test gets its
 * own AccountTestSupport: its setUp starts the stub server and sends Rx io work through a counted
 * scheduler, and its tearDown waits for those requests before stopping the server. Most tests make
 * an account through the API with loggedIn, open the Me page and click a list row. Each started
 * activity is built with next, its result is fed back with returnResult, and await waits for
 * answers that arrive on the main looper.
 */
package com.norletor.gridpost.mine;

import static com.norletor.gridpost.mine.AccountTestSupport.await;
import static com.norletor.gridpost.mine.AccountTestSupport.awaitToast;
import static com.norletor.gridpost.mine.AccountTestSupport.clickRow;
import static com.norletor.gridpost.mine.AccountTestSupport.next;
import static com.norletor.gridpost.mine.AccountTestSupport.returnResult;
import static com.norletor.gridpost.mine.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norletor.gridpost.R;
import com.norletor.gridpost.fragment.MinePage;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import app.dialog.AlertDialogFragment;
import app.net.ApiClient;
import app.util.helper.AppUtils;

/** Jobs A6 (user info), A8 (purchase records) and A9 (terms, contact, rate, about, feedback), from MainActivity's Me page. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * JUnit builds a new test instance for every test method, so the stub server, MainActivity and
     * request counter are never shared between tests.
     */
    private final AccountTestSupport t = new AccountTestSupport();

    @Before
    public void setUp() {
        // The "other" channel is stored by setUp as the app.channel system property before any
        // screen opens.
        t.setUp("other");
    }

    @After
    public void tearDown() {
        // It idles until no Rx io request is left and the main looper is idle, and only then stops
        // the server, so no late answer goes to a stopped server.
        t.tearDown();
    }

    /** Logged in → Me page → "user settings" row → UserInfoActivity. */
    private UserInfoActivity openUserInfo(MinePage page) {
        // Waits for page.ivCode to become visible before clicking the row; SignInJobsTest ties
        // this to the server's VIP status answer.
        await(() -> page.ivCode.getVisibility() == View.VISIBLE);
        clickRow(page, R.string.mine_set);
        // next builds the activity from the Intent that MainActivity started, and fails if a
        // different class was started.
        return next(t.main, UserInfoActivity.class);
    }

    /**
     * Binds or changes the phone through ResetPhoneActivity. The edit argument is what reset.edit
     * must be: false while no phone is bound, true once one is. The code is read back from the
     * stub server, and the method returns only when info.tvPhone shows the new number.
     */
    private void changePhone(UserInfoActivity info, String phone, boolean edit) {
        info.llResetPhone.performClick();
        ResetPhoneActivity reset = next(info, ResetPhoneActivity.class);
        assertEquals(edit, reset.edit);
        type(reset, R.id.et_name, phone);
        reset.tvCode.performClick();
        // The code request runs on an Rx io thread, so the stub server may not hold the code yet;
        // await idles the looper until it does.
        await(() -> t.server.lastCode(phone) != null);
        type(reset, R.id.et_code, t.server.lastCode(phone));
        reset.tvConfirm.performClick();
        await(reset::isFinishing);
        // info only sees the result once returnResult delivers it, so tvPhone is awaited after
        // that.
        returnResult(info, reset);
        await(() -> info.tvPhone.getText().toString().equals(phone));
    }

    @Test
    public void userInfoShowsTheAccount_changesTheNickname_bindsThenChangesThePhone() {
        // An email account made through the API has no phone yet, so tvPhoneStatus must read
        // mine_bind_phone. The expected nickname is the account's text before the @.
        t.loggedIn("cat@mail.example", "secret1");
        MinePage page = t.openMinePage();
        UserInfoActivity info = openUserInfo(page);
        assertEquals("cat", info.tvNickname.getText().toString());
        await(() -> info.tvPhoneStatus.getText().toString().equals(info.getString(R.string.mine_bind_phone)));

        // The nickname is changed in ResetInfoActivity, and tvNickname shows the new name right
        // after the result is returned, with no wait.
        info.llResetName.performClick();
        ResetInfoActivity name = next(info, ResetInfoActivity.class);
        type(name, R.id.et_name, "Cathy");
        name.findViewById(R.id.tv_confirm).performClick();
        await(name::isFinishing);
        returnResult(info, name);
        assertEquals("Cathy", info.tvNickname.getText().toString());

        // On the first bind, edit is false because no phone is set. Afterwards the row reads
        // mine_edit_phone and the second change expects edit to be true.
        changePhone(info, "13800000011", false);
        assertEquals(info.getString(R.string.mine_edit_phone), info.tvPhoneStatus.getText().toString());
        changePhone(info, "13800000012", true);
        // The stub server moves the account to the new number, so the old number is no longer
        // known.
        assertTrue(t.server.hasUser("13800000012"));
        assertFalse(t.server.hasUser("13800000011"));

        // Finishing UserInfoActivity and returning its result to MainActivity lets the Me page
        // pick up the changed nickname.
        info.finish();
        returnResult(t.main, info);
        await(() -> page.tvName.getText().toString().equals("Cathy"));
        assertTrue(page.tvName.isShown());
    }

    @Test
    public void changePasswordThenLogOutAndLogInWithTheNewOne() {
        // A phone-and-password account, so UserInfoActivity shows the password row.
        t.loggedIn("13800000013", "old-one");
        MinePage page = t.openMinePage();
        UserInfoActivity info = openUserInfo(page);
        assertEquals(View.VISIBLE, info.llResetPsd.getVisibility());
        info.llResetPsd.performClick();
        EditPsdActivity psd = next(info, EditPsdActivity.class);
        type(psd, R.id.et_old_psd, "old-one");
        type(psd, R.id.et_new_psd, "new-one");
        type(psd, R.id.et_con_psd, "new-one");
        psd.tvConfirm.performClick();
        await(psd::isFinishing);
        assertEquals(786, shadowOf(psd).getResultCode());

        // Logging out finishes UserInfoActivity at once, with no await, and sets the stored token
        // to the empty string. The Me page shows the logged-out state only after the result is
        // returned.
        info.tvLoginOut.performClick();
        assertTrue(info.isFinishing());
        assertEquals("", AppUtils.getToken());
        returnResult(t.main, info);
        assertEquals(View.VISIBLE, page.tvLoginNow.getVisibility());
        assertEquals(page.getString(R.string.mine_unlogin), page.tvName.getText().toString());
        assertTrue(page.tvName.isShown());

        page.tvLoginNow.performClick();
        LoginActivity login = next(t.main, LoginActivity.class);
        // Idling lets LoginActivity's pager attach its fragments, so loginPage can find page 0 by
        // its switcher tag.
        shadowOf(Looper.getMainLooper()).idle();
        View form = AccountTestSupport.loginPage(login, 0);
        type(form, R.id.et_name, "13800000013");
        type(form, R.id.et_psd, "new-one");
        form.findViewById(R.id.tv_login).performClick();
        await(login::isFinishing);
        returnResult(t.main, login);
        // Phone accounts are expected to be named "user" followed by the number's last four
        // digits, so 13800000013 gives user0013.
        await(() -> page.tvName.getText().toString().equals("user0013"));
        assertTrue(page.tvName.isShown());
    }

    /**
     * Writes a real 60×40 PNG of one colour into dir, so the picked Uri points to an actual image
     * file.
     */
    private static File png(File dir) throws Exception {
        File f = new File(dir, "picked.png");
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (OutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * Clicks a button in the latest dialog, which here is the avatar source chooser, and checks
     * that the click also closed it.
     */
    private static void chooserButton(int id) {
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(id).performClick();
        assertFalse(chooser.isShowing());
    }

    @Test
    public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
        t.loggedIn("13800000014", "secret1");
        UserInfoActivity info = openUserInfo(t.openMinePage());
        info.llResetHead.performClick();
        chooserButton(R.id.gallery_pup);
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri picked = Uri.fromFile(png(info.getCacheDir()));
        // No real picker runs under Robolectric, so the pick is answered by hand with the PNG's
        // file Uri. The app then starts uCrop with that Uri as its input extra.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        UCropActivity crop = next(info, UCropActivity.class);
        assertEquals(picked, crop.getIntent().getParcelableExtra("com.yalantis.ucrop.InputUri"));
        // Once uCrop's result is handed back, the toast appears and the stored avatar becomes a
        // URL under the stub server's user/avatar/ path.
        returnResult(info, crop);
        awaitToast("Profile updated");
        String avatar = AppUtils.getAvatar();
        assertTrue(avatar, avatar.startsWith(t.server.baseUrl() + "user/avatar/"));
    }

    @Test
    public void deleteTheAccount_theServerNoLongerKnowsIt() {
        t.loggedIn("13800000015", "secret1");
        MinePage page = t.openMinePage();
        UserInfoActivity info = openUserInfo(page);
        // llLogout asks for confirmation first; idling lets the AlertDialogFragment tagged
        // "logout" appear.
        info.llLogout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialogFragment confirm = (AlertDialogFragment) info.getSupportFragmentManager().findFragmentByTag("logout");
        // Confirming removes the account from the stub server, clears the token and finishes info.
        confirm.getDialog().findViewById(R.id.dialog_confirm).performClick();
        await(info::isFinishing);
        assertFalse(t.server.hasUser("13800000015"));
        assertEquals("", AppUtils.getToken());
        returnResult(t.main, info);
        assertEquals(View.VISIBLE, page.tvLoginNow.getVisibility());
    }

    @Test
    public void purchaseRecords_emptyViewWithNone_pullToRefreshListsTheNewOne() throws Exception {
        t.loggedIn("13800000016", "secret1");
        MinePage page = t.openMinePage();
        await(() -> page.ivCode.getVisibility() == View.VISIBLE);
        // A new account has no orders, so the purchase list starts empty with emptyView shown.
        clickRow(page, R.string.mine_buy_log);
        BuyRecordListActivity records = next(t.main, BuyRecordListActivity.class);
        await(() -> records.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, records.adapter.getCount());

        // The order is made straight through the API and paid on the stub server while the screen
        // is open, so only a refresh can list it.
        ApiClient.getApiService().createVipOrder(AppUtils.getToken(), "2", "vip_year").blockingFirst();
        t.server.payOrder(t.server.lastOrderNo("13800000016"));
        // records.recyclerView is a container whose first child is the SwipeRefreshLayout, and the
        // list sits inside that layout.
        SwipeRefreshLayout pull = (SwipeRefreshLayout) records.recyclerView.getChildAt(0);
        long now = android.os.SystemClock.uptimeMillis();
        // The drag runs from y 10 to y 600 in 30-pixel steps, which makes 20 move events. That is
        // far enough for the layout to be refreshing after ACTION_UP.
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(pull.isRefreshing());
        // the spinner's animation end (drawn frames, not run here) calls the refresh listener
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        await(() -> records.adapter.getCount() == 1);
        // After the reload answers, the list holds one row, refreshing has stopped and emptyView
        // is gone.
        assertFalse(pull.isRefreshing());
        assertEquals(View.GONE, records.emptyView.getVisibility());
        // Laying the list out at 480×800 creates its row views, so the first row can be read.
        AccountTestSupport.layout(records.recyclerView);
        View row = ((ViewGroup) pull.getChildAt(0)).getChildAt(0);
        // The row's title and pay type texts come from the order made above.
        assertEquals("Annual VIP", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("WeChat Pay", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void termsPrivacyAndPurchaseNotesOpen() throws Exception {
        // No login is needed, because these rows open static screens.
        MinePage page = t.openMinePage();
        clickRow(page, R.string.mine_terms_agreement);
        TermsAgreementActivity terms = next(t.main, TermsAgreementActivity.class);
        terms.tvUserAgreement.performClick();
        UserAgreeActivity agreement = next(terms, UserAgreeActivity.class);
        // UserAgreeActivity loads a bundled HTML asset into its WebView; the shadow records the
        // URL without rendering it.
        String url = shadowOf(agreement.webView).getLastLoadedUrl();
        assertEquals("file:///android_asset/html/privacy_policyen.htm", url);
        // The asset is read as UTF-8 text to check that it carries the support mail address.
        try (InputStream in = agreement.getAssets().open("html/privacy_policyen.htm")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("support@mail.example"));
        }
        // The second policy asset must also be bundled.
        assertNotNull(agreement.getAssets().open("html/privacy_policy.htm"));
        terms.tvPrivacyPolicy.performClick();
        // The privacy policy row opens the same URL as the user agreement row.
        assertEquals(url, shadowOf(next(terms, UserAgreeActivity.class).webView).getLastLoadedUrl());

        // Purchase notes open as a fragment inside the same activity rather than a new screen;
        // idling commits the transaction.
        terms.tvPurchaseNotes.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment notes = terms.getSupportFragmentManager().findFragmentById(R.id.id_content);
        assertTrue(notes instanceof PurchaseAgreementFragment);
        assertTrue(notes.getView().isShown());
        // The fragment's back button removes it once the looper idles.
        notes.getView().findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notes.isAdded());
    }

    @Test
    public void contactRateAboutAndFeedbackFromTheList() {
        MinePage page = t.openMinePage();
        clickRow(page, R.string.mine_contact_customer_service);
        ContactCustomerServiceActivity contact = next(t.main, ContactCustomerServiceActivity.class);
        // The email row starts ACTION_SENDTO with a mailto: Uri for the support mail.
        contact.stvEmail.performClick();
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());

        // no store app: a toast says so; with one, the store opens on this app
        clickRow(page, R.string.mine_grade);
        // Robolectric resolves no activity for the market intent by default, so the first click
        // only shows the mine_no_market toast.
        assertEquals(page.getString(R.string.mine_no_market), ShadowToast.getTextOfLatestToast());
        // A resolver entry is registered for a market details intent. After that, the second click
        // starts a market intent for this app's package instead of showing a toast.
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new android.content.pm.ActivityInfo();
        market.activityInfo.packageName = "com.android.vending";
        market.activityInfo.name = "Store";
        shadowOf(t.main.getPackageManager()).addResolveInfoForIntent(
                new Intent().setData(Uri.parse("market://details?id=android.browser")), market);
        clickRow(page, R.string.mine_grade);
        assertEquals("market://details?id=com.norletor.gridpost", shadowOf(t.main).getNextStartedActivity().getDataString());

        clickRow(page, R.string.mine_about_us);
        AboutActivity about = next(t.main, AboutActivity.class);
        // The About screen's back button finishes it.
        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());

        clickRow(page, R.string.mine_feed_back);
        FeedbackActivity feedback = next(t.main, FeedbackActivity.class);
        type(feedback, R.id.et_feedback, "More grid sizes, please");
        // Confirming feedback starts a mailto: intent to the same support mail, with the typed
        // text as EXTRA_TEXT.
        feedback.findViewById(R.id.tv_confirm).performClick();
        Intent sent = shadowOf(feedback).getNextStartedActivity();
        assertEquals("mailto:support@mail.example", sent.getDataString());
        assertEquals("More grid sizes, please", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
