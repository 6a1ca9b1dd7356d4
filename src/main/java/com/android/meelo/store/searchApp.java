/*
 * Shows a search text field and, when Enter is pressed, puts a searchFragment built from the typed
 * text into the search_app_fragment container, then hides the field and the soft keyboard.
 * onCreate must set the layout before it looks up the field, and only then wires the key handler
 * through searchTextDisplay(true). A nested spinner fragment draws a centred progress bar.
 * testError stacks an error fragment and that spinner in the same container, then after a delay
 * removes the spinner and fills in the error content.
 */
package com.android.meelo.store;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class searchApp extends FragmentActivity {
    /**
     * Pixel size of the spinner, applied only when its container is a FrameLayout.
     */
    private static final int SPINNER_WIDTH = 100;
    private static final int SPINNER_HEIGHT = 100;
    /**
     * Milliseconds testError waits before it removes the spinner and sets the error content.
     */
    private static final int TIMER_DELAY = 3000;

    private ErrorFragment mErrorFragment;
    private SpinnerFragment mSpinnerFragment;
    private EditText appSearchText;

    /**
     * With true, wires the Enter handler, makes the field visible and focuses it; with false,
     * clears the text and hides the field while keeping its space in the layout. Any exception
     * from either branch is caught and ignored, so the field stays in whatever state it had
     * reached.
     */
    private void searchTextDisplay(boolean show) {
        try {
            if (show) {
                appSearchText.setImeOptions(EditorInfo.IME_ACTION_SEND);
                appSearchText.setOnKeyListener((v, keyCode, event) -> {
                    // Only the key-down of Enter acts, so the key-up of the same press does not
                    // run a second search; returning true consumes the event.
                    if (  (KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        String SearchText = appSearchText.getText().toString();
                        // commitNow applies the replacement at once instead of queuing it, and it
                        // replaces whatever fragment the container already holds.
                        getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.search_app_fragment,
                                    new searchFragment(SearchText))
                            .commitNow();
                        // GONE removes the field from the layout, and only searchTextDisplay(true)
                        // shows it again.
                        appSearchText.setVisibility(View.GONE);
                        hideInput();
                        return true;
                    }
                    return false;
                });
                appSearchText.setVisibility(View.VISIBLE);
                appSearchText.requestFocus();
            } else {
                appSearchText.setText("");
                appSearchText.setVisibility(View.INVISIBLE);
            }
        } catch(Exception e){}
    }

    /**
     * Focus is requested first because the soft input is shown for the focused view; SHOW_IMPLICIT
     * only asks, and the system may decline.
     */
    private void showInput(final EditText ed) {
        ed.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(ed, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window's decor has not been created yet, and in that
        // case no keyboard is hidden.
        View v = this.getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the lookup finds no field.
        setContentView(R.layout.search_app_activity);

        appSearchText = findViewById(R.id.appSearchText);

        searchTextDisplay(true);
    }

    private void testError() {
        mErrorFragment = new ErrorFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.search_app_fragment, mErrorFragment)
                .commit();

        mSpinnerFragment = new SpinnerFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.search_app_fragment, mSpinnerFragment)
                .commit();

        // The delayed task removes the spinner, which leaves the error fragment visible, and only
        // then calls setErrorContent on it.
        new Handler().postDelayed(
                () -> {
                    getSupportFragmentManager().beginTransaction()
                            .remove(mSpinnerFragment)
                            .commit();
                    mErrorFragment.setErrorContent();
                },
                TIMER_DELAY);
    }

    public static class SpinnerFragment extends Fragment {
        @Override
        public View onCreateView(
                LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ProgressBar progressBar = new ProgressBar(container.getContext());
            // Only a FrameLayout container gets the fixed, centred size; in any other container
            // the progress bar keeps the parameters that container gives it.
            if (container instanceof FrameLayout) {
                FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(SPINNER_WIDTH, SPINNER_HEIGHT, Gravity.CENTER);
                progressBar.setLayoutParams(layoutParams);
            }
            return progressBar;
        }
    }
}
