/*
 * Handles three buttons on the personality summary screen, chosen by the kind fixed at
 * construction. Kind 0 draws a 1080 by 1920 personality card from the activity's personality
 * vector, writes it as a PNG into the app cache and offers it through a share chooser. Kind 1
 * reopens the counselor chat for the current session, and every other kind ends the session in a
 * coroutine tied to the activity's lifecycle. All three read activity state such as
 * personalityVector and sessionId at click time.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleOwnerKt;

import com.norrenex.app.CounselorChatActivity;
import com.norrenex.app.PersonalitySummaryActivity;
import com.norrenex.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PersonalityCardClickListener implements View.OnClickListener {
    public final int kind;
    public final PersonalitySummaryActivity activity;

    public PersonalityCardClickListener(PersonalitySummaryActivity personalitySummaryActivity, int kind) {
        this.kind = kind;
        this.activity = personalitySummaryActivity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        PersonalitySummaryActivity personalitySummaryActivity = this.activity;
        // Any kind other than 0 and 1 runs the end-session branch, so a new button needs its own
        // case.
        switch (kind) {
            case 0: {
                int zero = PersonalitySummaryActivity.ZERO;
                Intrinsics.checkNotNullParameter(personalitySummaryActivity, "this$0");
                // Render a shareable personality card image
                Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
                Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
                // The canvas draws straight into the bitmap, so everything below lands in the
                // shared image. Coordinates are pixels from the top left.
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.parseColor("#1A1A2E"));
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                // -1 is opaque white as an ARGB int. The brand colour set just after replaces it
                // before the title is drawn.
                paint.setColor(-1);
                paint.setTextSize(48.0f);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setColor(Color.parseColor("#C2185B"));
                canvas.drawText("PulseMatch", 80.0f, 120.0f, paint);
                paint.setTextSize(64.0f);
                paint.setColor(-1);
                canvas.drawText("나의 성격 카드", 80.0f, 240.0f, paint);
                paint.setColor(Color.parseColor("#C2185B"));
                paint.setStrokeWidth(4.0f);
                // The divider runs from x 80 to x 1000, which leaves the same 80-pixel margin on
                // both sides of the 1080-pixel width.
                canvas.drawLine(80.0f, 280.0f, 1080 - 80.0f, 280.0f, paint);
                // This is the baseline of the first layer row. Each drawn row moves it down 100
                // pixels, so the five labelled layers fill at most y 380 to 780, well above the
                // footer at 1800.
                float rowY = 380.0f;
                // Layers shown on the card, with their display labels
                Map labels = MapsKt.mapOf(new Pair("L01_extraversion", "외향성"), new Pair("L02_stress_coping", "스트레스 대처"), new Pair("L03_conflict_style", "갈등 스타일"), new Pair("L04_attachment", "애착 유형"), new Pair("L08_love_language", "사랑의 언어"));
                Map vector = personalitySummaryActivity.personalityVector;
                if (vector != null) {
                    // Rows follow the vector's own iteration order. Keys without a label in the
                    // map above are skipped.
                    for (Map.Entry entry : (Set<Map.Entry>) vector.entrySet()) {
                        String key = (String) entry.getKey();
                        Object value = entry.getValue();
                        String label = (String) labels.get(key);
                        if (label != null) {
                            String valueText;
                            // A map value shows its "label" entry, falls back to "primary", and
                            // otherwise shows an empty string.
                            if (value instanceof Map) {
                                Map valueMap = (Map) value;
                                Object labelValue = valueMap.get("label");
                                if (labelValue == null) {
                                    labelValue = valueMap.get("primary");
                                }
                                if (labelValue == null) {
                                    labelValue = "";
                                }
                                valueText = labelValue.toString();
                            } else if (value instanceof Number) {
                                // Numbers are read as fractions and truncated, not rounded: 0.736
                                // becomes 73% and 1.0 becomes 100%.
                                valueText = ((int) (((Number) value).doubleValue() * 100)) + "%";
                            } else {
                                valueText = value.toString();
                            }
                            // Empty text, such as a map with neither "label" nor "primary", draws
                            // no row and does not advance rowY, so no gap is left.
                            if (valueText.length() > 0) {
                                paint.setTextSize(36.0f);
                                paint.setColor(Color.parseColor("#AAAAAA"));
                                paint.setTypeface(Typeface.DEFAULT);
                                canvas.drawText(label, 80.0f, rowY, paint);
                                paint.setTextSize(44.0f);
                                paint.setColor(-1);
                                paint.setTypeface(Typeface.DEFAULT_BOLD);
                                canvas.drawText(valueText, 400.0f, rowY, paint);
                                rowY += 100.0f;
                            }
                        }
                    }
                }
                paint.setTextSize(32.0f);
                paint.setColor(Color.parseColor("#666666"));
                paint.setTypeface(Typeface.DEFAULT);
                // The footer baseline sits 120 pixels above the bottom edge, at y 1800.
                canvas.drawText("PulseMatch에서 나의 운명의 상대를 찾아보세요", 80.0f, 1920 - 120.0f, paint);
                try {
                    // The result of mkdirs is ignored. If the folder cannot be made, opening the
                    // stream throws and the catch below shows a failure toast.
                    File dir = new File(personalitySummaryActivity.getCacheDir(), "shared_images");
                    dir.mkdirs();
                    // The file name is the same every time, so each new card overwrites the last
                    // one instead of filling the cache.
                    File file = new File(dir, "personality_card.png");
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    } catch (Throwable th) {
                        // On a write failure the stream is closed with the error attached, and the
                        // error then goes on to the outer catch. On success the stream is closed
                        // before the file is handed out.
                        CloseableKt.closeFinally(fileOutputStream, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(fileOutputStream, null);
                    // The authority is the package name plus ".fileprovider" and must match a
                    // FileProvider that covers this cache folder. Otherwise getUriForFile throws
                    // and the share ends in the toast.
                    Uri uri = FileProvider.getUriForFile(personalitySummaryActivity, personalitySummaryActivity.getPackageName() + ".fileprovider", file);
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("image/png");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    intent.putExtra("android.intent.extra.TEXT", "PulseMatch에서 나의 성격을 분석해봤어요! 나도 해보기: https://pulsematch.example");
                    // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read
                    // the content URI without file access of its own.
                    intent.addFlags(1);
                    personalitySummaryActivity.startActivity(Intent.createChooser(intent, personalitySummaryActivity.getString(R.string.share_title)));
                    return;
                } catch (Exception e) {
                    Toast.makeText(personalitySummaryActivity, "공유에 실패했습니다: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            case 1: {
                int zero = PersonalitySummaryActivity.ZERO;
                Intrinsics.checkNotNullParameter(personalitySummaryActivity, "this$0");
                Intent resumeIntent = new Intent(personalitySummaryActivity, CounselorChatActivity.class);
                // The extra is added even when sessionId is null.
                resumeIntent.putExtra("resume_session_id", personalitySummaryActivity.sessionId);
                personalitySummaryActivity.startActivity(resumeIntent);
                // Finishing the summary removes it from the back stack, so pressing back in the
                // chat does not return here.
                personalitySummaryActivity.finish();
                return;
            }
            default: {
                int zero = PersonalitySummaryActivity.ZERO;
                Intrinsics.checkNotNullParameter(personalitySummaryActivity, "this$0");
                String sessionId = personalitySummaryActivity.sessionId;
                // With no session id the click does nothing, not even the loading state.
                if (sessionId != null) {
                    personalitySummaryActivity.setLoading(true);
                    // The job runs in the activity's lifecycle scope, so it is cancelled if the
                    // activity is destroyed first. endSessionJob gets the sessionId captured above
                    // rather than reading the field again.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(personalitySummaryActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> EndSessionJobKt.endSessionJob(scope, personalitySummaryActivity, sessionId, continuation));
                    return;
                }
                return;
            }
        }
    }
}
