/*
 * Reads resource numbers from the committed R.java files, walks the resource directory for every
 * resource it defines, and writes public.xml and ids.xml so that aapt reuses those numbers. The
 * R.java scan fills a map from type/name to hex number first. The directory walk then fills a map
 * from type/name to the defining file. The output loop joins the two by key, and the TreeMaps keep
 * both output files sorted by key. Every defined resource without a number is reported. The
 * writers are still closed, and only then does the process exit with status 1.
 */
import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Build step, run by Maven before aapt: pins the numbers of the committed R.java in the resource
 * table. Usage: java build/PublicIds.java RES_DIR OUT_VALUES_DIR R.java...
 * Writes public.xml, a public entry for each resource that RES_DIR defines, with R.java's number,
 * and ids.xml, every id R.java declares. A resource that R.java lacks fails the build.
 */
public class PublicIds {
	public static void main(String[] args) throws Exception {
		Map<String, String> numbers = new TreeMap<>();
		Pattern cls = Pattern.compile("static final class (\\w+)");
		Pattern field = Pattern.compile("static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+);");
		// Arguments from index 2 on are R.java files; a later file's number replaces an earlier
		// one for the same key.
		for (int i = 2; i < args.length; i++) {
			// type is the last nested class header seen, so each field is filed under the class
			// declared above it, e.g. drawable/icon.
			String type = null;
			for (String line : Files.readAllLines(new File(args[i]).toPath(), StandardCharsets.UTF_8)) {
				Matcher c = cls.matcher(line);
				if (c.find()) {
					type = c.group(1);
				}
				Matcher f = field.matcher(line);
				// styleable fields are skipped, matching the declare-styleable entries skipped
				// below, so neither gets a public entry.
				if (type != null && !type.equals("styleable") && f.find()) {
					numbers.put(type + "/" + f.group(1), f.group(2));
				}
			}
		}
		Map<String, String> defined = new TreeMap<>();
		for (File dir : new File(args[0]).listFiles()) {
			// The type is the directory name up to its first dash: drawable-hdpi and drawable both
			// give drawable, so the same file in two qualifier folders yields one key.
			String type = dir.getName().split("-")[0];
			for (File file : dir.listFiles()) {
				if (type.equals("values")) {
					Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
							.getDocumentElement();
					for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
						if (n instanceof Element) {
							Element e = (Element) n;
							String tag = e.getTagName();
							// An item tag takes its type attribute, any tag ending in array
							// (string-array, integer-array) counts as array, and every other tag
							// is its own type.
							String t = tag.equals("item") ? e.getAttribute("type")
									: tag.endsWith("array") ? "array" : tag;
							if (!t.equals("declare-styleable")) {
								defined.put(t + "/" + e.getAttribute("name"), file.getName());
							}
						}
					}
				} else {
					// A file resource is named by its file name without the extension, and a .9
					// before the extension is dropped too: icon.9.png becomes drawable/icon.
					defined.put(type + "/" + file.getName().replaceFirst("(\\.9)?\\.[^.]+$", ""), file.getName());
				}
			}
		}
		boolean missing = false;
		try (PrintWriter pub = new PrintWriter(new File(args[1], "public.xml"), "UTF-8");
				PrintWriter ids = new PrintWriter(new File(args[1], "ids.xml"), "UTF-8")) {
			pub.println("<resources>");
			ids.println("<resources>");
			for (String key : defined.keySet()) {
				// R.java turns dots in resource names into underscores, so a values name like a.b
				// is looked up as a_b, while the public entry keeps the dotted name.
				String number = numbers.get(key.replace('.', '_'));
				String[] tn = key.split("/", 2);
				if (number == null) {
					System.err.println("Not in R.java: " + key + " (" + defined.get(key) + ")");
					missing = true;
				} else if (!tn[0].equals("id")) {
					pub.println("  <public type=\"" + tn[0] + "\" name=\"" + tn[1] + "\" id=\"" + number + "\"/>");
				}
			}
			// Every id in R.java is declared in ids.xml and pinned, including ids that no values
			// file defines.
			for (Map.Entry<String, String> e : numbers.entrySet()) {
				if (e.getKey().startsWith("id/")) {
					String name = e.getKey().substring(3);
					ids.println("  <item type=\"id\" name=\"" + name + "\"/>");
					pub.println("  <public type=\"id\" name=\"" + name + "\" id=\"" + e.getValue() + "\"/>");
				}
			}
			pub.println("</resources>");
			ids.println("</resources>");
		}
		if (missing) {
			System.exit(1);
		}
	}
}
