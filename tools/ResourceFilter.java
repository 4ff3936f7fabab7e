/*
 * Rewrites Android library resources for an older aapt, and in a second mode patches the R.java
 * that aapt generates. In the default mode main walks the library folders in sorted order, hands
 * each res folder to filterLibrary, and gathers each manifest's package for packages.txt.
 * filterLibrary reads every kept folder before writing anything, so replaceMacros sees macros from
 * the whole library but never from another library. In --restore-lstar mode main only hands each
 * R.java to restoreLStar, touching no resources.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: copies the res folders of the unpacked Android libraries so that Debian's aapt,
 * linking against the API 29 framework-res.apk, accepts them.
 * Usage: java tools/ResourceFilter.java UNPACKED_LIBRARIES_DIR OUTPUT_DIR
 * With --restore-lstar R_DIR, run after aapt, it puts android:lStar back into the generated
 * ColorStateListItem styleables, so that library code reading ColorStateListItem_android_lStar
 * (androidx.core, Material) finds the field; Robolectric's SDK 35 framework knows the attribute.
 * It also writes OUTPUT_DIR/packages.txt: the libraries' packages, joined by ':', for
 * aapt's --extra-packages (their classes look up their own R at run time).
 * - folders qualified for API 30 and later are left out;
 * - android:lStar (API 31) is dropped where it is declared or used;
 * - {@code <id name="x"/>} becomes {@code <item type="id" name="x"/>};
 * - {@code <macro>} values are dropped and each @macro/ reference takes the macro's value;
 * - a framework attribute that a styleable declares again with a format loses the format;
 * - a percent dimension (which aapt does not take) becomes 0dp;
 * - in layouts, @id/ references become @+id/, so an id declared further down resolves.
 */
public class ResourceFilter {
    private static final Pattern API_QUALIFIER = Pattern.compile("-v(\\d+)$");
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    private static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
    private static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

    /**
     * restoreLStar inserts this before the first larger id, so the ColorStateListItem array stays
     * in ascending order.
     */
    private static final int LSTAR = 0x01010647;
    private static final Pattern COLOR_STATE_LIST_ITEM =
            Pattern.compile("int\\[\\] ColorStateListItem = \\{([^}]*)\\}");
    /**
     * Group 1 keeps the declaration text, so only the index number in group 2 is rewritten.
     */
    private static final Pattern COLOR_STATE_LIST_ITEM_INDEX =
            Pattern.compile("(int ColorStateListItem_\\w+ = )(\\d+);");

    public static void main(String[] args) throws IOException {
        if (args[0].equals("--restore-lstar")) {
            try (Stream<Path> files = Files.walk(Path.of(args[1]))) {
                // Every R.java under R_DIR is patched, and a rerun is harmless because
                // restoreLStar returns early once the field exists.
                for (Path r : files.filter(f -> f.getFileName().toString().equals("R.java")).toList()) {
                    restoreLStar(r);
                }
            }
            return;
        }
        Path libraries = Path.of(args[0]);
        Path out = Path.of(args[1]);
        // A TreeSet gives packages.txt a fixed order and lists a package shared by two libraries
        // once, e.g. androidx.core:com.google.android.material.
        Set<String> packages = new TreeSet<>();
        try (Stream<Path> libs = Files.list(libraries)) {
            for (Path lib : libs.sorted().toList()) {
                Path res = lib.resolve("res");
                // A library without a res folder is skipped, and its package is not listed either.
                if (Files.isDirectory(res)) {
                    filterLibrary(res, out.resolve(lib.getFileName()).resolve("res"));
                    Matcher name = PACKAGE.matcher(Files.readString(lib.resolve("AndroidManifest.xml")));
                    if (name.find()) {
                        packages.add(name.group(1));
                    }
                }
            }
        }
        Files.writeString(out.resolve("packages.txt"), String.join(":", packages));
    }

