/*
 * Part of the backend stand-in (see BackendServer): the state the real service keeps in its
 * databases, here in memory for the life of one server: accounts, one-time codes, password
 * resets, sessions per device, profiles with PINs, watch lists, pause times and ratings, rentals
 * and purchases, TV activation codes, and the records of analytics, pixels and purchases.
 * Callers hold the Store's monitor while they use it (BackendServer runs every request so).
 */
package com.zennolia.retrocrush.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

final class Store {

    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    static final long CODE_RETRY_MS = 120 * 1000L;
    static final long VERIFIED_EMAIL_LIFETIME_MS = 30 * 60 * 1000L;
    static final long RESET_LIFETIME_MS = 60 * 60 * 1000L;
    static final long ACTIVATION_LIFETIME_MS = 10 * 60 * 1000L;
    static final long RENTAL_MS = 48 * 3600 * 1000L;

    static final class Session {
        String deviceNum;
        String deviceName;
        long since;
    }

    static final class User {
        int id;
        String uid;
        String email;
        String password;
        String fname = "";
        String lname = "";
        long regTime;
        String regDevice = "";
        boolean paid;
        long paidSince;
        boolean blocked;
        boolean notificationEmail = true;
        String profImg = "";
        double walletBalance;
        final Map<String, Session> sessions = new LinkedHashMap<>();
        final List<Profile> profiles = new ArrayList<>();
        /** Rented titles: item id to the end of the rental (ms). */
        final Map<String, Long> rentals = new LinkedHashMap<>();
        final Set<String> owned = new LinkedHashSet<>();

        Profile mainProfile() {
            return profiles.get(0);
        }

        String status() {
            return paid ? "active" : "registered";
        }

        String plan() {
            return paid ? "PREMIUM" : "FREE";
        }
    }

    static final class Profile {
        String id;
        User owner;
        String name;
        String imgUrl;
        int ageRating;
        boolean main;
        boolean autoPlay;
        String pin;
        final Set<String> watchlist = new LinkedHashSet<>();
        /** Item id to pause position (ms), most recently set last. */
        final LinkedHashMap<String, Long> pauses = new LinkedHashMap<>();
        /** Item id to 10 (like) or 1 (dislike). */
        final Map<String, Integer> ratings = new HashMap<>();
    }

    static final class OneTimeCode {
        String code;
        long expiresAt;
    }

    static final class Activation {
        String code;
        String deviceNum;
        long expiresAt;
        User user;
        String activatedBy;
    }

    final Catalogue catalogue;
    final SecureRandom random = new SecureRandom();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Profile> profiles = new HashMap<>();
    final Map<String, OneTimeCode> codes = new HashMap<>();
    final Map<String, Long> verifiedEmails = new HashMap<>();
    final Map<String, String> resetTokens = new HashMap<>();
    final Map<String, Long> resetExpiry = new HashMap<>();
    final Map<String, Activation> activations = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Kind of record (registration, view, qoe, pixel, purchase, grant, subscription, ...) to records. */
    final Map<String, List<JsonObject>> records = new LinkedHashMap<>();
    final List<String> log = new CopyOnWriteArrayList<>();
    private int nextUserId = 1000;
    private int nextProfileId = 1;
    private int nextUpload = 1;

    Store(Catalogue catalogue) {
        this.catalogue = catalogue;
        for (JsonElement e : catalogue.seedUsers) {
            JsonObject o = e.getAsJsonObject();
            User u = createUser(o.get("email").getAsString(), o.get("password").getAsString(),
                    o.get("fname").getAsString(), o.has("lname") ? o.get("lname").getAsString() : "", "");
            u.notificationEmail = !o.has("notification_email") || o.get("notification_email").getAsBoolean();
        }
    }

    void log(String line) {
        log.add(line);
        System.out.println("[backend] " + line);
    }

    void record(String kind, JsonObject entry) {
        entry.addProperty("time", System.currentTimeMillis());
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(entry);
    }

    User user(String emailOrUid) {
        if (emailOrUid == null) {
            return null;
        }
        User u = users.get(emailOrUid.trim().toLowerCase(Locale.ROOT));
        if (u != null) {
            return u;
        }
        for (User candidate : users.values()) {
            if (candidate.uid.equals(emailOrUid)) {
                return candidate;
            }
        }
        return null;
    }

    User createUser(String email, String password, String fname, String lname, String device) {
        User u = new User();
        u.id = nextUserId++;
        u.uid = hex(12);
        u.email = email.trim().toLowerCase(Locale.ROOT);
        u.password = password;
        u.fname = fname;
        u.lname = lname;
        u.regTime = System.currentTimeMillis();
        u.regDevice = device == null ? "" : device;
        users.put(u.email, u);
        Profile main = addProfile(u, fname.isEmpty() ? "Main" : fname, false);
        main.main = true;
        return u;
    }

    Profile addProfile(User owner, String name, boolean child) {
        Profile p = new Profile();
        p.id = "p" + (nextProfileId++);
        p.owner = owner;
        p.name = name;
        p.ageRating = child ? catalogue.kidsRating() : catalogue.adultRating();
        Catalogue.AvatarGroup group = catalogue.avatars.get(0);
        p.imgUrl = "/img/avatar/" + group.list.get(owner.profiles.size() % group.list.size()).id + ".png";
        owner.profiles.add(p);
        profiles.put(p.id, p);
        return p;
    }

    void deleteProfile(Profile p) {
        p.owner.profiles.remove(p);
        profiles.remove(p.id);
    }

    String newCode(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String newActivationCode() {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        String code;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
            }
            code = sb.toString();
        } while (activations.containsKey(code));
        return code;
    }

    Activation issueActivation(String deviceNum) {
        Activation a = new Activation();
        a.code = newActivationCode();
        a.deviceNum = deviceNum;
        a.expiresAt = System.currentTimeMillis() + ACTIVATION_LIFETIME_MS;
        activations.put(a.code, a);
        log("activation code for device '" + deviceNum + "': " + a.code);
        return a;
    }

    String hex(int chars) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chars; i++) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    String storeUpload(String uid, byte[] bytes) {
        String name = uid + "-" + (nextUpload++) + ".jpg";
        uploads.put(name, bytes);
        return name;
    }

    boolean rented(User u, String itemId) {
        Long until = u.rentals.get(itemId);
        return until != null && until > System.currentTimeMillis();
    }

    static String date(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }
}
