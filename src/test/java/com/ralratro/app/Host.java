package com.ralratro.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.keys.Constants;
import com.ralratro.app.patriarch.ui.home.activity.LoginActivity;
import com.ralratro.app.server.Backend;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

/**
 * Does the host's part for tests and the start command: starts the backend stand-in once and
 * points the app at it (api.url), launches screens as Android does and runs the main looper, with
 * short pauses for the app's own threads (Glide, network).
 */
public final class Host {

    public static final Backend BACKEND;

    static {
        try {
            BACKEND = Backend.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("api.url", BACKEND.url());
    }

    /** The screens started in this test, and the Application of that test. */
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();
    private static Application started;

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity. */
    public static Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    /**
     * Creates, starts and resumes the activity that the intent names, visible. The first screen of
     * a test (Robolectric gives each test a new Application) first ends those of the tests before,
     * as a new app process would: they are destroyed, the EventBus starts empty and Constants hold
     * their own values again (they are static here). Frames then
     * wait for the clock (a paused Choreographer): under Robolectric's legacy graphics a scroll
     * bar's fade never ends, and with vsync advancing the clock by itself idleFor never returns.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        if (app() != started) {
            started = app();
            ShadowChoreographer.setPaused(true);
            Constants.SCHOOLTYPE = 3;
            Constants.STUID = -1;
            for (ActivityController<?> screen : SCREENS) {
                try {
                    screen.pause().stop().destroy();
                } catch (RuntimeException e) {
                    // already finished, or its view is gone
                }
            }
            SCREENS.clear();
            try {
                Field bus = EventBus.class.getDeclaredField("defaultInstance");
                bus.setAccessible(true);
                bus.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> screen = Robolectric.buildActivity(type, intent);
            SCREENS.add(screen);
            screen.setup();
            // its first frame: the views are laid out and attached
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for about the given time, in small steps. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Runs the main looper until an activity is started; null if none is within the time, counted
     * in real time (replies come from the backend's own thread, slower on a loaded machine).
     */
    public static Intent nextStarted(long millis) {
        long deadline = System.currentTimeMillis() + millis;
        do {
            Intent intent = shadowOf(app()).getNextStartedActivity();
            // A runtime permission request (HomeActivity asks at start) is Android's, not a screen.
            if (intent != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                return intent;
            }
            idle(100);
        } while (System.currentTimeMillis() < deadline);
        return null;
    }

    /**
     * Runs the main looper until the condition holds, for up to about 20 s of real time, and then
     * a few frames more, so that what changed is laid out.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle(100);
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle(50);
        return condition.getAsBoolean();
    }

    /** Pauses, stops and destroys the screen, as leaving it does. */
    public static void close(Activity activity) {
        for (ActivityController<?> screen : SCREENS) {
            if (screen.get() == activity) {
                screen.pause().stop().destroy();
            }
        }
    }

    /** The main thread's uncaught errors while the steps run; each would end the app's process. */
    public static List<Throwable> crashes(Runnable steps) {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        try {
            steps.run();
        } catch (RuntimeException crash) {
            crashes.add(crash);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        return crashes;
    }

    /** The raw queries (the part after "?", "null" if none) of the path's requests while the steps run. */
    public static List<String> queries(String path, Runnable steps) {
        List<String> queries = new ArrayList<>();
        replaced(path, route -> call -> {
            queries.add(String.valueOf(call.query));
            return route.handle(call);
        }, steps);
        return queries;
    }

    /** Runs the steps while the backend answers the path with a server error, then restores it. */
    public static void failing(String path, Runnable steps) {
        replaced(path, route -> call -> {
            throw new IllegalStateException("the test makes " + path + " fail");
        }, steps);
    }

    /** Runs the steps with the path's route replaced by one made from it, then puts it back. */
    private static void replaced(String path, UnaryOperator<Backend.Route> replacement, Runnable steps) {
        Backend.Route route = BACKEND.route(path, null);
        BACKEND.route(path, replacement.apply(route));
        try {
            steps.run();
        } finally {
            BACKEND.route(path, route);
        }
    }

    /** A phone number no parent has yet. */
    public static String newPhone() {
        return String.format("139%08d", BACKEND.nextId());
    }

    /** The parent as the backend keeps them; null if none has the phone. */
    public static Backend.Parent parent(String phone) {
        return BACKEND.parents.stream().filter(p -> p.phone.equals(phone)).findFirst().orElse(null);
    }

    /** Posts a form to the backend as another device would (with the token, if any); answers the reply. */
    public static JsonObject post(String token, String path, String... pairs) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(BACKEND.url() + path).post(form.build());
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Registers a new parent through api/sendSms/send and api/auth/parentRegister, as the register
     * screen does; answers the access token.
     */
    public static String register(String phone, String password) {
        post(null, "api/sendSms/send", "phone", phone, "smsType", "3");
        String code;
        synchronized (BACKEND) {
            code = BACKEND.smsCodes.get(phone + ":3");
        }
        JsonObject login = ok(post(null, "api/auth/parentRegister", "phone", phone, "password", password, "code", code));
        return login.getAsJsonObject("data").get("access_token").getAsString();
    }

    /** Adds a child to the parent (api/baby/studentAdd); sex 1 a boy, 2 a girl. */
    public static void addChild(String token, String phone, String name, String sex, String birthday) {
        ok(post(token, "api/baby/studentAdd", "phone", phone, "name", name, "sex", sex, "birthday", birthday));
    }

    private static JsonObject ok(JsonObject reply) {
        if (reply.get("code").getAsInt() != 200) {
            throw new AssertionError(reply.toString());
        }
        return reply;
    }

    /** The seeded parent with an enrolled child (stubs/server seed.json). */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    /**
     * Logs in on LoginActivity as a parent does and starts the screen it routes to (HomeActivity,
     * or SelectSexActivity for a parent with no child yet).
     */
    public static Activity login(String phone, String password) {
        Activity login = start(new Intent(app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        Intent next = nextStarted(5000);
        if (next == null) {
            throw new AssertionError("login did not route: " + ShadowToast.getTextOfLatestToast());
        }
        Activity screen = start(next);
        idle(500);
        // Drops what the screen started on its own (HomeActivity's permission request).
        while (shadowOf(app()).getNextStartedActivity() != null) {
            idle(10);
        }
        return screen;
    }

    /** The activity's name and the texts it shows, as the start command prints them. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName());
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
