package v0;

import android.content.Context;
import androidx.fragment.app.Fragment;

/** androidx.fragment.app.Fragment under the name the files extend; I() is requireContext(). */
public abstract class u_2 extends Fragment {
    public final Context I() {
        return requireContext();
    }
}
