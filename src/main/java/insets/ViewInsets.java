package insets;

import android.view.View;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/** androidx.core ViewCompat.getWindowInsetsController under the name the decompiled files use. */
public final class ViewInsets {
    private ViewInsets() {
    }

    public static InsetsController getInsetsController(View view) {
        WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(view);
        return controller != null ? new InsetsController(controller) : null;
    }
}
