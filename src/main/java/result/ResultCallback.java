package result;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * androidx.activity.result.ActivityResultCallback for StartActivityForResult under the name the
 * decompiled files implement: the result arrives in onResult as a LaunchResult.
 */
public interface ResultCallback extends ActivityResultCallback<ActivityResult> {
    void onResult(Object result);

    @Override
    default void onActivityResult(ActivityResult result) {
        onResult(new LaunchResult(result));
    }
}
