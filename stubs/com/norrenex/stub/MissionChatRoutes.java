/*
 * Part of the plain stand-in for the NorreNex backend (see StubBackend): the endpoints for
 * missions/list|start|message|complete, chat/*, safety/*.
 *
 * Missions: every user has the same three missions; a mission is "pending" until started,
 * "in_progress" after missions/start and "completed" after missions/complete (starting or
 * completing it again is CONFLICT). Where the real server runs an AI, the mission chat answers
 * plainly from the user's text.
 *
 * Chat rooms: a room joins two users; openRoom makes one (payment/confirm opens it once for a
 * pair whose payment is paid, or a test does). chat/messages returns the messages after last_message_id and the
 * room's status; chat/send appends one (MESSAGE_BLOCKED for a phone number, which the real
 * server's filter refuses; ROOM_CLOSED once closed); chat/close closes the room; chat/photo-ready
 * reports both_ready once both users agreed.
 */
package com.norrenex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

/**
 * Keeps all mission statuses, mission answers, chat rooms, blocks and reports in memory, in maps
 * and lists keyed by user or room id, so other routes and tests reach them through of(backend).
 * The mission routes feed allMissionsCompleted and twinScore. Every room draws its message ids
 * from one shared counter through addMessage, and the public helpers lock on the backend while
 * they read or change this state.
 */
public class MissionChatRoutes {

    private static final Map<StubBackend, MissionChatRoutes> INSTANCES = new WeakHashMap<>();

    /** The routes object of one stand-in, for other routes and tests that open rooms. */
    public static synchronized MissionChatRoutes of(StubBackend backend) {
        return INSTANCES.get(backend);
    }

    private static final String[][] MISSIONS = {
            {"첫인상", "나를 소개해 주세요", "자기소개"},
            {"가치관", "내가 소중하게 여기는 것", "질문형"},
            {"연애 스타일", "내가 꿈꾸는 관계", "상황극"},
    };

    private static final Pattern PHONE = Pattern.compile("01[0-9]-?\\d{3,4}-?\\d{4}");

    /** One chat room between two users. */
    public static class Room {
        public final String id;
        public final int userA;
        public final int userB;
        public String status = "active";
        public final List<JsonObject> messages = new ArrayList<>();
        public final Set<Integer> photoReady = new HashSet<>();

        Room(String id, int userA, int userB) {
            this.id = id;
            this.userA = userA;
            this.userB = userB;
        }

        boolean has(int userId) {
            return userA == userId || userB == userId;
        }

        int partnerOf(int userId) {
            return userA == userId ? userB : userA;
        }
    }

    private final StubBackend backend;
    /** user id -> mission id -> status */
    private final Map<Integer, Map<Integer, String>> missionStatus = new HashMap<>();
    /** user id -> what the user wrote in the mission chats */
    private final Map<Integer, List<String>> missionAnswers = new HashMap<>();
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    /** blocking user id -> blocked user ids */
    public final Map<Integer, Set<Integer>> blocks = new HashMap<>();
    public final List<JsonObject> reports = new ArrayList<>();
    private int nextMessageId = 1;

