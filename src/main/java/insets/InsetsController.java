package insets;

import android.view.View;
import android.view.Window;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/** androidx.core WindowInsetsControllerCompat as the decompiled files use it (impl.showIme()). */
public final class InsetsController {
    public final Impl impl;

    public InsetsController(Window window, View view) {
        this(new WindowInsetsControllerCompat(window, view));
    }

    InsetsController(WindowInsetsControllerCompat controller) {
        this.impl = new Impl(controller);
    }

    public static final class Impl {
        private final WindowInsetsControllerCompat controller;

        Impl(WindowInsetsControllerCompat controller) {
            this.controller = controller;
        }

        /** show(WindowInsetsCompat.Type.ime()) */
        public void showIme() {
            this.controller.show(WindowInsetsCompat.Type.ime());
        }
    }
}
