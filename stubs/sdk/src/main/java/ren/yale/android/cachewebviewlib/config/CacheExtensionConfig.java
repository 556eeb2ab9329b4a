/*
 * Stand-in for the web cache library's extension rules (no registry serves it). The app only
 * creates the default rules and hands them to the Builder, so the stand-in holds none of its own.
 */
package ren.yale.android.cachewebviewlib.config;

public class CacheExtensionConfig {
}
