package activityresult;

import android.content.Intent;
import androidx.activity.result.ActivityResult;

/** androidx.activity.result.ActivityResult as the decompiled files read it (resultCode, data). */
public final class ResultPayload {
    public final int resultCode;
    public final Intent data;

    public ResultPayload(ActivityResult result) {
        this.resultCode = result.getResultCode();
        this.data = result.getData();
    }
}