    MissionChatRoutes(StubBackend backend) {
        this.backend = backend;
        synchronized (MissionChatRoutes.class) {
            INSTANCES.put(backend, this);
        }

        backend.route("GET missions/list/*", call -> {
            int userId = Integer.parseInt(call.pathParams.get(0));
            if (!backend.usersById.containsKey(userId)) {
                throw new StubBackend.Fail("NOT_FOUND");
            }
            JsonArray list = new JsonArray();
            int completed = 0;
            for (int id = 1; id <= MISSIONS.length; id++) {
                JsonObject m = new JsonObject();
                m.addProperty("id", id);
                m.addProperty("title", MISSIONS[id - 1][0]);
                m.addProperty("subtitle", MISSIONS[id - 1][1]);
                m.addProperty("style", MISSIONS[id - 1][2]);
                String status = statusOf(userId, id);
                m.addProperty("status", status);
                if (status.equals("completed")) {
                    completed++;
                }
                list.add(m);
            }
            JsonObject data = new JsonObject();
            data.add("missions", list);
            data.addProperty("completed", completed);
            data.addProperty("total", MISSIONS.length);
            return data;
        });

        backend.route("POST missions/start", call -> {
            int userId = missionUser(call);
            int missionId = missionId(call);
            if (statusOf(userId, missionId).equals("completed")) {
                throw new StubBackend.Fail("CONFLICT");
            }
            setStatus(userId, missionId, "in_progress");
            String nickname = backend.usersById.get(userId).nickname;
            JsonArray messages = new JsonArray();
            messages.add("안녕, " + nickname + "! 오늘의 미션은 '" + MISSIONS[missionId - 1][0] + "'이야.");
            messages.add(MISSIONS[missionId - 1][1] + "에 대해 편하게 이야기해 줘.");
            JsonObject data = new JsonObject();
            data.add("messages", messages);
            return data;
        });

        backend.route("POST missions/message", call -> {
            int userId = missionUser(call);
            int missionId = missionId(call);
            String message = call.str("message");
            if (message == null || message.isBlank()) {
                throw new StubBackend.Fail("INVALID_REQUEST");
            }
            if (!statusOf(userId, missionId).equals("in_progress")) {
                throw new StubBackend.Fail("CONFLICT");
            }
            missionAnswers.computeIfAbsent(userId, k -> new ArrayList<>()).add(message.trim());
            JsonArray messages = new JsonArray();
            messages.add("'" + message + "' 라고 했구나. 조금 더 이야기해 줄래?");
            JsonObject data = new JsonObject();
            data.add("messages", messages);
            return data;
        });

        backend.route("POST missions/complete", call -> {
            int userId = missionUser(call);
            int missionId = missionId(call);
            if (statusOf(userId, missionId).equals("completed")) {
                throw new StubBackend.Fail("CONFLICT");
            }
            setStatus(userId, missionId, "completed");
            JsonObject data = new JsonObject();
            data.addProperty("mission_id", missionId);
            data.addProperty("status", "completed");
            return data;
        });

        backend.route("POST chat/rooms", call -> {
            StubBackend.User user = backend.userFor(call.token());
            JsonArray list = new JsonArray();
            for (Room room : rooms.values()) {
                if (!room.has(user.id) || !room.status.equals("active")) {
                    continue;
                }
                int partner = room.partnerOf(user.id);
                JsonObject r = new JsonObject();
                r.addProperty("room_id", room.id);
                r.addProperty("partner_id", partner);
                StubBackend.User p = backend.usersById.get(partner);
                r.addProperty("partner_nickname", p == null ? "" : p.nickname);
                r.addProperty("status", room.status);
                if (!room.messages.isEmpty()) {
                    r.add("last_message", room.messages.get(room.messages.size() - 1).get("message"));
                }
                list.add(r);
            }
            JsonObject data = new JsonObject();
            data.add("rooms", list);
            return data;
        });

        backend.route("POST chat/messages", call -> {
            StubBackend.User user = backend.userFor(call.token());
            Room room = roomFor(call, user);
            int after = call.integer("last_message_id", 0);
            JsonArray list = new JsonArray();
            for (JsonObject m : room.messages) {
                if (m.get("id").getAsInt() > after) {
                    list.add(m);
                }
            }
            JsonObject data = new JsonObject();
            data.add("messages", list);
            data.addProperty("status", room.status);
            return data;
        });

        backend.route("POST chat/send", call -> {
            StubBackend.User user = backend.userFor(call.token());
            Room room = roomFor(call, user);
            String message = call.str("message");
            if (message == null || message.isBlank()) {
                throw new StubBackend.Fail("INVALID_REQUEST");
            }
            if (!room.status.equals("active")) {
                throw new StubBackend.Fail("ROOM_CLOSED");
            }
            if (PHONE.matcher(message).find()) {
                throw new StubBackend.Fail("MESSAGE_BLOCKED");
            }
            JsonObject m = addMessage(room, user.id, message, "text");
            JsonObject data = new JsonObject();
            data.add("message_id", m.get("id"));
            return data;
        });

        backend.route("POST chat/photo-ready", call -> {
            StubBackend.User user = backend.userFor(call.token());
            Room room = roomFor(call, user);
            if (!room.status.equals("active")) {
                throw new StubBackend.Fail("ROOM_CLOSED");
            }
            boolean wasBoth = room.photoReady.size() == 2;
            room.photoReady.add(user.id);
            boolean both = room.photoReady.size() == 2;
            if (both && !wasBoth) {
                addMessage(room, 0, "두 분 모두 동의해 사진이 공개되었어요", "system");
            }
            JsonObject data = new JsonObject();
            data.addProperty("both_ready", both);
            return data;
        });

        backend.route("POST chat/close", call -> {
            StubBackend.User user = backend.userFor(call.token());
            Room room = roomFor(call, user);
            if (room.status.equals("active")) {
                room.status = "closed";
                addMessage(room, 0, "대화가 종료되었습니다", "system");
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", room.status);
            return data;
        });

        backend.route("POST safety/block", call -> {
            StubBackend.User user = backend.userFor(call.token());
            int blocked = call.integer("blocked_user_id", 0);
            if (!backend.usersById.containsKey(blocked) || blocked == user.id) {
                throw new StubBackend.Fail("NOT_FOUND");
            }
            blocks.computeIfAbsent(user.id, k -> new HashSet<>()).add(blocked);
            JsonObject data = new JsonObject();
            data.addProperty("blocked_user_id", blocked);
            return data;
        });

        backend.route("POST safety/report", call -> {
            StubBackend.User user = backend.userFor(call.token());
            int reported = call.integer("reported_user_id", 0);
            String reason = call.str("reason");
            if (!backend.usersById.containsKey(reported)) {
                throw new StubBackend.Fail("NOT_FOUND");
            }
            if (reason == null || reason.isBlank()) {
                throw new StubBackend.Fail("INVALID_REQUEST");
            }
            JsonObject report = call.body.deepCopy();
            report.remove("token");
            report.addProperty("reporter_id", user.id);
            report.addProperty("report_id", reports.size() + 1);
            reports.add(report);
            JsonObject data = new JsonObject();
            data.addProperty("report_id", reports.size());
            return data;
        });
    }

    /** Opens a chat room for a matched pair and returns its id. */
    public String openRoom(int userA, int userB) {
        synchronized (backend) {
            Room room = new Room("room-" + (rooms.size() + 1), userA, userB);
            rooms.put(room.id, room);
            addMessage(room, 0, "대화가 시작되었어요. 서로 인사를 나눠 보세요", "system");
            return room.id;
        }
    }

    /** Adds a message as another user would send it (for a room's partner in tests). */
    public JsonObject addMessage(Room room, int senderId, String message, String type) {
        synchronized (backend) {
            JsonObject m = new JsonObject();
            m.addProperty("id", nextMessageId++);
            m.addProperty("sender_id", senderId);
            m.addProperty("message", message);
            m.addProperty("type", type);
            m.addProperty("created_at", java.time.LocalTime.now().withNano(0).toString().substring(0, 5));
            room.messages.add(m);
            return m;
        }
    }

    /** Whether a user finished every mission (for the analysis routes). */
    public boolean allMissionsCompleted(int userId) {
        synchronized (backend) {
            for (int id = 1; id <= MISSIONS.length; id++) {
                if (!statusOf(userId, id).equals("completed")) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * The twin's score: it learns from what the user told in the missions, so 40 points plus one
     * for every two characters the user wrote there, at most 100.
     */
    int twinScore(int userId) {
        synchronized (backend) {
            int chars = 0;
            for (String answer : missionAnswers.getOrDefault(userId, List.of())) {
                chars += answer.length();
            }
            return Math.min(100, 40 + chars / 2);
        }
    }

    /** Sets a mission's status directly, as a test's own call may. */
    public void setStatus(int userId, int missionId, String status) {
        synchronized (backend) {
            missionStatus.computeIfAbsent(userId, k -> new HashMap<>()).put(missionId, status);
        }
    }

    private String statusOf(int userId, int missionId) {
        Map<Integer, String> m = missionStatus.get(userId);
        String s = m == null ? null : m.get(missionId);
        return s == null ? "pending" : s;
    }

    private int missionUser(StubBackend.Call call) throws StubBackend.Fail {
        int userId = call.integer("user_id", 0);
        if (!backend.usersById.containsKey(userId)) {
            throw new StubBackend.Fail("NOT_FOUND");
        }
        return userId;
    }

    private int missionId(StubBackend.Call call) throws StubBackend.Fail {
        int missionId = call.integer("mission_id", 0);
        if (missionId < 1 || missionId > MISSIONS.length) {
            throw new StubBackend.Fail("NOT_FOUND");
        }
        return missionId;
    }

    private Room roomFor(StubBackend.Call call, StubBackend.User user) throws StubBackend.Fail {
        Room room = rooms.get(call.str("room_id"));
        if (room == null || !room.has(user.id)) {
            throw new StubBackend.Fail("NOT_FOUND");
        }
        return room;
    }
}
