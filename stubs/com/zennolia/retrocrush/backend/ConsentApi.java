/*
 * Part of the backend stand-in (see BackendServer): the consent service that the consent SDK's UI
 * code downloads its screens' data from and logs saved consent to. The SDK's requests reach this
 * server through its proxy domain (OTCustomConfigurator), keeping the SDK's paths:
 *   GET  /cfw/cmp/v1/banner, /preferences, /vendors, /uc-purposes  the data, from consent.json
 *   POST /cfw/cmp/v1/save-log-consent                              a consent record, kept as "consent_log"
 * consent.json ships beside this file (on the class path, else under stubs/ in the working
 * directory); "__SERVER__" in it becomes this server's base URL.
 */
package com.zennolia.retrocrush.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

final class ConsentApi {

    static final String RESOURCE = "/com/zennolia/retrocrush/backend/consent.json";
    static final String SOURCE_PATH = "stubs/com/zennolia/retrocrush/backend/consent.json";
    static final String BASE = "/cfw/cmp/v1/";

    private final Store store;
    private final String data;

    private ConsentApi(Store store) {
        this.store = store;
        this.data = load();
    }

    static void register(Map<String, BackendServer.Handler> routes, Store store) {
        ConsentApi api = new ConsentApi(store);
        routes.put(BASE + "banner", req -> api.section(req, "banner"));
        routes.put(BASE + "preferences", req -> api.section(req, "preferences"));
        routes.put(BASE + "vendors", req -> api.section(req, "vendors"));
        routes.put(BASE + "uc-purposes", req -> api.section(req, "ucPurposes"));
        routes.put(BASE + "save-log-consent", api::logConsent);
    }

    private static String load() {
        try (InputStream in = ConsentApi.class.getResourceAsStream(RESOURCE)) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            return Files.readString(Paths.get(SOURCE_PATH));
        } catch (IOException e) {
            throw new IllegalStateException("consent.json could not be read", e);
        }
    }

    /** One section of the data file, with this server's address filled in. */
    private Object section(BackendServer.Req req, String name) {
        JsonObject all = JsonParser.parseString(data.replace("__SERVER__", req.base)).getAsJsonObject();
        JsonElement section = all.get(name);
        return section == null ? Api.failure(404, "No consent data: " + name) : section;
    }

    /** Keeps a consent record the app uploaded. */
    private Object logConsent(BackendServer.Req req) {
        if (!"POST".equals(req.method)) {
            return Api.failure(405, "POST a consent record");
        }
        JsonObject entry = new JsonObject();
        entry.add("record", req.json != null ? req.json : new JsonObject());
        store.record("consent_log", entry);
        store.log("consent record kept");
        return Api.ok("Consent logged");
    }
}
