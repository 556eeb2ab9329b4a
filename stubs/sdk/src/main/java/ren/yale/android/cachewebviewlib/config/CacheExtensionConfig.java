/*
 * Stand-in for the web cache library's extension rules (no registry serves it): the file
 * extensions whose responses may be cached.
 */
package ren.yale.android.cachewebviewlib.config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CacheExtensionConfig {
    private final Set<String> mExtensions = new HashSet<>(Arrays.asList(
            "html", "htm", "js", "css", "png", "jpg", "jpeg", "gif", "webp", "svg", "ico", "woff", "ttf", "json"));

    public boolean canCache(String extension) {
        return extension != null && mExtensions.contains(extension.toLowerCase());
    }
}