    /**
     * The first pass copies non-XML files unchanged and gathers macros, and the second rewrites
     * and writes the XML, so the whole macro table exists before any reference is replaced.
     */
    private static void filterLibrary(Path res, Path target) throws IOException {
        Map<Path, String> files = new HashMap<>();
        Map<String, String> macros = new HashMap<>();
        List<Path> folders;
        try (Stream<Path> list = Files.list(res)) {
            folders = list.filter(ResourceFilter::isForApi29).toList();
        }
        for (Path folder : folders) {
            try (Stream<Path> list = Files.list(folder)) {
                for (Path file : list.toList()) {
                    if (!file.toString().endsWith(".xml")) {
                        Path copy = target.resolve(res.relativize(file));
                        Files.createDirectories(copy.getParent());
                        Files.copy(file, copy, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                        continue;
                    }
                    String text = Files.readString(file, StandardCharsets.UTF_8);
                    Matcher macro = MACRO.matcher(text);
                    while (macro.find()) {
                        macros.put(macro.group(1), macro.group(2).trim());
                    }
                    files.put(file, MACRO.matcher(text).replaceAll(""));
                }
            }
        }
        for (Map.Entry<Path, String> entry : files.entrySet()) {
            Path file = entry.getKey();
            String text = entry.getValue();
            // E.g. <dimen name="gap">50%</dimen> becomes <dimen name="gap">0dp</dimen>, because
            // Java reads $10dp as group 1 then 0dp, taking a further digit into a group number
            // only when that group exists; the format strip matches only when format comes before
            // name.
            text = text.replaceAll("<attr name=\"android:lStar\"\\s*/>", "")
                    .replaceAll("<item name=\"android:lStar\">[^<]*</item>", "")
                    .replaceAll("android:lStar=\"[^\"]*\"", "")
                    .replaceAll("(<dimen name=\"[^\"]+\">)[0-9.]+%</dimen>", "$10dp</dimen>")
                    .replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
                    .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            text = replaceMacros(text, macros);
            // Qualified folders such as layout-land count too.
            if (file.getParent().getFileName().toString().startsWith("layout")) {
                text = text.replace("\"@id/", "\"@+id/");
            }
            Path copy = target.resolve(res.relativize(file));
            Files.createDirectories(copy.getParent());
            Files.writeString(copy, text, StandardCharsets.UTF_8);
        }
    }

    /**
     * E.g. values-v31 gives 31 and is left out, drawable-v21 is kept, and values, with no -vN at
     * the end, is kept.
     */
    private static boolean isForApi29(Path folder) {
        Matcher api = API_QUALIFIER.matcher(folder.getFileName().toString());
        return !api.find() || Integer.parseInt(api.group(1)) <= 29;
    }

    private static String replaceMacros(String text, Map<String, String> macros) {
        for (int pass = 0; pass < 8 && text.contains("@macro/"); pass++) {
            Matcher ref = MACRO_REF.matcher(text);
            StringBuilder sb = new StringBuilder();
            while (ref.find()) {
                ref.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(ref.group(1), ref.group())));
            }
            ref.appendTail(sb);
            text = sb.toString();
        }
        return text;
    }

    private static void restoreLStar(Path r) throws IOException {
        String text = Files.readString(r, StandardCharsets.UTF_8);
        Matcher array = COLOR_STATE_LIST_ITEM.matcher(text);
        // If there is no array, or the field is already present, the file is left untouched.
        if (!array.find() || text.contains("ColorStateListItem_android_lStar")) {
            return;
        }
        List<Integer> ids = new java.util.ArrayList<>();
        for (String id : array.group(1).trim().split("\\s*,\\s*")) {
            ids.add(Integer.decode(id));
        }
        int position = 0;
        // E.g. ids 0x01010001, 0x01010002, 0x7f010000 give position 2, since only the last is
        // above LSTAR.
        while (position < ids.size() && ids.get(position) < LSTAR) {
            position++;
        }
        ids.add(position, LSTAR);
        StringBuilder values = new StringBuilder();
        for (int id : ids) {
            values.append(values.length() == 0 ? "" : ", ").append(String.format("0x%08x", id));
        }
        text = text.substring(0, array.start(1)) + values + text.substring(array.end(1));
        Matcher index = COLOR_STATE_LIST_ITEM_INDEX.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (index.find()) {
            int value = Integer.parseInt(index.group(2));
            // Indexes at or past the insertion point shift by one, so in the example 2 becomes 3
            // while 0 and 1 stay.
            index.appendReplacement(sb, index.group(1) + (value >= position ? value + 1 : value) + ";");
        }
        index.appendTail(sb);
        // The first ';' after the array declaration ends that statement, and the new field,
        // holding the insertion index, goes right after it.
        int end = sb.indexOf(";", sb.indexOf("int[] ColorStateListItem = {")) + 1;
        sb.insert(end, "\n        public static int ColorStateListItem_android_lStar = " + position + ";");
        Files.writeString(r, sb.toString(), StandardCharsets.UTF_8);
    }
}
