/*
 * Supplies a value on demand through a no-argument invoke, and kind chooses the result. Kind 0
 * treats source as the beat send screen and returns a list of its four fun-option strings, read
 * from string resources at call time. Every other kind returns source itself, unchanged.
 */
package app.ui;

import com.norrenex.app.BeatSendActivity;
import com.norrenex.app.R;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BeatFunOptionsProvider extends Lambda<Object> implements Function0<Object> {
    public final int kind;
    public final Object source;

    public BeatFunOptionsProvider(Object source, int kind) {
        super(0);
        this.kind = kind;
        this.source = source;
    }

    /** The fun-fact options of the given send screen (kind 0). */
    public BeatFunOptionsProvider(Object source) {
        this(source, 0);
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0:
                // The cast throws ClassCastException when kind is 0 but source is not a
                // BeatSendActivity.
                BeatSendActivity beatSendActivity = (BeatSendActivity) source;
                String[] options = new String[4];
                options[0] = beatSendActivity.getString(R.string.beat_fun1);
                options[1] = beatSendActivity.getString(R.string.beat_fun2);
                options[2] = beatSendActivity.getString(R.string.beat_fun3);
                options[3] = beatSendActivity.getString(R.string.beat_fun4);
                return ArraysKt.asList(options);
            default:
                return source;
        }
    }
}
