/*
 * Starts the app under Robolectric as Android would: the Application from the manifest, then the
 * launcher, or the declared screen named by -Dscreen=CLASS. It follows the screens that open, taps
 * the views or dialog buttons named in -Dtap=TEXT,TEXT..., and prints each screen, dialog and toast.
 * Not a test: run it with the README's start command.
 */
package com.shouxin.mqyy;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    static Activity current;
    static int toastsShown;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String screen = System.getProperty("screen", "");
        open(screen.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, screen));
        for (String text : System.getProperty("tap", "").split(",")) {
            if (!text.isEmpty()) {
                tap(text);
            }
        }
    }

    /** Starts the screen of the intent, then runs the app for a few seconds, following new screens. */
    static void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== start " + cls.getSimpleName());
        current = Robolectric.buildActivity(cls, intent).setup().get();
        run();
    }

    static void run() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            System.out.println("== " + current.getClass().getSimpleName() + " opens " + next.getComponent().getShortClassName()
                    + (current.isFinishing() ? " and finishes" : ""));
            open(next);
            return;
        }
        show();
    }

    /** Prints the texts of the current screen, of the dialog in front and of the last toast. */
    static void show() {
        System.out.println("== screen " + current.getClass().getSimpleName() + ": " + texts(current.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            System.out.println("== toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsShown)), "text"));
        }
    }

    /** Taps the shown view with this text, in the dialog in front first. */
    static void tap(String text) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        if (view == null) {
            view = find(current.getWindow().getDecorView(), text);
        }
        System.out.println("== tap " + text + (view == null ? ": not on the screen" : ""));
        if (view != null) {
            view.performClick();
            run();
        }
    }

    static String texts(View view) {
        if (!view.isShown()) {
            return "";
        }
        String out = "";
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            out = textView.getText().length() > 0 ? "[" + textView.getText() + "] "
                    : textView.getHint() != null ? "[(" + textView.getHint() + ")] " : "";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out += texts(((ViewGroup) view).getChildAt(i));
            }
        }
        return out;
    }

    static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
