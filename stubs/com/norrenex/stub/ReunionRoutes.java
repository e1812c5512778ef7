/*
 * Part of the plain stand-in for the NorreNex backend (see StubBackend): the endpoints for
 * profile/conditions, reunion/*, payment/*.
 *
 * Saved conditions load back as they were sent. A search (reunion/start) pairs the user with every
 * other registered user and answers with a batch id; each reunion/status read moves the batch on
 * by half until it is done. Chemistry and traits are counted plainly from how many saved condition
 * answers two users share. Payment is billing: this stand-in never reports a payment as paid; only
 * a test's own call to markPaid sets it; a paid payment's confirm opens the pair's chat room.
 */
package com.norrenex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

public class ReunionRoutes {

    private static final Map<StubBackend, ReunionRoutes> INSTANCES = new WeakHashMap<>();

    /** Condition keys that make up each trait shown in a pair's preview. */
    private static final String[][] TRAITS = {
            {"가치관", "religion_filter", "marriage_filter", "children_filter", "children_plan", "smoking_filter"},
            {"생활습관", "exercise_freq", "self_care", "meeting_freq", "smoking_detail", "career_type"},
            {"연애 스타일", "love_speed", "dating_exp", "priority_1", "priority_2", "priority_3"},
    };

    static class Batch {
        final String id;
        final int userId;
        int progress;
        final List<Integer> pairIds = new ArrayList<>();

        Batch(String id, int userId) {
            this.id = id;
            this.userId = userId;
        }

        String state() {
            return progress >= 100 ? "done" : "running";
        }

        String stage() {
            return progress >= 100 ? "탐색 완료" : progress >= 50 ? "인연 스캔 중" : "비트 송출 중";
        }
    }

    static class Pair {
        final int id;
        final int userA;
        final int userB;
        boolean acceptedA;
        boolean acceptedB;
        /** the pair's chat room, opened once its payment is confirmed paid */
        String roomId;

        Pair(int id, int userA, int userB) {
            this.id = id;
            this.userA = userA;
            this.userB = userB;
        }

        boolean has(int userId) {
            return userA == userId || userB == userId;
        }

        int partner(int userId) {
            return userA == userId ? userB : userA;
        }

        boolean accepted(int userId) {
            return userA == userId ? acceptedA : acceptedB;
        }

        /** "mutual" when both accepted, "waiting" when only this user did, else "pending". */
        String state(int userId) {
            if (acceptedA && acceptedB) {
                return "mutual";
            }
            return accepted(userId) ? "waiting" : "pending";
        }
    }

    static class Payment {
        final String id;
        final String orderId;
        final int userId;
        final int pairId;
        final int amount;
        boolean paid;

        Payment(String id, String orderId, int userId, int pairId, int amount) {
            this.id = id;
            this.orderId = orderId;
            this.userId = userId;
            this.pairId = pairId;
            this.amount = amount;
        }
    }

    private final StubBackend backend;
    private final Map<Integer, JsonObject> conditions = new HashMap<>();
    private final Map<String, Batch> batches = new LinkedHashMap<>();
    private final Map<Integer, Pair> pairs = new LinkedHashMap<>();
    private final Map<String, Payment> payments = new LinkedHashMap<>();

