import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step for an Android app built by Maven without the Android Gradle plugin.
 * Run with the JDK's single-file source launcher:  java tools/AndroidResources.java key=value ...
 *
 *   aars=FILE          list of main-scope .aar files (path-separated), from dependency:build-classpath
 *   testAars=FILE      same for test-only .aar files (optional)
 *   unpack=DIR         where each AAR is unpacked (one folder per AAR)
 *   classes=DIR        AAR classes.jar + libs/*.jar contents go here (target/classes)
 *   testClasses=DIR    test AAR classes go here (target/test-classes)
 *   manifest=FILE      app AndroidManifest.xml
 *   res=DIR            app res folder
 *   framework=FILE     compiled framework resources for aapt -I (android-all-14 jar works)
 *   gen=DIR            R.java output
 *   apk=FILE           resources.ap_ output (for Robolectric)
 *   assets=DIR         app assets folder (optional; packed into the .ap_ with -A)
 *   extraPackages=a:b  more app R packages (full copies of the app R class)
 *   aapt=PATH          aapt executable (default: aapt)
 */
public class AndroidResources {

    record Lib(String name, Path dir, String pkg) {}

    public static void main(String[] args) throws Exception {
        Map<String, String> o = new HashMap<>();
        for (String a : args) { int i = a.indexOf('='); o.put(a.substring(0, i), a.substring(i + 1)); }
        Path unpack = Paths.get(o.get("unpack"));
        Path classes = Paths.get(o.get("classes"));
        Path gen = Paths.get(o.get("gen"));

        List<Lib> libs = unpackAll(readList(o.get("aars")), unpack, classes, true);
        if (o.containsKey("testAars")) unpackAll(readList(o.get("testAars")), unpack.resolveSibling(unpack.getFileName() + "-test"), Paths.get(o.get("testClasses")), false);

        patchLibraryResources(libs);

        // aapt: app package R (+ extra app packages) with final ids, R.txt, and resources.ap_
        Files.createDirectories(gen);
        Path symbols = gen.resolveSibling(gen.getFileName() + "-symbols");
        Files.createDirectories(symbols);
        List<String> cmd = new ArrayList<>(List.of(o.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
                "--auto-add-overlay", "--no-version-vectors",
                "-M", o.get("manifest"), "-I", o.get("framework"), "-S", o.get("res")));
        for (Lib l : libs) if (Files.isDirectory(l.dir.resolve("res"))) { cmd.add("-S"); cmd.add(l.dir.resolve("res").toString()); }
        cmd.addAll(List.of("-J", gen.toString(), "--output-text-symbols", symbols.toString(), "-F", o.get("apk")));
        if (o.containsKey("assets") && Files.isDirectory(Paths.get(o.get("assets")))) { cmd.add("-A"); cmd.add(o.get("assets")); }
        String extra = o.getOrDefault("extraPackages", "");
        if (!extra.isBlank()) { cmd.add("--extra-packages"); cmd.add(extra); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

        writeLibraryRClasses(libs, symbols.resolve("R.txt"), gen);
    }

    static List<Path> readList(String file) throws IOException {
        String s = Files.readString(Paths.get(file)).trim();
        if (s.isEmpty()) return List.of();
        return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    /** Unpack res/, AndroidManifest.xml, R.txt; copy classes.jar and libs/*.jar contents into classesOut. */
    static List<Lib> unpackAll(List<Path> aars, Path unpackRoot, Path classesOut, boolean withRes) throws IOException {
        List<Lib> libs = new ArrayList<>();
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = unpackRoot.resolve(name);
            String pkg = null;
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = z.getInputStream(e)) { unzipInto(in, classesOut); }
                    } else if (withRes && (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt"))) {
                        Path t = dir.resolve(n);
                        Files.createDirectories(t.getParent());
                        try (InputStream in = z.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
                        if (n.equals("AndroidManifest.xml")) {
                            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(t));
                            if (m.find()) pkg = m.group(1);
                        }
                    }
                }
            }
            if (withRes) libs.add(new Lib(name, dir, pkg));
        }
        return libs;
    }

    static void unzipInto(InputStream jar, Path out) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
            Path t = out.resolve(n).normalize();
            if (!t.startsWith(out)) continue;
            Files.createDirectories(t.getParent());
            Files.copy(zin, t, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void deleteTree(Path d) throws IOException {
        try (Stream<Path> s = Files.walk(d)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);

    /** Rewrite aapt2-only constructs of modern AARs into what the old aapt accepts. */
    static void patchLibraryResources(List<Lib> libs) throws IOException {
        List<Path> xmls = new ArrayList<>();
        for (Lib l : libs) {
            Path res = l.dir.resolve("res");
            if (!Files.isDirectory(res)) continue;
            try (Stream<Path> s = Files.walk(res)) { s.filter(f -> f.toString().endsWith(".xml")).forEach(xmls::add); }
        }
        // framework-res.apk is API 29: qualifiers for API 30+ name framework resources it lacks; drop those folders
        for (Lib l : libs) {
            Path res = l.dir.resolve("res");
            if (!Files.isDirectory(res)) continue;
            try (Stream<Path> s = Files.list(res)) {
                for (Path d : s.collect(Collectors.toList())) {
                    Matcher m = Pattern.compile("-v(\\d+)").matcher(d.getFileName().toString());
                    if (m.find() && Integer.parseInt(m.group(1)) >= 30) deleteTree(d);
                }
            }
            xmls.removeIf(f -> !Files.exists(f));
        }
        Map<String, String> macros = new HashMap<>();
        for (Path f : xmls) {
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = MACRO.matcher(Files.readString(f, StandardCharsets.UTF_8));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        Pattern macroRef = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        for (Path f : xmls) {
            String t = Files.readString(f, StandardCharsets.UTF_8), o = t;
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            // android:lStar (API 31) is not in API 29's framework: drop it; its styleable index reads the app lStar
            t = t.replaceAll("\\s*<attr name=\"android:lStar\"\\s*/>", "").replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
            if (values) {
                // <macro> (aapt2 only): drop the definitions, inline the uses below
                t = MACRO.matcher(t).replaceAll("");
                // <id name="x"/> -> <item type="id" name="x"/>
                t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // re-declared framework attrs must not carry a format
                t = t.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                // percentages in <dimen> -> fraction items
                t = t.replaceAll("<dimen name=\"([^\"]+)\">(-?[0-9.]+%p?)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            } else {
                // old aapt wants ids created before use: @id/x -> @+id/x
                t = t.replace("\"@id/", "\"@+id/");
            }
            for (int i = 0; i < 5 && t.contains("@macro/"); i++) {
                Matcher m = macroRef.matcher(t);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                m.appendTail(sb);
                t = sb.toString();
            }
            if (!t.equals(o)) Files.writeString(f, t, StandardCharsets.UTF_8);
        }
    }

    /** Like the Android Gradle plugin: each library's R holds the symbols of its R.txt, valued from the app's R.txt. */
    static void writeLibraryRClasses(List<Lib> libs, Path appSymbols, Path gen) throws IOException {
        Map<String, String[]> app = new HashMap<>(); // "type name" -> {javaType, value}
        for (String line : Files.readAllLines(appSymbols)) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) app.put(p[1] + " " + p[2], new String[] {p[0], p[3]});
        }
        Set<String> done = new HashSet<>();
        int missing = 0;
        for (Lib l : libs) {
            Path rtxt = l.dir.resolve("R.txt");
            if (l.pkg == null || !Files.isRegularFile(rtxt) || !done.add(l.pkg)) continue;
            Path appR = gen.resolve(l.pkg.replace('.', '/')).resolve("R.java");
            if (Files.exists(appR) && !Files.readString(appR).startsWith("/* generated from ")) continue; // the app package itself
            TreeMap<String, List<String>> byType = new TreeMap<>();
            Set<String> seen = new HashSet<>();
            for (String line : Files.readAllLines(rtxt)) {
                String[] p = line.split(" ", 4);
                if (p.length < 4 || !seen.add(p[1] + " " + p[2])) continue;
                String[] v = app.get(p[1] + " " + p[2]);
                if (v == null && p[2].contains("_android_")) v = app.get(p[1] + " " + p[2].replace("_android_", "_")); // dropped framework attr
                if (v == null) { // stale symbol of an older dependency version: keep the field so no NoSuchFieldError
                    missing++;
                    v = p[0].equals("int[]") ? new String[] {"int[]", "{ }"} : new String[] {"int", "0"};
                }
                String decl = v[0].equals("int[]")
                        ? "public static final int[] " + p[2] + " = " + v[1] + ";"
                        : "public static final int " + p[2] + " = " + v[1] + ";";
                byType.computeIfAbsent(p[1], k -> new ArrayList<>()).add(decl);
            }
            StringBuilder sb = new StringBuilder("/* generated from " + l.name + "/R.txt */\npackage " + l.pkg + ";\n\npublic final class R {\n");
            for (Map.Entry<String, List<String>> e : byType.entrySet()) {
                sb.append("  public static final class ").append(e.getKey()).append(" {\n");
                for (String d : e.getValue()) sb.append("    ").append(d).append('\n');
                sb.append("  }\n");
            }
            sb.append("}\n");
            Files.createDirectories(appR.getParent());
            Files.writeString(appR, sb.toString());
        }
        System.out.println("[AndroidResources] " + done.size() + " library R classes; " + missing + " stale R.txt symbols set to 0");
    }
}
