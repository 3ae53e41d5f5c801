/*
 * Turns on-screen key presses into text or simulated key events for the focused editor, and
 * switches among three key layouts. The framework first calls onInitializeInterface, which builds
 * the three Keyboard objects, and then onCreateInputView, which inflates the KeyboardView,
 * registers this service as its listener and shows the main layout. Each press then arrives in
 * onKey. It either commits a string through the InputConnection or sends a down/up key event, and
 * afterwards handles the shift and mode-change codes by swapping layouts. Layouts are told apart
 * by object identity, so the three fields must keep the same instances for the life of the
 * service.
 */
package com.fc2.web.etuc.keyboard34;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;

/**
 * Serves both as the input method and as the listener for its own KeyboardView, so every key press
 * is routed back to onKey.
 */
public class Keyboard02 extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener {

    /**
     * Stays null until onCreateInputView runs, which is why handleShift and the mode-change branch
     * check it first.
     */
    private KeyboardView mInputView;
    /**
     * Compared by reference against mInputView.getKeyboard(), so replacing any of the three
     * instances breaks layout switching.
     */
    private Keyboard kb_main;
    private Keyboard kb_num;
    private Keyboard kb_sub;

    @Override
    public void onInitializeInterface(){

        // Runs before onCreateInputView, so kb_main is already built when the view is given its
        // first keyboard.
        kb_main = new Keyboard(this, R.xml.keyboard_qwerty);
        kb_num = new Keyboard(this, R.xml.keyboard_numbers);
        kb_sub = new Keyboard(this, R.xml.keyboard_sub);

    }

    /**
     * Toggles only between the main and sub layouts. When the numbers layout is showing, neither
     * branch matches and a shift press does nothing.
     */
    private void handleShift() {
        if( mInputView != null ){
            Keyboard kb_now = mInputView.getKeyboard();
            if( kb_now == kb_main ){
                // The main keyboard is left unshifted, so it never shows uppercase labels for its
                // lowercase keys, however the user returns to it.
                kb_main.setShifted(false);
                // The layout being swapped in is also set unshifted, so whichever way the user
                // switches, both layouts end up unshifted.
                mInputView.setKeyboard(kb_sub);
                kb_sub.setShifted(false);
            } else if( kb_now == kb_sub) {
                kb_sub.setShifted(false);
                mInputView.setKeyboard(kb_main);
                kb_main.setShifted(false);
            }
        }
    }

    @Override
    public View onCreateInputView() {
        // Inflated with no parent. The cast requires the root element of the main layout to be a
        // KeyboardView.
        mInputView = (KeyboardView) getLayoutInflater().inflate(R.layout.main, null);
        mInputView.setOnKeyboardActionListener(this);
        // Each newly created input view starts on the main layout, whichever layout was showing
        // before.
        mInputView.setKeyboard(kb_main);
        return mInputView;
    }

    /**
     * These callbacks are required by the listener interface and do nothing. Keys that deliver
     * text through onText therefore insert nothing.
     */
    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void swipeUp() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void onText(CharSequence text) {
    }