    ReunionRoutes(StubBackend backend) {
        this.backend = backend;
        synchronized (INSTANCES) {
            INSTANCES.put(backend, this);
        }

        backend.route("POST profile/conditions", call -> {
            StubBackend.User user = backend.userFor(call.token());
            JsonObject saved = call.body.deepCopy();
            saved.remove("token");
            conditions.put(user.id, saved);
            JsonObject out = new JsonObject();
            out.addProperty("saved", true);
            return out;
        });

        backend.route("POST profile/conditions/load", call -> {
            StubBackend.User user = backend.userFor(call.token());
            JsonObject saved = conditions.get(user.id);
            return saved == null ? new JsonObject() : saved.deepCopy();
        });

        backend.route("POST reunion/start", call -> {
            StubBackend.User user = backend.userFor(call.token());
            Batch batch = new Batch("batch-" + (batches.size() + 1), user.id);
            for (StubBackend.User other : backend.usersById.values()) {
                if (other.id != user.id) {
                    batch.pairIds.add(pairOf(user.id, other.id).id);
                }
            }
            batches.put(batch.id, batch);
            JsonObject out = batchJson(batch, user.id);
            out.addProperty("match_count", batch.pairIds.size());
            out.addProperty("total_transmitted", batchesOf(user.id).size());
            return out;
        });

        backend.route("POST reunion/status", call -> {
            StubBackend.User user = backend.userFor(call.token());
            Batch batch = batches.get(call.str("batch_id"));
            if (batch == null || batch.userId != user.id) {
                throw new StubBackend.Fail("NOT_FOUND");
            }
            batch.progress = Math.min(100, batch.progress + 50);
            return batchJson(batch, user.id);
        });

        backend.route("POST reunion/my-status", call -> {
            StubBackend.User user = backend.userFor(call.token());
            List<Batch> mine = batchesOf(user.id);
            List<Pair> myPairs = pairsOf(user.id);
            int encounters = 0;
            for (Batch b : mine) {
                encounters += b.pairIds.size();
            }
            int chemistrySum = 0;
            int destined = 0;
            for (Pair p : myPairs) {
                chemistrySum += chemistry(p.userA, p.userB);
                if ("mutual".equals(p.state(user.id))) {
                    destined++;
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("total_transmitted", mine.size());
            out.addProperty("met_beat_count", myPairs.size());
            out.addProperty("total_encounters", encounters);
            out.addProperty("avg_chemistry", myPairs.isEmpty() ? 0 : chemistrySum / myPairs.size());
            out.addProperty("destined_count", destined);
            Batch last = mine.isEmpty() ? null : mine.get(mine.size() - 1);
            out.addProperty("batch_id", last == null ? null : last.id);
            out.addProperty("batch_state", last == null ? null : last.state());
            out.addProperty("progress", last == null ? 0 : last.progress);
            out.addProperty("stage", last == null ? null : last.stage());
            return out;
        });

        backend.route("POST reunion/destined", call -> {
            StubBackend.User user = backend.userFor(call.token());
            JsonArray list = new JsonArray();
            for (Pair p : pairsOf(user.id)) {
                list.add(pairJson(p, user.id));
            }
            JsonObject out = new JsonObject();
            out.add("pairs", list);
            return out;
        });

        backend.route("POST reunion/accept", call -> {
            StubBackend.User user = backend.userFor(call.token());
            Pair pair = pairFor(user.id, call.integer("pair_id", 0));
            if (pair.userA == user.id) {
                pair.acceptedA = true;
            } else {
                pair.acceptedB = true;
            }
            return matchStatusJson(pair, user.id);
        });

        backend.route("POST reunion/match-status", call -> {
            StubBackend.User user = backend.userFor(call.token());
            return matchStatusJson(pairFor(user.id, call.integer("pair_id", 0)), user.id);
        });

        backend.route("POST payment/create", call -> {
            StubBackend.User user = backend.userFor(call.token());
            Pair pair = pairFor(user.id, call.integer("pair_id", 0));
            int n = payments.size() + 1;
            Payment payment = new Payment("pay-" + n, "order-" + n, user.id, pair.id, 9900);
            payments.put(payment.id, payment);
            StubBackend.User partner = backend.usersById.get(pair.partner(user.id));
            JsonObject out = paymentJson(payment);
            out.addProperty("pair_id", pair.id);
            out.addProperty("tier", "DESTINY");
            out.addProperty("tier_name", "운명의 인연 연결");
            out.addProperty("tier_desc", "서로 수락한 인연과 대화를 시작할 수 있어요");
            out.addProperty("probability", chemistry(pair.userA, pair.userB));
            out.addProperty("partner_nickname", partner == null ? "" : partner.nickname);
            return out;
        });

        backend.route("POST payment/confirm", call -> {
            Payment payment = paymentFor(backend.userFor(call.token()).id, call.str("payment_id"));
            // No payment provider stands behind this: unpaid stays unpaid.
            if (!payment.paid) {
                throw new StubBackend.Fail("PAYMENT_NOT_COMPLETED");
            }
            Pair pair = pairs.get(payment.pairId);
            if (pair.roomId == null) {
                pair.roomId = MissionChatRoutes.of(backend).openRoom(pair.userA, pair.userB);
            }
            return paymentJson(payment);
        });

        backend.route("POST payment/status", call ->
                paymentJson(paymentFor(backend.userFor(call.token()).id, call.str("payment_id"))));
    }

    // ── Calls for tests ─────────────────────────────────────────────────────

    /** The reunion routes of a running stand-in. */
    public static ReunionRoutes of(StubBackend backend) {
        synchronized (INSTANCES) {
            return INSTANCES.get(backend);
        }
    }

    /** The conditions a user saved, or null (the lifestyle suggestions start from them). */
    JsonObject savedConditions(int userId) {
        JsonObject saved = conditions.get(userId);
        return saved == null ? null : saved.deepCopy();
    }

    /** Marks a payment paid, as a payment provider would; only tests call this. */
    public void markPaid(String paymentId) {
        synchronized (backend) {
            Payment payment = payments.get(paymentId);
            if (payment != null) {
                payment.paid = true;
            }
        }
    }

    /** Accepts a pair on behalf of one of its users, as that user's app would. */
    public void accept(int userId, int pairId) {
        synchronized (backend) {
            Pair pair = pairs.get(pairId);
            if (pair != null && pair.userA == userId) {
                pair.acceptedA = true;
            } else if (pair != null && pair.userB == userId) {
                pair.acceptedB = true;
            }
        }
    }

    /** The id of the pair between two users, or 0 when no search has paired them. */
    public int pairIdOf(int userId, int otherId) {
        synchronized (backend) {
            for (Pair p : pairs.values()) {
                if (p.has(userId) && p.partner(userId) == otherId) {
                    return p.id;
                }
            }
            return 0;
        }
    }

    /** The ids of the payments created so far, oldest first. */
    public List<String> paymentIds() {
        synchronized (backend) {
            return new ArrayList<>(payments.keySet());
        }
    }

    /** Whether a payment is paid. */
    public boolean isPaid(String paymentId) {
        synchronized (backend) {
            Payment payment = payments.get(paymentId);
            return payment != null && payment.paid;
        }
    }

    // ── Helpers ─────────────────────────────────────────────────────────────

    private Pair pairOf(int userId, int otherId) {
        for (Pair p : pairs.values()) {
            if (p.has(userId) && p.partner(userId) == otherId) {
                return p;
            }
        }
        Pair pair = new Pair(pairs.size() + 1, userId, otherId);
        pairs.put(pair.id, pair);
        return pair;
    }

    private Pair pairFor(int userId, int pairId) throws StubBackend.Fail {
        Pair pair = pairs.get(pairId);
        if (pair == null || !pair.has(userId)) {
            throw new StubBackend.Fail("NOT_FOUND");
        }
        return pair;
    }

    private Payment paymentFor(int userId, String paymentId) throws StubBackend.Fail {
        Payment payment = paymentId == null ? null : payments.get(paymentId);
        if (payment == null || payment.userId != userId) {
            throw new StubBackend.Fail("NOT_FOUND");
        }
        return payment;
    }

    private List<Batch> batchesOf(int userId) {
        List<Batch> out = new ArrayList<>();
        for (Batch b : batches.values()) {
            if (b.userId == userId) {
                out.add(b);
            }
        }
        return out;
    }

    private List<Pair> pairsOf(int userId) {
        List<Pair> out = new ArrayList<>();
        for (Pair p : pairs.values()) {
            if (p.has(userId)) {
                out.add(p);
            }
        }
        return out;
    }

    /** Share (0-100) of the given condition keys that both users answered alike. */
    private int shared(int userA, int userB, String[] keys, int from) {
        JsonObject a = conditions.get(userA);
        JsonObject b = conditions.get(userB);
        int total = keys.length - from;
        int same = 0;
        for (int i = from; i < keys.length; i++) {
            JsonElement x = a == null ? null : a.get(keys[i]);
            JsonElement y = b == null ? null : b.get(keys[i]);
            if (x != null && !x.isJsonNull() && Objects.equals(x, y)) {
                same++;
            }
        }
        return total == 0 ? 0 : same * 100 / total;
    }

    /** 50-100 from the share of the trait's keys (after its name) both users answered alike. */
    int traitScore(int userA, int userB, String[] trait) {
        return 50 + shared(userA, userB, trait, 1) / 2;
    }

    /** Chemistry 50-100: the average of the three trait scores. */
    int chemistry(int userA, int userB) {
        int sum = 0;
        for (String[] trait : TRAITS) {
            sum += traitScore(userA, userB, trait);
        }
        return sum / TRAITS.length;
    }

    private JsonObject batchJson(Batch batch, int userId) {
        JsonObject out = new JsonObject();
        out.addProperty("batch_id", batch.id);
        out.addProperty("state", batch.state());
        out.addProperty("progress", batch.progress);
        out.addProperty("stage", batch.stage());
        JsonArray matches = new JsonArray();
        for (int pairId : batch.pairIds) {
            Pair p = pairs.get(pairId);
            StubBackend.User partner = backend.usersById.get(p.partner(userId));
            JsonObject m = new JsonObject();
            m.addProperty("pair_id", p.id);
            m.addProperty("nickname", partner == null ? "" : partner.nickname);
            m.addProperty("chemistry", chemistry(p.userA, p.userB));
            matches.add(m);
        }
        out.add("matches", matches);
        return out;
    }

    private JsonObject pairJson(Pair p, int userId) {
        StubBackend.User partner = backend.usersById.get(p.partner(userId));
        JsonObject out = new JsonObject();
        out.addProperty("pair_id", p.id);
        out.addProperty("partner_nickname", partner == null ? "" : partner.nickname);
        out.addProperty("compatibility", chemistry(p.userA, p.userB));
        out.addProperty("mbti", backend.profileRoutes.mbtiOf(p.partner(userId)));
        out.addProperty("enneagram", backend.profileRoutes.enneagramOf(p.partner(userId)));
        JsonArray traits = new JsonArray();
        for (String[] trait : TRAITS) {
            JsonObject t = new JsonObject();
            t.addProperty("name", trait[0]);
            t.addProperty("score", traitScore(p.userA, p.userB, trait));
            traits.add(t);
        }
        out.add("traits", traits);
        out.addProperty("state", p.state(userId));
        return out;
    }

    private JsonObject matchStatusJson(Pair p, int userId) {
        JsonObject out = new JsonObject();
        out.addProperty("pair_id", p.id);
        out.addProperty("state", p.state(userId));
        out.addProperty("my_accepted", p.accepted(userId));
        out.addProperty("partner_accepted", p.accepted(p.partner(userId)));
        return out;
    }

    private JsonObject paymentJson(Payment payment) {
        JsonObject out = new JsonObject();
        out.addProperty("payment_id", payment.id);
        out.addProperty("order_id", payment.orderId);
        out.addProperty("amount", payment.amount);
        out.addProperty("status", payment.paid ? "paid" : "pending");
        return out;
    }
}
