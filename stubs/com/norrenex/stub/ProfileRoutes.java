/*
 * Part of the plain stand-in for the NorreNex backend (see StubBackend): the endpoints for
 * register, profile/*, twin/*.
 *
 * register stores the profile it was sent (the RegisterRequest shape) under the signed-in account
 * of its auth_token, or without a token under a new user id, and answers {"user_id"}; profile/{userId} gives that profile back. twin/calculate_saju answers the
 * day pillar (ilju) of the birth date plainly from the calendar (a lunar date, is_lunar, is first turned into
 * its solar date with ICU's Korean lunar calendar); twin/create_v1 stores the profile
 * setup body under a new user id and answers {"id"}. profile/personality-card answers plain
 * personality layers from the MBTI and Enneagram of the caller's registered profile: extraversion,
 * stress coping and conflict style from the MBTI letters, attachment from the Enneagram's centre
 * (body 8-9-1 secure, heart 2-3-4 anxious, head 5-6-7 avoidant) and love language from its type.
 */
package com.norrenex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.DangiCalendar;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

class ProfileRoutes {
    private static final String[] STEMS = {"갑", "을", "병", "정", "무", "기", "경", "신", "임", "계"};
    private static final String[] BRANCHES = {"자", "축", "인", "묘", "진", "사", "오", "미", "신", "유", "술", "해"};
    private static final String[] ELEMENTS = {"목", "화", "토", "금", "수"};
    private static final String[] ELEMENT_TEXT = {
            "곧게 자라는 나무처럼 성장을 향해 나아가는 기운",
            "밝게 타오르는 불처럼 열정과 표현력이 큰 기운",
            "넓은 땅처럼 포용력 있고 믿음직한 기운",
            "단단한 쇠처럼 원칙과 결단력이 있는 기운",
            "흐르는 물처럼 유연하고 지혜로운 기운"};
    /** Attachment per Enneagram centre: body (8, 9, 1), heart (2, 3, 4), head (5, 6, 7). */
    private static final String[][] ATTACHMENT = {{"안정형", "secure"}, {"불안형", "anxious"}, {"회피형", "avoidant"}};
    private static final String[][] LOVE_LANGUAGE = {{"봉사", "service"}, {"인정하는 말", "words"}, {"선물", "gifts"},
            {"함께하는 시간", "time"}, {"스킨십", "touch"}};
    private static final String[] ANIMALS = {"쥐", "소", "호랑이", "토끼", "용", "뱀", "말", "양", "원숭이", "닭", "개", "돼지"};

    private final StubBackend backend;
    /** user id -> the profile register was sent, or the body twin/create_v1 was sent */
    private final Map<Integer, JsonObject> profiles = new HashMap<>();

    ProfileRoutes(StubBackend backend) {
        this.backend = backend;

        backend.route("POST register", call -> {
            JsonElement user = call.body.get("user");
            String nickname = user != null && user.isJsonObject() && user.getAsJsonObject().has("nickname")
                    ? user.getAsJsonObject().get("nickname").getAsString() : null;
            if (nickname == null || nickname.trim().length() < 2) {
                throw new StubBackend.Fail("INVALID_REQUEST");
            }
            String token = call.str("auth_token");
            int userId = token != null ? backend.userFor(token).id : newUser(nickname);
            JsonObject profile = call.body.deepCopy();
            profile.remove("auth_token");
            profiles.put(userId, profile);
            JsonObject data = new JsonObject();
            data.addProperty("user_id", userId);
            data.addProperty("nickname", nickname);
            return data;
        });

        backend.route("GET profile/*", call -> {
            JsonObject profile = profiles.get(Integer.parseInt(call.pathParams.get(0)));
            if (profile == null) {
                throw new StubBackend.Fail("NOT_FOUND");
            }
            return profile;
        });

        backend.route("POST twin/calculate_saju", call -> {
            int year = call.integer("birth_year", 0);
            int month = call.integer("birth_month", 1);
            int day = call.integer("birth_day", 1);
            if (year <= 0) {
                throw new StubBackend.Fail("INVALID_REQUEST");
            }
            LocalDate date;
            if (call.body.has("is_lunar") && call.body.get("is_lunar").getAsBoolean()) {
                // Korean lunar year = solar year + 2333; ICU's Julian day 2440588 is 1970-01-01.
                DangiCalendar lunar = new DangiCalendar();
                lunar.clear();
                lunar.set(Calendar.EXTENDED_YEAR, year + 2333);
                lunar.set(Calendar.MONTH, month - 1);
                lunar.set(Calendar.DAY_OF_MONTH, day);
                date = LocalDate.ofEpochDay(lunar.get(Calendar.JULIAN_DAY) - 2440588L);
            } else {
                date = LocalDate.of(year, month, day);
            }
            // Day pillar of the 60-day cycle: 0 is 갑자; the epoch day 1970-01-01 was 신사 (17).
            int cycle = (int) Math.floorMod(date.toEpochDay() + 17, 60);
            int stem = cycle % 10;
            String ilju = STEMS[stem] + BRANCHES[cycle % 12] + "일주";
            JsonObject data = new JsonObject();
            data.addProperty("ilju", ilju);
            data.addProperty("ilju_desc", ELEMENTS[stem / 2] + "의 " + ELEMENT_TEXT[stem / 2]);
            JsonArray tags = new JsonArray();
            tags.add(ELEMENTS[stem / 2]);
            tags.add(ANIMALS[Math.floorMod(year - 4, 12)] + "띠");
            if (call.body.has("birth_hour") && !call.body.get("birth_hour").isJsonNull()) {
                tags.add(BRANCHES[(call.integer("birth_hour", 0) + 1) / 2 % 12] + "시");
            }
            data.add("saju_tags", tags);
            return data;
        });

        backend.route("POST twin/create_v1", call -> {
            String nickname = call.str("nickname");
            if (nickname == null || nickname.trim().isEmpty()) {
                throw new StubBackend.Fail("INVALID_REQUEST");
            }
            int userId = newUser(nickname);
            profiles.put(userId, call.body.deepCopy());
            JsonObject data = new JsonObject();
            data.addProperty("id", userId);
            data.addProperty("nickname", nickname);
            return data;
        });

        backend.route("POST profile/personality-card", call -> {
            StubBackend.User account = backend.userFor(call.token());
            JsonObject profile = profiles.get(account.id);
            if (profile == null) {
                throw new StubBackend.Fail("NOT_FOUND");
            }
            JsonObject vector = personalityVector(mbtiOf(account.id), enneagramOf(account.id));
            JsonObject data = new JsonObject();
            data.add("personality_vector", vector);
            return data;
        });
    }

