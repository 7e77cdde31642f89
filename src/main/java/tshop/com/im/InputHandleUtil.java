package tshop.com.im;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps the chat input above the soft keyboard on screens whose window is not resized for it
 * (translucent status bar): the root gets a bottom padding of the keyboard's height.
 */
public class InputHandleUtil {

    /**
     * @param scrollView may be null; scrolled by the keyboard's height when it opens
     * @param focusView  may be null; brought on screen when the keyboard opens
     */
    public void handleInputView(final ViewGroup root, final View scrollView, final View focusView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int[] location = new int[2];
            root.getLocationOnScreen(location);
            int hidden = location[1] + root.getHeight() - visible.bottom;
            int keyboard = hidden > root.getRootView().getHeight() / 4 ? hidden : 0;
            if (root.getPaddingBottom() == keyboard) {
                return;
            }
            root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), keyboard);
            if (keyboard > 0) {
                root.post(() -> {
                    if (scrollView != null) {
                        scrollView.scrollBy(0, keyboard);
                    }
                    if (focusView != null) {
                        focusView.requestRectangleOnScreen(new Rect(0, 0, focusView.getWidth(), focusView.getHeight()));
                    }
                });
            }
        });
    }
}
