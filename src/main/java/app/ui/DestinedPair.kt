package app.ui

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * One destined pair from `reunion/destined`: the partner's nickname, MBTI and Enneagram,
 * compatibility and traits, and the pair's accept state ("pending", "waiting" or "mutual").
 */
data class DestinedPair(
    val pairId: Int,
    val partnerNickname: String,
    val score: Int,
    val mbti: String?,
    val enneagram: String?,
    val traitNames: List<String>,
    val traitScores: List<Int>,
    val state: String?
) {
    companion object {
        /**
         * Missing keys and JSON null both give null instead of throwing.
         */
        private fun JsonObject.str(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString

        /** Reads the `pairs` list of the reply's data; anything else gives no pairs. */
        fun listFrom(data: JsonElement?): List<DestinedPair> {
            // Data that is not an object, or a "pairs" entry that is not an array, yields an empty
            // list rather than an error.
            val pairs = data?.takeIf { it.isJsonObject }?.asJsonObject?.get("pairs")
                ?.takeIf { it.isJsonArray }?.asJsonArray ?: return emptyList()
            // Entries that are not objects are skipped, so the result can be shorter than the
            // array.
            return pairs.filter { it.isJsonObject }.map { element ->
                val pair = element.asJsonObject
                // traitNames and traitScores are built from the same filtered list, so index i in
                // both refers to the same trait.
                val traits = pair.get("traits")?.takeIf { it.isJsonArray }?.asJsonArray
                    ?.filter { it.isJsonObject }?.map { it.asJsonObject } ?: emptyList()
                DestinedPair(
                    pairId = pair.get("pair_id").asInt,
                    partnerNickname = pair.str("partner_nickname") ?: "",
                    score = pair.get("compatibility")?.takeIf { !it.isJsonNull }?.asInt ?: 0,
                    mbti = pair.str("mbti"),
                    enneagram = pair.str("enneagram"),
                    traitNames = traits.map { it.str("name") ?: "" },
                    traitScores = traits.map { it.get("score")?.takeIf { s -> !s.isJsonNull }?.asInt ?: 0 },
                    state = pair.str("state")
                )
            }
        }
    }
}
