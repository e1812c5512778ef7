package app.ui;

import com.google.gson.reflect.TypeToken;

/**
 * Carries a generic list type for Gson, which a plain Class cannot express.
 */
public final class QuestionListTypeToken extends TypeToken {
}