    /** Plain personality layers under the app's layer keys, from the MBTI and Enneagram that are known. */
    static JsonObject personalityVector(String mbti, String enneagram) {
        JsonObject vector = new JsonObject();
        if (mbti != null && !mbti.isEmpty()) {
            vector.addProperty("L01_extraversion", mbti.startsWith("E") ? 0.7 : 0.3);
            vector.add("L02_stress_coping", layer(mbti.contains("F") ? "대화로 푼다" : "혼자 정리한다",
                    mbti.contains("F") ? "talk" : "alone"));
            vector.add("L03_conflict_style", layer(mbti.endsWith("J") ? "바로 대화한다" : "시간을 두고 푼다",
                    mbti.endsWith("J") ? "direct" : "cool_down"));
        }
        int type = enneagram == null || enneagram.isEmpty() ? 0 : Character.getNumericValue(enneagram.charAt(0));
        if (type >= 1 && type <= 9) {
            String[] centre = ATTACHMENT[(type + 1) % 9 / 3];
            String[] love = LOVE_LANGUAGE[(type - 1) % 5];
            vector.add("L04_attachment", layer(centre[0], centre[1]));
            vector.add("L08_love_language", layer(love[0], love[1]));
        }
        return vector;
    }

    /** The MBTI type of a user's profile, or null. */
    String mbtiOf(int userId) {
        JsonObject profile = profiles.get(userId);
        if (profile == null) {
            return null;
        }
        String mbti = text(profile, "mbti", "type");
        return mbti == null && profile.has("mbti") && profile.get("mbti").isJsonPrimitive()
                ? profile.get("mbti").getAsString() : mbti;
    }

    /** The Enneagram of a user's profile as type and wing ("4w5"), or null. */
    String enneagramOf(int userId) {
        JsonObject profile = profiles.get(userId);
        JsonElement e = profile == null ? null : profile.get("enneagram");
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            return e.getAsString();
        }
        String type = text(profile, "enneagram", "type");
        String wing = text(profile, "enneagram", "wing");
        return type == null ? null : wing == null ? type : type + "w" + wing;
    }

    /** A new profile user; its id is the next user id of the stand-in. */
    private int newUser(String nickname) {
        return backend.addUser("profile-" + (backend.usersById.size() + 1) + "@norrenex.local", "", nickname).id;
    }

    private static String text(JsonObject profile, String section, String key) {
        JsonElement s = profile.get(section);
        if (s == null || !s.isJsonObject() || !s.getAsJsonObject().has(key)) {
            return null;
        }
        return s.getAsJsonObject().get(key).getAsString();
    }

    private static JsonObject layer(String label, String primary) {
        JsonObject o = new JsonObject();
        o.addProperty("label", label);
        o.addProperty("primary", primary);
        return o;
    }
}
