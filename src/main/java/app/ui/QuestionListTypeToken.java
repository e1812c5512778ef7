/*
 * Gson type token for List<CognitiveQuestion>, keeping the element type for deserialization.
 */
package app.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class QuestionListTypeToken extends TypeToken<List<CognitiveQuestion>> {
}
