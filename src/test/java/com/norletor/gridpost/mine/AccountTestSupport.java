package com.norletor.gridpost.mine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norletor.gridpost.R;
import com.norletor.gridpost.activity.MainActivity;
import com.norletor.gridpost.bean.AccountFunBean;
import com.norletor.gridpost.fragment.MinePage;
import com.norletor.gridpost.moudle.LoginModel;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.adapter.AccountFunAdapter;
import app.net.ApiClient;
import app.util.helper.AppUtils;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubserver.StubServer;

/** Shared steps of the account job tests: the stub server, MainActivity's Me page, typing, waiting. */
final class AccountTestSupport {
    StubServer server;
    MainActivity main;
    /** The app's requests run on Rx's io scheduler: this one counts those not yet answered. */
    private final ExecutorService io = Executors.newCachedThreadPool();
    private final AtomicInteger requestsInFlight = new AtomicInteger();
    /**
     * Counts a task when it is handed over, before it starts, so the count never reads 0 while a
     * request waits in the pool.
     */
    private final Scheduler requests = Schedulers.from(task -> {
        requestsInFlight.incrementAndGet();
        io.execute(() -> {
            try {
                task.run();
            } finally {
                // In finally, so a request that throws still lowers the count; otherwise tearDown
                // would wait until await times out.
                requestsInFlight.decrementAndGet();
            }
        });
    });

    void setUp(String channel) {
        // Set before any activity is built, so each Schedulers.io() the app asks for gives the
        // counting scheduler.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> requests);
        // Port 0 takes any free port, so the base URL is read from the server after it starts.
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        System.setProperty("app.channel", channel);
        // Cleared so a service kept from an earlier test, built for that test's server, is not
        // reused.
        ApiClient.apiService = null;
        AppUtils.toast = null;
    }

    /** Lets the app's requests and their answers on the main looper end before the server stops. */
    void tearDown() {
        // Loops because an answer run on the main looper may start another request, so both must
        // be quiet together.
        while (requestsInFlight.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) {
            await(() -> requestsInFlight.get() == 0);
        }
        if (main != null) main.finish();
        server.stop();
        // Rx is reset before the pool shuts down, so a later Schedulers.io() never hands work to a
        // stopped pool.
        RxJavaPlugins.reset();
        io.shutdown();
        System.clearProperty("app.channel");
        ApiClient.apiService = null;
    }

    /** Idles the main looper until cond holds (the requests run on Rx's io threads). */
    static void await(BooleanSupplier cond) {
        // A 10 s budget of real time; each pass sleeps 20 ms, so at most about 500 passes.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // idleFor also moves the looper's clock on, so delayed posts such as countdowns run
            // too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (cond.getAsBoolean()) return;
            // Checked after cond, so the last pass before the deadline still counts.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void awaitToast(String text) {
        // Only the latest toast counts: a later toast with other text hides a matching earlier
        // one.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Launcher → rb_me: the Me page. */
    MinePage openMinePage() {
        // One MainActivity per test; later calls reuse it and only click rb_me again.
        if (main == null) main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_me).performClick();
        // Runs the fragment transaction, so the page has a view before getView.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.minePage.getView());
        return main.minePage;
    }

    /** Clicks the Me page's list row with this title. */
    static void clickRow(MinePage page, int titleRes) {
        List<AccountFunBean> rows = ((AccountFunAdapter) page.rvMine.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getTitleid() != titleRes) continue;
            // A row outside the laid-out area has no holder: scroll to it and lay out again before
            // the lookup.
            page.rvMine.scrollToPosition(i);
            layout(page.rvMine);
            RecyclerView.ViewHolder holder = page.rvMine.findViewHolderForAdapterPosition(i);
            holder.itemView.performClick();
            return;
        }
        throw new AssertionError("no row " + titleRes);
    }

    /**
     * A fixed 480×800 size, whatever the view asks for.
     */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    /** Builds the activity the caller just started (the Intent it started). */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        // The message is the class that was actually started.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands a finished screen's result back to the activity that started it. */
    static void returnResult(Activity from, Activity finished) {
        // A result exists only once the screen has called finish().
        assertTrue(finished.isFinishing());
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** LoginActivity's pager page: 0 log in, 1 register. */
    static View loginPage(LoginActivity login, int position) {
        // A page the pager has not made yet gives null here, and getView then throws.
        return login.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tb_main + ":" + position).getView();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** A registered and logged-in account, made through the app's own API calls (the sign-in jobs test the screens). */
    void loggedIn(String mobile, String password) {
        // Contains "@" means an email account gets an email code; any other account gets an SMS
        // code.
        if (mobile.contains("@")) ApiClient.getApiService().sendEmailCode(mobile).blockingFirst();
        else ApiClient.getApiService().sendSms(mobile, "5").blockingFirst();
        // lastCode is the code the server just issued for this account.
        ApiClient.getApiService().register(mobile, AppUtils.md5(password), server.lastCode(mobile)).blockingFirst();
        LoginModel login = ApiClient.getApiService().localLogin(mobile, AppUtils.md5(password)).blockingFirst();
        AppUtils.saveLogin(login, true);
    }
}
