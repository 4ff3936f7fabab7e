/*
 * Part of the backend stand-in (see BackendServer): the catalogue that the real service keeps in
 * its content system. It is read once from catalogue.json, which ships beside this file (found on
 * the class path, else under stubs/ in the working directory, or at -Dbackend.data=<path>).
 */
package com.zennolia.retrocrush.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalogue {

    static final String RESOURCE = "/com/zennolia/retrocrush/backend/catalogue.json";
    static final String SOURCE_PATH = "stubs/com/zennolia/retrocrush/backend/catalogue.json";

    /** A film, a series or an episode. */
    static final class Title {
        String id;
        String type;            // vod, series, episode, live
        String streamtype = "vod";
        String title;
        String colour;
        String description = "";
        List<String> genres = new ArrayList<>();
        String directors = "";
        String cast = "";
        String pubYear = "";
        int duration;
        int ageRating;
        String ratingCode = "";
        String subscriberType = "free";
        boolean trailer;
        Double rentPrice;
        Double buyPrice;
        /** Ad cue points in seconds ("0,300") and the ad tag (a path on this server), or "". */
        String cuepoints = "";
        String adTag = "";
        /** Series only: season number to its episodes, in order. */
        final Map<Integer, List<Title>> seasons = new LinkedHashMap<>();
        /** Episodes only. */
        Title series;
        int season;
        int episode;

        boolean forSale() {
            return rentPrice != null || buyPrice != null;
        }
    }

    static final class Shelf {
        String id;
        String name;
        String type;
        String subType = "";
        List<String> items = new ArrayList<>();
        List<String> links = new ArrayList<>();
        /**
         * A custom shelf's cards: title, image (a title's id) and link (an app deep link); a canvas
         * card adds a description and buttons (type and link).
         */
        List<JsonObject> cards = new ArrayList<>();
    }

    static final class Programme {
        String title;
        int minutes;
        String itemId;
    }

    static final class Channel {
        String id;
        String name;
        String colour;
        String subscriberType;
        int ageRating;
        List<String> titles = new ArrayList<>();
        List<Programme> schedule = new ArrayList<>();
    }

    static final class Rating {
        String value;
        String label;
        int actualRating;
    }

    static final class Avatar {
        String id;
        String colour;
    }

    static final class AvatarGroup {
        String key;
        String name;
        List<Avatar> list = new ArrayList<>();
    }

    final JsonObject raw;
    final String channelName;
    final JsonObject setting;
    final int maxKidAge;
    final int maxProfiles;
    final List<Rating> ratings = new ArrayList<>();
    final List<AvatarGroup> avatars = new ArrayList<>();
    final Map<String, String> genres = new LinkedHashMap<>();
    /** Every title by id: films, series and their episodes. */
    final Map<String, Title> titles = new LinkedHashMap<>();
    final Map<String, Shelf> shelves = new LinkedHashMap<>();
    final Map<String, List<String>> navigation = new LinkedHashMap<>();
    final Map<String, Channel> channels = new LinkedHashMap<>();
    final JsonArray seedUsers;

    private Catalogue(JsonObject root) {
        raw = root;
        JsonObject channel = root.getAsJsonObject("channel");
        channelName = channel.get("name").getAsString();
        setting = channel.getAsJsonObject("setting");
        maxKidAge = root.get("max_kid_age").getAsInt();
        maxProfiles = root.get("max_profiles").getAsInt();
        seedUsers = root.has("users") ? root.getAsJsonArray("users") : new JsonArray();

        for (JsonElement e : root.getAsJsonArray("ratings")) {
            JsonObject o = e.getAsJsonObject();
            Rating r = new Rating();
            r.value = o.get("value").getAsString();
            r.label = o.get("label").getAsString();
            r.actualRating = o.get("actual_rating").getAsInt();
            ratings.add(r);
        }
        for (JsonElement e : root.getAsJsonArray("avatars")) {
            JsonObject o = e.getAsJsonObject();
            AvatarGroup g = new AvatarGroup();
            g.key = o.get("key").getAsString();
            g.name = o.get("name").getAsString();
            for (JsonElement a : o.getAsJsonArray("list")) {
                Avatar avatar = new Avatar();
                avatar.id = a.getAsJsonObject().get("id").getAsString();
                avatar.colour = a.getAsJsonObject().get("color").getAsString();
                g.list.add(avatar);
            }
            avatars.add(g);
        }
        for (JsonElement e : root.getAsJsonArray("genres")) {
            genres.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("name").getAsString());
        }
        for (JsonElement e : root.getAsJsonArray("titles")) {
            Title t = title(e.getAsJsonObject(), null);
            titles.put(t.id, t);
            if (e.getAsJsonObject().has("seasons")) {
                for (JsonElement s : e.getAsJsonObject().getAsJsonArray("seasons")) {
                    int season = s.getAsJsonObject().get("season").getAsInt();
                    List<Title> episodes = new ArrayList<>();
                    int number = 0;
                    for (JsonElement ep : s.getAsJsonObject().getAsJsonArray("episodes")) {
                        Title episode = title(ep.getAsJsonObject(), t);
                        episode.season = season;
                        episode.episode = ++number;
                        episodes.add(episode);
                        titles.put(episode.id, episode);
                    }
                    t.seasons.put(season, episodes);
                }
                t.duration = t.seasons.values().stream().flatMap(List::stream).mapToInt(x -> x.duration).sum();
            }
        }
        for (JsonElement e : root.getAsJsonArray("shelves")) {
            JsonObject o = e.getAsJsonObject();
            Shelf s = new Shelf();
            s.id = o.get("id").getAsString();
            s.name = o.get("name").getAsString();
            s.type = o.get("type").getAsString();
            s.subType = str(o, "sub_type", "");
            s.items = strings(o.getAsJsonArray("items"));
            if (o.has("cards")) {
                o.getAsJsonArray("cards").forEach(c -> s.cards.add(c.getAsJsonObject()));
            }
            s.links = strings(o.getAsJsonArray("links"));
            shelves.put(s.id, s);
        }
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("navigation").entrySet()) {
            navigation.put(e.getKey(), strings(e.getValue().getAsJsonArray()));
        }
        for (JsonElement e : root.getAsJsonArray("channels")) {
            JsonObject o = e.getAsJsonObject();
            Channel c = new Channel();
            c.id = o.get("id").getAsString();
            c.name = o.get("name").getAsString();
            c.colour = o.get("color").getAsString();
            c.subscriberType = o.get("subscriber_type").getAsString();
            c.ageRating = o.get("age_rating").getAsInt();
            c.titles = strings(o.getAsJsonArray("titles"));
            for (JsonElement p : o.getAsJsonArray("schedule")) {
                JsonObject po = p.getAsJsonObject();
                Programme programme = new Programme();
                programme.title = po.get("title").getAsString();
                programme.minutes = po.get("minutes").getAsInt();
                programme.itemId = po.has("item_id") ? po.get("item_id").getAsString() : "";
                c.schedule.add(programme);
            }
            channels.put(c.id, c);
        }
    }

    private static Title title(JsonObject o, Title series) {
        Title t = new Title();
        t.id = o.get("item_id").getAsString();
        t.title = o.get("title").getAsString();
        t.description = str(o, "description", "");
        t.duration = o.has("duration") ? o.get("duration").getAsInt() : 0;
        if (series == null) {
            t.type = o.get("type").getAsString();
            t.streamtype = str(o, "streamtype", "vod");
            t.cuepoints = str(o, "cuepoints", "");
            t.adTag = str(o, "ad_tag", "");
            t.colour = str(o, "color", Media.colourFor(t.id));
            t.genres = strings(o.getAsJsonArray("genres"));
            t.directors = str(o, "directors", "");
            t.cast = str(o, "cast", "");
            t.pubYear = str(o, "pub_year", "");
            t.ageRating = o.get("age_rating").getAsInt();
            t.ratingCode = str(o, "rating_code", "");
            t.subscriberType = str(o, "subscriber_type", "free");
            t.trailer = o.has("trailer") && o.get("trailer").getAsBoolean();
            if (o.has("prices")) {
                JsonObject prices = o.getAsJsonObject("prices");
                t.rentPrice = prices.has("rent") ? prices.get("rent").getAsDouble() : null;
                t.buyPrice = prices.has("buy") ? prices.get("buy").getAsDouble() : null;
            }
        } else {
            // An episode takes what it doesn't say from its series.
            t.type = "episode";
            t.series = series;
            t.colour = series.colour;
            t.genres = series.genres;
            t.directors = series.directors;
            t.cast = series.cast;
            t.pubYear = series.pubYear;
            t.ageRating = series.ageRating;
            t.ratingCode = series.ratingCode;
            t.subscriberType = series.subscriberType;
            t.rentPrice = series.rentPrice;
            t.buyPrice = series.buyPrice;
        }
        return t;
    }

    private static String str(JsonObject o, String key, String fallback) {
        return o.has(key) ? o.get(key).getAsString() : fallback;
    }

    private static List<String> strings(JsonArray array) {
        if (array == null) {
            return Collections.emptyList();
        }
        List<String> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsString()));
        return list;
    }

    /** The rating entry for an age rating: the highest one not above it. */
    Rating ratingFor(int ageRating) {
        Rating best = ratings.get(0);
        for (Rating r : ratings) {
            if (r.actualRating <= ageRating) {
                best = r;
            }
        }
        return best;
    }

    Rating ratingByValue(String value) {
        for (Rating r : ratings) {
            if (r.value.equals(value)) {
                return r;
            }
        }
        return null;
    }

    int adultRating() {
        return ratings.get(ratings.size() - 1).actualRating;
    }

    int kidsRating() {
        return ratings.get(0).actualRating;
    }

    Avatar avatar(String id) {
        for (AvatarGroup g : avatars) {
            for (Avatar a : g.list) {
                if (a.id.equals(id)) {
                    return a;
                }
            }
        }
        return null;
    }

    /** Films and series (no episodes), in data-file order. */
    List<Title> topLevel() {
        List<Title> list = new ArrayList<>();
        for (Title t : titles.values()) {
            if (t.series == null) {
                list.add(t);
            }
        }
        return list;
    }

    static Catalogue load() {
        String override = System.getProperty("backend.data");
        try {
            if (override != null && !override.isEmpty()) {
                return fromPath(Paths.get(override));
            }
            InputStream in = Catalogue.class.getResourceAsStream(RESOURCE);
            if (in != null) {
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return new Catalogue(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
            return fromPath(Paths.get(SOURCE_PATH));
        } catch (IOException e) {
            throw new IllegalStateException("Can't read the backend's catalogue (" + SOURCE_PATH + ")", e);
        }
    }

    private static Catalogue fromPath(Path path) throws IOException {
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            return new Catalogue(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }
}