    /**
     * Characters reach the editor in two ways: commitText inserts the string directly, while
     * sendDownUpKeyEvents simulates a key being pressed and released and lets the editor interpret
     * it. The layout switching after the switch statement still runs when no connection is bound.
     */
    @Override public void onKey(int primaryCode, int[] keyCodes) {
        // getCurrentInputConnection returns null when no input connection is bound. Then no key
        // reaches an editor, but shift and mode change below still switch keyboards.
        InputConnection ic = getCurrentInputConnection();

        // Codes with no case, including the negative shift and mode-change codes, fall to the
        // default branch and insert nothing.
        if (ic != null) switch (primaryCode) {
            // KEYCODE_DELETE is a negative code from the layout, which becomes a KEYCODE_DEL event
            // that the editor applies as a backspace.
            case Keyboard.KEYCODE_DELETE: // DELETE
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                break;
            // A new cursor position of 1 puts the cursor just after the inserted text, so typing
            // continues from there.
            case 39 : //'
                ic.commitText("'", 1);
                break;
            case 40 : //(
                ic.commitText("(", 1);
                break;
            case 41 : //)
                ic.commitText(")", 1);
                break;
            case 34 : //"
                ic.commitText("\"", 1);
                break;
            case 123 : //{
                ic.commitText("{", 1);
                break;
            case 125 : //}
                ic.commitText("}", 1);
                break;
            case 63 : //?
                ic.commitText("?", 1);
                break;
            case 33 : //!
                ic.commitText("!", 1);
                break;
            case 10:
                // Code 10 is the newline character. Sending it as an Enter key event lets the
                // editor decide whether to break the line or run its action.
                sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER);
                break;
            case 32:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_SPACE);
                break;
            case 43:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_PLUS);
                break;
            case 44:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_COMMA);
                break;
            case 46:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_PERIOD);
                break;
            case 91:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_LEFT_BRACKET);
                break;
            case 93:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_RIGHT_BRACKET);
                break;
            //数字関連
            case 48:
                // Codes 48 to 57 are the characters '0' to '9' and map in order onto KEYCODE_0 to
                // KEYCODE_9. For example 53 ('5') sends KEYCODE_5.
                sendDownUpKeyEvents(KeyEvent.KEYCODE_0);
                break;
            case 49:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_1);
                break;
            case 50:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_2);
                break;
            case 51:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_3);
                break;
            case 52:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_4);
                break;
            case 53:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_5);
                break;
            case 54:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_6);
                break;
            case 55:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_7);
                break;
            case 56:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_8);
                break;
            case 57:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_9);
                break;

            //矢印関連
            case 1:
                // Codes 1 to 4 are not printable characters. They move the cursor left, right, up
                // and down with D-pad events.
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
                break;
            case 2:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
                break;
            case 3:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_UP);
                break;
            case 4:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_DOWN);
                break;
            case 8594 :
                // For the arrow symbols the key code is the symbol's code point: 8594 is 0x2192,
                // so the committed string is that same character.
                ic.commitText("\u2192", 1);
                break;
            case 8593 :
                ic.commitText("\u2191", 1);
                break;
            case 8595 :
                ic.commitText("\u2193", 1);
                break;

            case 8644 :
                // 8644 is 0x21C4, so here too the code and the committed character match.
                ic.commitText("\u21c4", 1);
                break;

            default:
                // Java does not care where default sits among the cases. Any unmatched code lands
                // here and inserts nothing.
                break;
            case 8304:
                // Superscripts follow the same code-point rule. 8304 is 0x2070, and 178, 179 and
                // 185 are 0xB2, 0xB3 and 0xB9, while 4 to 9 and the signs sit at 0x2074 to 0x207F.
                // Codes 8305 to 8307 have no case and insert nothing.
                ic.commitText("\u2070", 1);
                break;
            case 178:
                ic.commitText("\u00b2", 1);
                break;
            case 179:
                ic.commitText("\u00b3", 1);
                break;
            case 185:
                ic.commitText("\u00b9", 1);
                break;
            case 8308:
                ic.commitText("\u2074", 1);
                break;
            case 8309:
                ic.commitText("\u2075", 1);
                break;
            case 8310:
                ic.commitText("\u2076", 1);
                break;
            case 8311:
                ic.commitText("\u2077", 1);
                break;
            case 8312:
                ic.commitText("\u2078", 1);
                break;
            case 8313:
                ic.commitText("\u2079", 1);
                break;
            case 8314:
                ic.commitText("\u207a", 1);
                break;
            case 8315:
                ic.commitText("\u207b", 1);
                break;
            case 8316:
                ic.commitText("\u207c", 1);
                break;
            case 8317:
                ic.commitText("\u207d", 1);
                break;
            case 8318:
                ic.commitText("\u207e", 1);
                break;
            case 8319:
                ic.commitText("\u207f", 1);
                break;
            case 8320:
                // Subscripts run from 8320 (0x2080) to 8334 (0x208E), followed by the single code
                // 8339 (0x2093). The codes in between have no case.
                ic.commitText("\u2080", 1);
                break;
            case 8321:
                ic.commitText("\u2081", 1);
                break;
            case 8322:
                ic.commitText("\u2082", 1);
                break;
            case 8323:
                ic.commitText("\u2083", 1);
                break;
            case 8324:
                ic.commitText("\u2084", 1);
                break;
            case 8325:
                ic.commitText("\u2085", 1);
                break;
            case 8326:
                ic.commitText("\u2086", 1);
                break;
            case 8327:
                ic.commitText("\u2087", 1);
                break;
            case 8328:
                ic.commitText("\u2088", 1);
                break;
            case 8329:
                ic.commitText("\u2089", 1);
                break;
            case 8330:
                ic.commitText("\u208a", 1);
                break;
            case 8331:
                ic.commitText("\u208b", 1);
                break;
            case 8332:
                ic.commitText("\u208c", 1);
                break;
            case 8333:
                ic.commitText("\u208d", 1);
                break;
            case 8334:
                ic.commitText("\u208e", 1);
                break;
            case 8339:
                ic.commitText("\u2093", 1);
                break;

            //asc=65~90
            case 65: //A
                // Uppercase letters are committed as text rather than sent as key events, so they
                // need no shift meta state. Code 65 commits "A", and so on up to 90 for "Z".
                ic.commitText("A", 1);
                break;
            case 66: //B
                ic.commitText("B", 1);
                break;
            case 67: //C
                ic.commitText("C", 1);
                break;
            case 68: //D
                ic.commitText("D", 1);
                break;
            case 69: //E
                ic.commitText("E", 1);
                break;
            case 70: //F
                ic.commitText("F", 1);
                break;
            case 71: //G
                ic.commitText("G", 1);
                break;
            case 72: //H
                ic.commitText("H", 1);
                break;
            case 73: //I
                ic.commitText("I", 1);
                break;
            case 74: //J
                ic.commitText("J", 1);
                break;
            case 75: //K
                ic.commitText("K", 1);
                break;
            case 76: //L
                ic.commitText("L", 1);
                break;
            case 77: //M
                ic.commitText("M", 1);
                break;
            case 78: //N
                ic.commitText("N", 1);
                break;
            case 79: //O
                ic.commitText("O", 1);
                break;
            case 80: //P
                ic.commitText("P", 1);
                break;
            case 81: //Q
                ic.commitText("Q", 1);
                break;
            case 82: //R
                ic.commitText("R", 1);
                break;
            case 83: //S
                ic.commitText("S", 1);
                break;
            case 84: //T
                ic.commitText("T", 1);
                break;
            case 85: //U
                ic.commitText("U", 1);
                break;
            case 86: //V
                ic.commitText("V", 1);
                break;
            case 87: //W
                ic.commitText("W", 1);
                break;
            case 88: //X
                ic.commitText("X", 1);
                break;
            case 89: //Y
                ic.commitText("Y", 1);
                break;
            case 90: //Z
                ic.commitText("Z", 1);
                break;

            //asc=97~122
            case 97: //a
                // Lowercase letters are sent as plain KEYCODE_A to KEYCODE_Z events with no meta
                // state, which the editor turns into lowercase characters. Code 97 ('a') sends
                // KEYCODE_A.
                sendDownUpKeyEvents(KeyEvent.KEYCODE_A);
                break;
            case 98: //b
                sendDownUpKeyEvents(KeyEvent.KEYCODE_B);
                break;
            case 99: //c
                sendDownUpKeyEvents(KeyEvent.KEYCODE_C);
                break;
            case 100: //d
                sendDownUpKeyEvents(KeyEvent.KEYCODE_D);
                break;
            case 101: //e
                sendDownUpKeyEvents(KeyEvent.KEYCODE_E);
                break;
            case 102: //f
                sendDownUpKeyEvents(KeyEvent.KEYCODE_F);
                break;
            case 103: //g
                sendDownUpKeyEvents(KeyEvent.KEYCODE_G);
                break;
            case 104: //h
                sendDownUpKeyEvents(KeyEvent.KEYCODE_H);
                break;
            case 105: //i
                sendDownUpKeyEvents(KeyEvent.KEYCODE_I);
                break;
            case 106: //j
                sendDownUpKeyEvents(KeyEvent.KEYCODE_J);
                break;
            case 107: //k
                sendDownUpKeyEvents(KeyEvent.KEYCODE_K);
                break;
            case 108: //l
                sendDownUpKeyEvents(KeyEvent.KEYCODE_L);
                break;
            case 109: //m
                sendDownUpKeyEvents(KeyEvent.KEYCODE_M);
                break;
            case 110: //n
                sendDownUpKeyEvents(KeyEvent.KEYCODE_N);
                break;
            case 111: //o
                sendDownUpKeyEvents(KeyEvent.KEYCODE_O);
                break;
            case 112: //p
                sendDownUpKeyEvents(KeyEvent.KEYCODE_P);
                break;
            case 113: //q
                sendDownUpKeyEvents(KeyEvent.KEYCODE_Q);
                break;
            case 114: //r
                sendDownUpKeyEvents(KeyEvent.KEYCODE_R);
                break;
            case 115: //s
                sendDownUpKeyEvents(KeyEvent.KEYCODE_S);
                break;
            case 116: //t
                sendDownUpKeyEvents(KeyEvent.KEYCODE_T);
                break;
            case 117: //u
                sendDownUpKeyEvents(KeyEvent.KEYCODE_U);
                break;
            case 118: //v
                sendDownUpKeyEvents(KeyEvent.KEYCODE_V);
                break;
            case 119: //w
                sendDownUpKeyEvents(KeyEvent.KEYCODE_W);
                break;
            case 120: //x
                sendDownUpKeyEvents(KeyEvent.KEYCODE_X);
                break;
            case 121: //y
                sendDownUpKeyEvents(KeyEvent.KEYCODE_Y);
                break;
            case 122: //z
                sendDownUpKeyEvents(KeyEvent.KEYCODE_Z);
                break;

        }
        // Checked after the switch, so that switching layouts works even when
        // getCurrentInputConnection returned null.
        if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            handleShift();
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE && mInputView != null) {
            // cycles main -> numbers -> sub -> main
            Keyboard kb_now = mInputView.getKeyboard();
            // Any keyboard that is neither main nor numbers falls to the else branch and goes back
            // to main, including sub.
            Keyboard kb_next;
            if (kb_now == kb_main) {
                kb_next = kb_num;
            } else if (kb_now == kb_num) {
                kb_next = kb_sub;
            } else {
                kb_next = kb_main;
            }
            mInputView.setKeyboard(kb_next);
            // Only the sub layout is reset to unshifted on a mode change. The main and numbers
            // layouts keep whatever shift state they had.
            if(kb_next==kb_sub){
                kb_next.setShifted(false);
            }
        }
    }

}
