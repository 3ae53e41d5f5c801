/*
 * Checks Keyboard02 through Robolectric: that the package lists it as the only input method
 * service, and, through Keyboard02Example, how key presses change the editor's text and cursor and
 * which keyboard is shown. Every test but the first starts a fresh host, so no state is shared
 * between them.
 */
package com.fc2.web.etuc.keyboard34;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Keyboard02Test {

    @Test
    public void isListedAsAKeyboard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(
                new Intent("android.view.InputMethod"), PackageManager.GET_META_DATA);
        // The intent action is the one the system uses to find input methods; exactly one service
        // must answer it, protected by the bind permission.
        assertEquals(1, found.size());
        assertEquals(Keyboard02.class.getName(), found.get(0).serviceInfo.name);
        assertEquals("android.permission.BIND_INPUT_METHOD", found.get(0).serviceInfo.permission);
        InputMethodInfo info = new InputMethodInfo(context, found.get(0));
        assertEquals(context.getString(R.string.app_name),
                info.loadLabel(context.getPackageManager()).toString());
    }

    @Test
    public void opensOnTheMainKeyboardEachTimeItsViewIsMade() {
        Keyboard02Example host = Keyboard02Example.start();
        assertTrue(host.view.isShown());
        assertEquals("main", host.shown());
        // Moves off the main keyboard first, so the check after rebuilding proves the new view
        // starts on main rather than keeping the old state.
        host.press(-1);
        host.service.setInputView(host.service.onCreateInputView());
        host.show();
        assertEquals("main", host.shown());
    }

    @Test
    public void typesLettersDigitsAndPunctuationAsKeyEvents() {
        // After the letters and punctuation, -2 switches to the numbers keyboard for 7, +, [ and
        // ].
        Keyboard02Example host = pressing(97, 122, 44, 46, -2, 55, 43, 91, 93);
        assertEquals("az,.7+[]", host.editor.getText().toString());
    }

    @Test
    public void shiftTogglesTheSubKeyboardForCapitals() {
        Keyboard02Example host = pressing(-1);
        assertEquals("sub", host.shown());
        host.press(81);
        host.press(-1);
        assertEquals("main", host.shown());
        assertEquals("Q", host.editor.getText().toString());
    }

    @Test
    public void shiftDoesNothingOnTheNumbersKeyboard() {
        Keyboard02Example host = pressing(-2);
        // Calls onKey directly rather than press, so the check does not rely on the numbers
        // keyboard having a -1 key.
        host.service.onKey(-1, new int[] {-1});
        assertEquals("numbers", host.shown());
    }

    @Test
    public void commitsSymbolsArrowsSuperscriptsAndSubscripts() {
        // 8594, 178 and 8339 come out as U+2192, U+00B2 and U+2093, the code points themselves
        // committed as text.
        Keyboard02Example host = pressing(-2, 39, 8594, 178, 8339);
        assertEquals("'\u2192\u00b2\u2093", host.editor.getText().toString());
        // An editor with no input connection, as a view that makes none gives.
        host.inputMethod.startInput(null, new EditorInfo());
        // With no connection the symbol key must not throw, and -2 must still move numbers on to
        // sub.
        host.press(39);
        host.press(-2);
        assertEquals("sub", host.shown());
    }

    @Test
    public void editsWithSpaceEnterDeleteAndTheCursorKeys() {
        Keyboard02Example host = pressing(97, 98, 32, 99, 10);
        assertEquals("ab c\n", host.editor.getText().toString());
        host.press(-5);
        host.press(-2);
        // Code 1 moves the cursor one left: from the end of "ab c" to before c, so the next delete
        // removes the space and leaves the cursor at 2.
        host.press(1);
        host.press(-5);
        assertEquals("abc", host.editor.getText().toString());
        assertEquals(2, host.editor.getSelectionStart());
    }

    @Test
    public void deleteInAnEmptyFieldLeavesItEmpty() {
        // Delete with nothing before the cursor must not throw or change the text.
        assertEquals("", pressing(-5).editor.getText().toString());
    }

    @Test
    public void modeChangeCyclesMainNumbersSub() {
        Keyboard02Example host = pressing(-2);
        assertEquals("numbers", host.shown());
        host.press(-2);
        assertEquals("sub", host.shown());
        host.press(-2);
        assertEquals("main", host.shown());
    }

    /**
     * Starts a new host and presses the codes in the given order.
     */
    private static Keyboard02Example pressing(int... codes) {
        Keyboard02Example host = Keyboard02Example.start();
        for (int code : codes) {
            host.press(code);
        }
        return host;
    }
}
