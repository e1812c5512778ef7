/*
 * Part of the plain stand-in for the NorreNex backend (see StubBackend): the endpoints for
 * auth/*, users/delete, referral/*.
 *
 * Accounts live in StubBackend (addUser, issueToken, userFor). A session answer carries the fields
 * the login screen stores: token, user_id, nickname, linked_user_id (the profile the account was
 * linked to by auth/profile-complete, 0 before), profile_complete and twin_ready.
 */
package com.norrenex.stub;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class AuthRoutes {
    private final StubBackend backend;
    /** account id -> linked profile user id */
    private final Map<Integer, Integer> linkedUserIds = new HashMap<>();
    /** account id -> its referral code */
    private final Map<Integer, String> referralCodes = new HashMap<>();
    /** Who redeemed whose code: redeeming user id to the code owner's id. */
    private final Map<Integer, Integer> redemptions = new HashMap<>();
    private final Set<Integer> deletedUsers = new HashSet<>();
    private int nextCode = 1;

    AuthRoutes(StubBackend backend) {
        this.backend = backend;

        backend.route("POST auth/register", call -> {
            String email = call.str("email");
            String password = call.str("password");
            String nickname = call.str("nickname");
            if (email == null || password == null || nickname == null) {
                throw new StubBackend.Fail("INVALID_REQUEST");
            }
            if (backend.usersByEmail.containsKey(email)) {
                throw new StubBackend.Fail("EMAIL_EXISTS");
            }
            StubBackend.User user = backend.addUser(email, password, nickname);
            return session(user, backend.issueToken(user));
        });

        backend.route("POST auth/login", call -> {
            StubBackend.User user = backend.usersByEmail.get(call.str("email"));
            if (user == null) {
                throw new StubBackend.Fail("USER_NOT_FOUND");
            }
            if (!user.password.equals(call.str("password"))) {
                throw new StubBackend.Fail("INVALID_PASSWORD");
            }
            return session(user, backend.issueToken(user));
        });

        backend.route("POST auth/validate", call -> session(liveUser(call), call.token()));

        backend.route("POST auth/profile-complete", call -> {
            StubBackend.User user = liveUser(call);
            user.profileComplete = true;
            linkedUserIds.put(user.id, call.integer("linked_user_id", 0));
            return session(user, call.token());
        });

        backend.route("POST auth/twin-ready", call -> {
            StubBackend.User user = liveUser(call);
            user.twinReady = true;
            return session(user, call.token());
        });

        backend.route("POST users/delete", call -> {
            int userId = call.integer("user_id", 0);
            StubBackend.User user = backend.usersById.get(userId);
            if (user == null || deletedUsers.contains(userId)) {
                throw new StubBackend.Fail("USER_NOT_FOUND");
            }
            deletedUsers.add(userId);
            backend.usersByEmail.remove(user.email);
            referralCodes.remove(userId);
            JsonObject data = new JsonObject();
            data.addProperty("accounts", 1);
            // The stand-in keeps no analysis runs, so there are none to delete with the account.
            data.addProperty("runs", 0);
            return data;
        });

        backend.route("POST referral/redeem", call -> {
            StubBackend.User user = liveUser(call);
            Integer owner = null;
            for (Map.Entry<Integer, String> e : referralCodes.entrySet()) {
                if (e.getValue().equals(call.str("referral_code")) && e.getKey() != user.id) {
                    owner = e.getKey();
                }
            }
            if (owner == null) {
                throw new StubBackend.Fail("NOT_FOUND");
            }
            redemptions.put(user.id, owner);
            return referral(user);
        });

        backend.route("POST referral/my-referrals", call -> referral(liveUser(call)));

        backend.route("POST referral/generate", call -> {
            StubBackend.User user = liveUser(call);
            referralCodes.put(user.id, String.format("NX%04d%02d", nextCode++, user.id % 100));
            return referral(user);
        });
    }

    /** The token's user; a deleted account's token no longer counts. */
    private StubBackend.User liveUser(StubBackend.Call call) throws StubBackend.Fail {
        StubBackend.User user = backend.userFor(call.token());
        if (deletedUsers.contains(user.id)) {
            throw new StubBackend.Fail("UNAUTHORIZED");
        }
        return user;
    }

    private JsonObject session(StubBackend.User user, String token) {
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("user_id", user.id);
        data.addProperty("email", user.email);
        data.addProperty("nickname", user.nickname);
        data.addProperty("linked_user_id", linkedUserIds.getOrDefault(user.id, 0));
        data.addProperty("profile_complete", user.profileComplete);
        data.addProperty("twin_ready", user.twinReady);
        return data;
    }

    /** The user's code (null before one is generated) and how many friends used it. */
    private JsonObject referral(StubBackend.User user) {
        JsonObject data = new JsonObject();
        data.addProperty("code", referralCodes.get(user.id));
        data.addProperty("referral_count", Collections.frequency(redemptions.values(), user.id));
        return data;
    }
}
