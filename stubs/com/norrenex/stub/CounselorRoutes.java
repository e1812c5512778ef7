/*
 * Part of the plain stand-in for the NorreNex backend (see StubBackend): the endpoints for
 * counselor/start|resume|message|complete|confirm, missions/analyze|verify.
 *
 * Counselor: a session belongs to one user and keeps its whole history (role "user" or
 * "counselor"); an unknown session id is NOT_FOUND. Where the real server runs an AI counselor,
 * this one answers with plain sentences built from the user's message, and after
 * TURNS_TO_COMPLETE user messages it says the conversation is complete (is_complete).
 * counselor/complete answers the session's personality layers (from the MBTI and Enneagram it was
 * started with, else the user's registered profile); counselor/confirm stores the edits.
 *
 * Analysis: missions/analyze needs every mission completed (MISSIONS_INCOMPLETE otherwise),
 * missions/verify needs an analysis first (NOT_ANALYZED).
 */
package com.norrenex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class CounselorRoutes {

    public static final int TURNS_TO_COMPLETE = 3;

    private static final Map<StubBackend, CounselorRoutes> INSTANCES = new WeakHashMap<>();

    /** The routes object of one stand-in, for tests that look at stored sessions. */
    public static synchronized CounselorRoutes of(StubBackend backend) {
        return INSTANCES.get(backend);
    }

    /** One counselor session. */
    public static class Session {
        public final String id;
        public final int userId;
        public final String mbti;
        public String enneagram;
        public final List<JsonObject> history = new ArrayList<>();
        public int userTurns;
        public boolean complete;
        public boolean confirmed;
        public JsonObject edits;

        Session(String id, int userId, String mbti) {
            this.id = id;
            this.userId = userId;
            this.mbti = mbti;
        }
    }

    private final StubBackend backend;
    public final Map<String, Session> sessions = new HashMap<>();
    /** users whose missions were analyzed */
    public final Set<Integer> analyzed = new HashSet<>();

    CounselorRoutes(StubBackend backend) {
        this.backend = backend;
        synchronized (CounselorRoutes.class) {
            INSTANCES.put(backend, this);
        }

        backend.route("POST counselor/start", call -> {
            int userId = call.integer("user_id", 0);
            if (!backend.usersById.containsKey(userId)) {
                throw new StubBackend.Fail("USER_NOT_FOUND");
            }
            Session s = new Session("cs-" + (sessions.size() + 1), userId, call.str("mbti"));
            s.enneagram = call.str("enneagram");
            sessions.put(s.id, s);
            List<String> replies = new ArrayList<>();
            replies.add("안녕하세요, " + backend.usersById.get(userId).nickname + "님. 저는 AI 상담사예요.");
            if (s.mbti != null) {
                replies.add(s.mbti + " 성향이라고 알려 주셨네요.");
            }
            replies.add("요즘 어떻게 지내고 계신지 편하게 이야기해 주세요.");
            return answer(s, replies);
        });

        backend.route("POST counselor/resume", call -> {
            Session s = session(call);
            JsonObject data = new JsonObject();
            data.addProperty("session_id", s.id);
            JsonArray history = new JsonArray();
            s.history.forEach(history::add);
            data.add("history", history);
            data.addProperty("is_complete", s.complete);
            return data;
        });

        backend.route("POST counselor/message", call -> {
            Session s = session(call);
            String message = call.str("message");
            if (message == null || message.isBlank()) {
                throw new StubBackend.Fail("INVALID_REQUEST");
            }
            s.history.add(entry("user", message.trim()));
            s.userTurns++;
            List<String> replies = new ArrayList<>();
            replies.add("\"" + message.trim() + "\"라고 하셨군요.");
            if (s.userTurns >= TURNS_TO_COMPLETE) {
                s.complete = true;
                replies.add("이야기 나눠 주셔서 고마워요. 지금까지의 대화로 성격 요약을 정리해 볼게요.");
            } else {
                replies.add("그때 어떤 마음이 드셨는지 조금 더 들려주실래요?");
            }
            return answer(s, replies);
        });

        backend.route("POST counselor/complete", call -> {
            Session s = session(call);
            s.complete = true;
            JsonObject data = new JsonObject();
            data.addProperty("session_id", s.id);
            data.add("personality_vector", vector(s));
            return data;
        });

        backend.route("POST counselor/confirm", call -> {
            Session s = session(call);
            s.confirmed = true;
            JsonElement edits = call.body.get("edits");
            s.edits = edits != null && edits.isJsonObject() ? edits.getAsJsonObject() : null;
            JsonObject data = new JsonObject();
            data.addProperty("session_id", s.id);
            data.addProperty("confirmed", true);
            return data;
        });

        backend.route("POST missions/analyze", call -> {
            int userId = call.integer("user_id", 0);
            if (!backend.usersById.containsKey(userId)) {
                throw new StubBackend.Fail("USER_NOT_FOUND");
            }
            MissionChatRoutes missions = MissionChatRoutes.of(backend);
            if (missions == null || !missions.allMissionsCompleted(userId)) {
                throw new StubBackend.Fail("MISSIONS_INCOMPLETE");
            }
            analyzed.add(userId);
            JsonObject data = new JsonObject();
            data.addProperty("user_id", userId);
            data.addProperty("traits_extracted", true);
            return data;
        });

        backend.route("POST missions/verify", call -> {
            int userId = call.integer("user_id", 0);
            if (!backend.usersById.containsKey(userId)) {
                throw new StubBackend.Fail("USER_NOT_FOUND");
            }
            if (!analyzed.contains(userId)) {
                throw new StubBackend.Fail("NOT_ANALYZED");
            }
            JsonObject data = new JsonObject();
            data.addProperty("user_id", userId);
            data.addProperty("twin_generated", true);
            return data;
        });
    }

    private Session session(StubBackend.Call call) throws StubBackend.Fail {
        Session s = sessions.get(call.str("session_id"));
        if (s == null) {
            throw new StubBackend.Fail("NOT_FOUND");
        }
        return s;
    }

    /** The counselor's reply sentences, kept in the history and answered with the session. */
    private static JsonObject answer(Session s, List<String> replies) {
        JsonArray list = new JsonArray();
        for (String r : replies) {
            s.history.add(entry("counselor", r));
            list.add(r);
        }
        JsonObject data = new JsonObject();
        data.addProperty("session_id", s.id);
        data.add("replies", list);
        data.addProperty("is_complete", s.complete);
        return data;
    }

    private static JsonObject entry(String role, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("role", role);
        o.addProperty("content", content);
        o.addProperty("timestamp", System.currentTimeMillis());
        return o;
    }

    /** Personality layers under the app's layer keys, from the session's or else the profile's types. */
    JsonObject vector(Session s) {
        return ProfileRoutes.personalityVector(s.mbti != null ? s.mbti : backend.profileRoutes.mbtiOf(s.userId),
                s.enneagram != null ? s.enneagram : backend.profileRoutes.enneagramOf(s.userId));
    }
}
