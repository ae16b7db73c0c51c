// Stand-in for utils.WVLoadHelper (web view helper, origin not served): small working replacement written from this app's calls.
package utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * URL helpers for loading pages in a web view.
 */
public class WVLoadHelper {

    private static final Set<String> FILE_EXTENSIONS = new HashSet<>(Arrays.asList(
            "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "csv", "zip", "rar", "7z", "apk"));

    private WVLoadHelper() {
    }

    /**
     * Whether the URL links a document or archive to download rather than a page: its path
     * (query and fragment left out) ends in a file extension such as .pdf, .docx or .zip.
     */
    public static boolean isFileUrl(String url) {
        if (url == null) {
            return false;
        }
        String path = url;
        int cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 && FILE_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
