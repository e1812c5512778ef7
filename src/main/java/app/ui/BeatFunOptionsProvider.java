package app.ui;

import com.norrenex.app.BeatSendActivity;
import com.norrenex.app.R;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Kind 0 builds the four beat_fun option strings in resource order; any other kind returns the
 * source object unchanged.
 */
public final class BeatFunOptionsProvider extends Lambda<Object> implements Function0<Object> {
    public final int kind;
    public final Object source;

    public BeatFunOptionsProvider(Object obj, int i) {
        super(0);
        this.kind = i;
        this.source = obj;
    }

    /** The fun-fact options of the given send screen (kind 0). */
    public BeatFunOptionsProvider(Object obj) {
        this(obj, 0);
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.source;
        switch (i) {
            case 0:
                BeatSendActivity beatSendActivity = (BeatSendActivity) obj;
                String[] options = new String[4];
                options[0] = beatSendActivity.getString(R.string.beat_fun1);
                options[1] = beatSendActivity.getString(R.string.beat_fun2);
                options[2] = beatSendActivity.getString(R.string.beat_fun3);
                options[3] = beatSendActivity.getString(R.string.beat_fun4);
                // Options stay in beat_fun1 to beat_fun4 order, so callers may rely on index
                // positions.
                return ArraysKt.asList(options);
            default:
                return obj;
        }
    }
}
