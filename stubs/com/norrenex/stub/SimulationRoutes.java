/*
 * Part of the plain stand-in for the NorreNex backend (see StubBackend): the endpoints for
 * destiny-simulation/*, verification/*, lifestyle/* and missions/verify-result/{userId}.
 * Where the real server runs its AI twins, this one answers plainly: a simulation runs once
 * ("running") and is done on the next status call, with the other registered users ranked by the
 * reunion routes' pair chemistry as its candidates (at most top_n); each scenario scores the share
 * of its own condition keys the pair answered alike. A verification belongs to a counselor
 * session; the twin predicts the option that matches the session user's layer the scenario tests.
 */
package com.norrenex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class SimulationRoutes {

    /** The lifestyle fields the suggestions cover, as the condition filter saves them. */
    private static final String[] LIFESTYLE_KEYS = {"exercise_freq", "exercise_types", "career_type",
            "income_level", "self_care", "love_speed", "meeting_freq", "dating_exp"};

    /** Scenario code, title and the condition keys the scenario weighs. */
    private static final String[][] SCENARIO_CODES = {
            {"DS01", "첫 만남의 설렘", "love_speed", "dating_exp", "self_care"},
            {"DS02", "가치관 대화", "religion_filter", "priority_1", "priority_2"},
            {"DS03", "감정적 위기", "priority_3", "meeting_freq", "love_speed"},
            {"DS04", "금전적 갈등", "career_type", "income_level", "priority_1"},
            {"DS05", "미래 계획", "marriage_filter", "children_filter", "children_plan"},
            {"DS06", "외부 압력", "religion_filter", "smoking_filter", "smoking_detail"},
            {"DS07", "신뢰 시험", "meeting_freq", "exercise_freq", "priority_2"}};

    /** Verification scenarios: id, layer, title, situation, emotional context, hot-state hint, options. */
    private static final String[][] VERIFY_SCENARIOS = {
            {"VS01", "L02_stress_coping", "마감 직전의 야근", "중요한 발표 전날 밤, 준비가 아직 절반도 안 됐어요.",
                    "피곤하고 초조한 상태예요.", "지친 상태에서는 평소와 다르게 반응할 수 있어요.",
                    "계획을 다시 세우고 하나씩 처리한다", "친구에게 전화해 마음을 털어놓는다", "일단 쉬고 내일 아침에 한다"},
            {"VS02", "L03_conflict_style", "약속에 늦은 연인", "연인이 연락도 없이 40분 늦게 도착했어요.",
                    "기다리는 동안 서운함이 쌓였어요.", "화가 난 순간의 첫 반응을 떠올려 보세요.",
                    "차분하게 왜 늦었는지 묻는다", "서운했다고 바로 말한다", "아무렇지 않은 척 넘어간다"},
            {"VS03", "L04_attachment", "답장이 없는 저녁", "연인이 반나절째 메시지에 답하지 않아요.",
                    "괜히 불안한 마음이 들어요.", "불안할 때 어떻게 행동하는지 생각해 보세요.",
                    "바쁜가 보다 하고 기다린다", "전화를 여러 번 걸어본다", "나도 연락을 하지 않는다"}};

    /** Per verification scenario, the layer value that picks each option, in option order. */
    private static final String[][] VERIFY_PICKS = {
            {"alone", "talk", "activity"}, {"cool_down", "direct", "accommodate"}, {"secure", "anxious", "avoidant"}};

    private static class Simulation {
        final String id = "sim-" + UUID.randomUUID();
        final int userId;
        final StubBackend.User partner;
        final int compatibility;

        Simulation(int userId, StubBackend.User partner, int compatibility) {
            this.userId = userId;
            this.partner = partner;
            this.compatibility = compatibility;
        }
    }

    private static class Batch {
        final int userId;
        final List<Simulation> simulations = new ArrayList<>();
        int polls;

        Batch(int userId) {
            this.userId = userId;
        }
    }

    private static class Verification {
        final String id = "ver-" + UUID.randomUUID();
        final String sessionId;
        final JsonArray corrections = new JsonArray();
        final JsonArray layers = new JsonArray();
        /** the option (1-based) the twin predicts per scenario */
        final int[] predicted = new int[VERIFY_SCENARIOS.length];
        int step;
        int matches;

        Verification(String sessionId) {
            this.sessionId = sessionId;
        }
    }

    private final Map<String, Batch> batches = new HashMap<>();
    private final Map<String, Simulation> simulations = new HashMap<>();
    private final Map<String, Verification> verifications = new HashMap<>();
    private final Map<Integer, JsonObject> lifestyles = new HashMap<>();

    SimulationRoutes(StubBackend backend) {
        // ── destiny simulation ──
        backend.route("POST destiny-simulation/start", call -> {
            StubBackend.User user = backend.userFor(call.token());
            int topN = call.integer("top_n", 5);
            Batch batch = new Batch(user.id);
            ReunionRoutes reunion = ReunionRoutes.of(backend);
            for (StubBackend.User other : backend.usersById.values()) {
                if (other.id != user.id) {
                    batch.simulations.add(new Simulation(user.id, other, reunion.chemistry(user.id, other.id)));
                }
            }
            batch.simulations.sort((a, b) -> b.compatibility - a.compatibility);
            batch.simulations.subList(Math.min(topN, batch.simulations.size()), batch.simulations.size()).clear();
            batch.simulations.forEach(sim -> simulations.put(sim.id, sim));
            if (batch.simulations.isEmpty()) {
                throw new StubBackend.Fail("NOT_FOUND");
            }
            String batchId = "batch-" + UUID.randomUUID();
            batches.put(batchId, batch);
            JsonObject data = new JsonObject();
            data.addProperty("batch_id", batchId);
            data.addProperty("total", batch.simulations.size());
            return data;
        });
        backend.route("POST destiny-simulation/status", call -> {
            StubBackend.User user = backend.userFor(call.token());
            Batch batch = batches.get(call.str("batch_id"));
            if (batch == null || batch.userId != user.id) {
                throw new StubBackend.Fail("NOT_FOUND");
            }
            batch.polls++;
            boolean done = batch.polls > 1;
            JsonObject data = new JsonObject();
            data.addProperty("status", done ? "done" : "running");
            data.addProperty("progress", done ? 100 : 50);
            JsonArray candidates = new JsonArray();
            JsonArray results = new JsonArray();
            for (Simulation sim : batch.simulations) {
                JsonObject c = new JsonObject();
                c.addProperty("name", sim.partner.nickname);
                c.addProperty("status", done ? "done" : "running");
                candidates.add(c);
                results.add(summary(sim));
            }
            data.add("candidates", candidates);
            if (done) {
                data.add("results", results);
            }
            return data;
        });
        backend.route("POST destiny-simulation/result", call -> {
            backend.userFor(call.token());
            Simulation sim = simulations.get(call.str("simulation_id"));
            if (sim == null) {
                throw new StubBackend.Fail("NOT_FOUND");
            }
            JsonObject data = summary(sim);
            JsonArray scenarios = new JsonArray();
            ReunionRoutes reunion = ReunionRoutes.of(backend);
            for (String[] code : SCENARIO_CODES) {
                // Scored like a trait of the pair's preview: the title, then its keys.
                int score = reunion.traitScore(sim.userId, sim.partner.id, Arrays.copyOfRange(code, 1, code.length));
                JsonObject s = new JsonObject();
                s.addProperty("code", code[0]);
                s.addProperty("outcome", score >= 75
                        ? "두 트윈이 '" + code[1] + "' 상황을 함께 넘겼어요"
                        : "두 트윈이 '" + code[1] + "' 상황에서 생각이 엇갈렸어요");
                s.addProperty("score", score);
                scenarios.add(s);
            }
            data.add("scenarios", scenarios);
            return data;
        });

        // ── twin verification ──
        backend.route("POST verification/start", call -> {
            String sessionId = call.str("session_id");
            if (sessionId == null || sessionId.isEmpty()) {
                throw new StubBackend.Fail("INVALID_REQUEST");
            }
            CounselorRoutes counselor = CounselorRoutes.of(backend);
            CounselorRoutes.Session session = counselor.sessions.get(sessionId);
            if (session == null) {
                throw new StubBackend.Fail("NOT_FOUND");
            }
            Verification v = new Verification(sessionId);
            JsonObject vector = counselor.vector(session);
            for (int i = 0; i < VERIFY_SCENARIOS.length; i++) {
                JsonElement layer = vector.get(VERIFY_SCENARIOS[i][1]);
                String primary = layer == null ? null : layer.getAsJsonObject().get("primary").getAsString();
                v.predicted[i] = 1 + Math.max(0, Arrays.asList(VERIFY_PICKS[i]).indexOf(primary));
            }
            verifications.put(v.id, v);
            JsonArray scenarios = new JsonArray();
            for (String[] row : VERIFY_SCENARIOS) {
                JsonObject s = new JsonObject();
                s.addProperty("scenario_id", row[0]);
                s.addProperty("title", row[2]);
                s.addProperty("situation", row[3]);
                s.addProperty("emotional_context", row[4]);
                s.addProperty("hot_state_hint", row[5]);
                JsonArray options = new JsonArray();
                for (int i = 6; i < row.length; i++) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", row[0] + "_" + (i - 5));
                    o.addProperty("text", row[i]);
                    options.add(o);
                }
                s.add("options", options);
                scenarios.add(s);
            }
            JsonObject data = new JsonObject();
            data.addProperty("verification_id", v.id);
            data.add("scenarios", scenarios);
            return data;
        });
        backend.route("POST verification/answer", call -> {
            Verification v = verifications.get(call.str("verification_id"));
            if (v == null) {
                throw new StubBackend.Fail("NOT_FOUND");
            }
            if (v.step >= VERIFY_SCENARIOS.length) {
                throw new StubBackend.Fail("CONFLICT");
            }
            String[] row = VERIFY_SCENARIOS[v.step];
            String answerId = call.str("answer_id");
            String userAnswer = null;
            if ("NONE_OF_ABOVE".equals(answerId)) {
                userAnswer = call.str("custom_text");
            }
            for (int i = 6; i < row.length; i++) {
                if ((row[0] + "_" + (i - 5)).equals(answerId)) {
                    userAnswer = row[i];
                }
            }
            if (userAnswer == null) {
                throw new StubBackend.Fail("INVALID_REQUEST");
            }
            int predicted = v.predicted[v.step];
            boolean match = (row[0] + "_" + predicted).equals(answerId);
            v.step++;
            if (match) {
                v.matches++;
            } else {
                JsonObject correction = new JsonObject();
                correction.addProperty("layer", row[1]);
                correction.addProperty("scenario_id", row[0]);
                correction.addProperty("answer_id", answerId);
                correction.addProperty("answer", userAnswer);
                v.corrections.add(correction);
            }
            JsonObject layer = new JsonObject();
            layer.addProperty("name", row[1]);
            layer.addProperty("score", match ? 100 : 40);
            layer.addProperty("type", match ? "exact_match" : "string_mismatch");
            v.layers.add(layer);

            JsonObject data = new JsonObject();
            data.addProperty("match", match);
            data.addProperty("explanation", match
                    ? "트윈이 당신의 선택을 그대로 예측했어요."
                    : "트윈은 다른 선택을 예상했어요. 보정에 반영할 수 있어요.");
            data.addProperty("user_answer", userAnswer);
            data.addProperty("twin_prediction", row[5 + predicted]);
            data.addProperty("twin_reasoning", "상담 대화에서 드러난 성향을 바탕으로 예측했어요.");
            data.addProperty("completed", v.step == VERIFY_SCENARIOS.length);
            if (v.step == VERIFY_SCENARIOS.length) {
                data.add("final", finalResult(v));
            }
            return data;
        });
        backend.route("POST verification/correct", call -> {
            Verification v = verifications.get(call.str("verification_id"));
            if (v == null || !v.sessionId.equals(call.str("session_id"))) {
                throw new StubBackend.Fail("NOT_FOUND");
            }
            JsonElement sent = call.body.get("corrections");
            int count = sent != null && sent.isJsonArray() ? sent.getAsJsonArray().size() : 0;
            JsonObject data = new JsonObject();
            data.addProperty("corrected", count > 0);
            data.addProperty("corrections_count", count);
            return data;
        });

        // ── AI lifestyle ──
        backend.route("POST lifestyle/suggestions", call -> {
            StubBackend.User user = backend.userFor(call.token());
            JsonObject data = new JsonObject();
            JsonObject accepted = lifestyles.get(user.id);
            if (accepted != null) {
                data.add("suggestions", accepted.deepCopy());
                data.addProperty("overall_confidence", 100);
            } else {
                // Nothing confirmed yet: the suggestions are the user's own answers in the saved
                // conditions, and the confidence is the share of the lifestyle fields they cover.
                JsonObject saved = ReunionRoutes.of(backend).savedConditions(user.id);
                JsonObject guess = new JsonObject();
                for (String key : LIFESTYLE_KEYS) {
                    JsonElement v = saved == null ? null : saved.get(key);
                    if (v != null && v.isJsonPrimitive() && !v.getAsString().isEmpty()) {
                        String text = v.getAsString();
                        guess.add(key, text.startsWith("[") ? JsonParser.parseString(text) : v);
                    }
                }
                data.add("suggestions", guess);
                if (guess.size() > 0) {
                    data.addProperty("overall_confidence", Math.round(guess.size() * 100f / LIFESTYLE_KEYS.length));
                }
            }
            return data;
        });
        backend.route("POST lifestyle/accept", call -> {
            StubBackend.User user = backend.userFor(call.token());
            JsonElement fields = call.body.get("accepted_fields");
            if (fields == null || !fields.isJsonObject()) {
                throw new StubBackend.Fail("INVALID_REQUEST");
            }
            // A list answer arrives as its JSON array text (as the conditions keep it); keep it as a list.
            JsonObject stored = new JsonObject();
            for (Map.Entry<String, JsonElement> e : fields.getAsJsonObject().entrySet()) {
                String text = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "";
                stored.add(e.getKey(), text.startsWith("[") ? JsonParser.parseString(text) : e.getValue());
            }
            lifestyles.put(user.id, stored);
            JsonObject data = new JsonObject();
            data.addProperty("saved", fields.getAsJsonObject().size());
            return data;
        });

        // ── twin result ──
        backend.route("GET missions/verify-result/*", call -> {
            StubBackend.User user;
            try {
                user = backend.usersById.get(Integer.parseInt(call.pathParams.get(0)));
            } catch (NumberFormatException e) {
                user = null;
            }
            if (user == null) {
                throw new StubBackend.Fail("USER_NOT_FOUND");
            }
            if (!user.twinReady) {
                throw new StubBackend.Fail("NOT_FOUND");
            }
            JsonObject data = new JsonObject();
            data.addProperty("user_id", user.id);
            data.addProperty("nickname", user.nickname);
            data.addProperty("score", MissionChatRoutes.of(backend).twinScore(user.id));
            return data;
        });
    }

    private static JsonObject summary(Simulation sim) {
        JsonObject o = new JsonObject();
        o.addProperty("simulation_id", sim.id);
        o.addProperty("partner_nickname", sim.partner.nickname);
        o.addProperty("compatibility", sim.compatibility);
        return o;
    }

    private static JsonObject finalResult(Verification v) {
        int total = VERIFY_SCENARIOS.length;
        int accuracy = Math.round(v.matches * 100f / total);
        JsonObject f = new JsonObject();
        f.addProperty("grade", accuracy >= 80 ? "A" : accuracy >= 60 ? "B" : accuracy >= 40 ? "C" : "D");
        f.addProperty("grade_text", accuracy >= 60 ? "트윈이 당신을 잘 이해하고 있어요" : "트윈이 아직 당신을 배우는 중이에요");
        f.addProperty("accuracy", accuracy);
        f.addProperty("exact_matches", v.matches);
        f.addProperty("total", total);
        f.addProperty("message", v.corrections.size() > 0
                ? "다른 답변을 트윈 보정에 반영할 수 있어요."
                : "모든 상황에서 트윈이 정확했어요.");
        f.addProperty("overall_similarity", accuracy);
        f.addProperty("verdict", accuracy >= 70 ? "pass" : accuracy >= 50 ? "needs_improvement" : "fail");
        f.addProperty("summary", v.matches + "/" + total + " 일치");
        f.add("layers", v.layers.deepCopy());
        f.add("corrections", v.corrections.deepCopy());
        return f;
    }
}
