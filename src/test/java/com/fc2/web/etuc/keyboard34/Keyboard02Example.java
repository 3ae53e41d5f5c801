/*
 * Drives the Keyboard02 input method service inside Robolectric the way the system would: start()
 * builds a focused EditText in an activity, creates the service, binds its input method to the
 * editor's connection and shows the keyboard. press() then turns a key code into a down/up touch
 * at that key's centre on the shown KeyboardView, and shown() names the current keyboard by a key
 * unique to it. Callers must use start() first, because press() and shown() read the view that
 * show() looks up.
 */
package com.fc2.web.etuc.keyboard34;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Starts Keyboard02 as Android does when an editor takes focus, with Robolectric as the host, and
 * presses the keys given as codes in -Dkeys:
 * mvn -q test -Dtest=Keyboard02Example -Dkeys=104,105,-1,72
 */
@RunWith(RobolectricTestRunner.class)
public class Keyboard02Example {

    /**
     * Set by start() and reused by the tests; view is looked up again on each show(), so after the
     * input view is rebuilt it points at the new one.
     */
    Keyboard02 service;
    InputMethod inputMethod;
    EditText editor;
    KeyboardView view;

    /** An activity whose EditText has focus, and Keyboard02 bound to it and shown. */
    static Keyboard02Example start() {
        Keyboard02Example host = new Keyboard02Example();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        host.editor = new EditText(activity);
        activity.setContentView(host.editor);
        host.editor.requestFocus();
        ShadowViewRootImpl root = Shadow.extract(host.editor.getViewRootImpl());
        // Gives the window focus as well, since a focused view alone does not make the activity's
        // window count as focused.
        root.callWindowFocusChanged(true);

        host.service = Robolectric.buildService(Keyboard02.class).create().get();
        host.inputMethod = host.service.onCreateInputMethodInterface();
        // Gives the service's soft input window a binder token, which the window needs before it
        // can be shown.
        ReflectionHelpers.callInstanceMethod(host.service.getWindow(), "setToken",
                ClassParameter.from(IBinder.class, new Binder()));
        EditorInfo info = new EditorInfo();
        // Binds the service to the editor's own input connection, so committed text and key events
        // land in the EditText.
        host.inputMethod.startInput(host.editor.onCreateInputConnection(info), info);
        host.show();
        return host;
    }

    /** Shows the keyboard as the system does, and finds its KeyboardView in the window. */
    void show() {
        inputMethod.showSoftInput(InputMethod.SHOW_EXPLICIT, null);
        // Runs the work that showing the input posts to the main looper, so the window and its
        // KeyboardView exist before the lookup.
        ShadowLooper.idleMainLooper();
        view = service.getWindow().getWindow().getDecorView().findViewById(R.id.keyboard);
    }

    /** Touches the key of this code on the shown keyboard, down then up at its centre. */
    void press(int code) {
        // Matches only each key's first code, and the first such key wins.
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                // Key coordinates are relative to the keyboard inside the view's padding, so
                // padding is added; a key at x 0 and width 100 with left padding 0 is touched at x
                // 50.
                float x = view.getPaddingLeft() + key.x + key.width / 2f;
                float y = view.getPaddingTop() + key.y + key.height / 2f;
                long now = SystemClock.uptimeMillis();
                view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                // Lets the view's posted key handling reach the service before the caller inspects
                // the editor.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new IllegalArgumentException("No key " + code + " on the " + shown() + " keyboard");
    }

    /** The shown keyboard's name, told by a key that only it holds. */
    String shown() {
        // The first key holding any of the three codes decides, so each code must sit on only one
        // keyboard.
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == 'a') return "main";
            if (key.codes[0] == 'A') return "sub";
            if (key.codes[0] == '0') return "numbers";
        }
        return "unknown";
    }

    @Test
    public void run() {
        Keyboard02Example host = start();
        // With no -Dkeys the property is empty and splits to a single empty string, which is
        // skipped; a value that is not an integer throws NumberFormatException.
        for (String code : System.getProperty("keys", "").split(",")) {
            if (code.isEmpty()) continue;
            host.press(Integer.parseInt(code.trim()));
            System.out.println(code + ": " + host.shown() + " keyboard, editor \""
                    + host.editor.getText() + "\"");
        }
    }
}
