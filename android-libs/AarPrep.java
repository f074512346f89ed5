/*
 * main walks the input directory's .aar files in name order, jetifies the listed ones, unpacks
 * each under aarsOutDir and passes its embedded jars to unjar. unjar extracts their classes into
 * one shared classes directory. main then patches resource XML in place and collects each manifest
 * package and res path. packages and resArgs accumulate over all archives and are written only
 * after the loop, so a run that fails part way updates neither output file.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build tool: AarPrep aarFilesDir aarsOutDir classesDir [artifact to jetify ...]
 * Unzips each AAR into aarsOutDir/name, copies the classes of its classes.jar and libs/*.jar into classesDir
 * (with their META-INF/*.kotlin_module, by which Kotlin finds top-level functions),
 * rewrites what Debian's aapt (Android 10) can't read: the <id name=".."/> shorthand, a format on an android:
 * attribute inside a styleable, and a layout's @id reference to an id it declares further down; and writes aarsOutDir/packages.txt
 * (the AAR packages, for aapt's --extra-packages) and aarsOutDir/res-args.txt (-S dir for each AAR's res).
 * AARs named after the class list are first rewritten from android.support to androidx with Jetifier.
 */
public class AarPrep {
    public static void main(String[] args) throws IOException {
        File in = new File(args[0]);
        Path out = new File(args[1]).toPath();
        Path classes = new File(args[2]).toPath();
        // Arguments after the third name the archives to jetify, by file name without .aar; with
        // exactly three arguments this list is empty.
        List<String> jetify = Arrays.asList(args).subList(3, args.length);
        // If the input path is not a directory, listFiles returns null and the sort below throws
        // NullPointerException.
        File[] aars = in.listFiles((d, n) -> n.endsWith(".aar"));
        // Name order fixes the order of both output files, and when two jars hold the same class
        // the copy from the later archive wins.
        Arrays.sort(aars);
        List<String> packages = new ArrayList<>();
        StringBuilder resArgs = new StringBuilder();
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        for (File aar : aars) {
            String name = aar.getName().replace(".aar", "");
            if (jetify.contains(name)) {
                // E.g. foo.aar is rewritten to out/foo-jetified.aar; name stays foo, so the result
                // still unpacks to out/foo.
                File jetified = out.resolve(name + "-jetified.aar").toFile();
                Files.createDirectories(out);
                // Uses Jetifier's default mapping config with every flag passed as false; the
                // single mapping reads aar and writes jetified.
                Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                        false, false, false, false, false, null)
                        .transform2(Collections.singleton(new FileMapping(aar, jetified)), false, false);
                aar = jetified;
            }
            Path dir = out.resolve(name);
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.isDirectory()) continue;
                    Path target = dir.resolve(e.getName());
                    Files.createDirectories(target.getParent());
                    try (InputStream s = zip.getInputStream(e)) {
                        // REPLACE_EXISTING lets a rerun into the same output directory overwrite
                        // earlier files instead of failing.
                        Files.copy(s, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    }
                    // Only the root classes.jar and jars directly under libs/ are merged; the jar
                    // is written to disk first because unjar reads it from its path.
                    if (e.getName().equals("classes.jar") || e.getName().matches("libs/[^/]+\\.jar")) {
                        unjar(target, classes);
                    }
                }
            }
            Path values = dir.resolve("res/values/values.xml");
            if (Files.exists(values)) {
                // E.g. <id name="x"/> becomes <item type="id" name="x"/>; the format removal only
                // matches when format is written before name.
                String xml = new String(Files.readAllBytes(values), StandardCharsets.UTF_8)
                        .replace("<id name=", "<item type=\"id\" name=")
                        .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
                Files.write(values, xml.getBytes(StandardCharsets.UTF_8));
            }
            if (Files.isDirectory(dir.resolve("res"))) {
                try (java.util.stream.Stream<Path> files = Files.walk(dir.resolve("res"))) {
                    // Any folder whose name starts with layout counts, so layout-land and
                    // layout-v21 are patched too.
                    for (Path layout : (Iterable<Path>) files.filter(f -> f.getParent().getFileName().toString()
                            .startsWith("layout") && f.toString().endsWith(".xml"))::iterator) {
                        String xml = new String(Files.readAllBytes(layout), StandardCharsets.UTF_8);
                        // Writing every reference as @+id/ declares the id at first use; values
                        // already written as @+id/ don't contain "@id/" and stay as they are.
                        Files.write(layout, xml.replace("\"@id/", "\"@+id/").getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            // An AAR without a root AndroidManifest.xml makes readAllBytes throw, which stops the
            // run.
            Matcher m = pkg.matcher(new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), StandardCharsets.UTF_8));
            // Duplicate packages are listed once; a manifest without a package attribute adds
            // nothing.
            if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            if (Files.isDirectory(dir.resolve("res"))) resArgs.append(" -S ").append(dir.resolve("res"));
        }
        Files.write(out.resolve("packages.txt"), String.join(":", packages).getBytes(StandardCharsets.UTF_8));
        // trim drops the space before the first -S; with no res directories the file is empty.
        Files.write(out.resolve("res-args.txt"), resArgs.toString().trim().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Copies every jar entry to the same relative path under classes, skipping directories and all
     * META-INF files except .kotlin_module ones.
     */
    private static void unjar(Path jar, Path classes) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || (e.getName().startsWith("META-INF/") && !e.getName().endsWith(".kotlin_module"))) continue;
                Path target = classes.resolve(e.getName());
                Files.createDirectories(target.getParent());
                // Files.copy reads the ZipInputStream only to the end of the current entry, so the
                // loop can go straight on to getNextEntry.
                Files.copy(zip, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
