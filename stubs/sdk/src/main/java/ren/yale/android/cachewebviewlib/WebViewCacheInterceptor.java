/*
 * Stand-in for the web cache library's interceptor (no registry serves it): built from the
 * settings MyApplication gives its Builder.
 */
package ren.yale.android.cachewebviewlib;

import android.content.Context;

import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

/**
 * Only keeps the Builder's settings; unlike the library, it answers no WebView resource request
 * from a cache.
 */
public class WebViewCacheInterceptor {
    final Context mContext;
    final CacheExtensionConfig mExtensionConfig;
    final boolean mDebug;
    final String mAssetsDir;

    WebViewCacheInterceptor(Builder builder) {
        mContext = builder.mContext;
        mExtensionConfig = builder.mExtensionConfig;
        mDebug = builder.mDebug;
        mAssetsDir = builder.mAssetsDir;
    }

    public static class Builder {
        private final Context mContext;
        private CacheExtensionConfig mExtensionConfig = new CacheExtensionConfig();
        private boolean mDebug;
        private String mAssetsDir;

        public Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        public Builder setCacheExtensionConfig(CacheExtensionConfig config) {
            mExtensionConfig = config;
            return this;
        }

        public Builder setDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public Builder setAssetsDir(String dir) {
            mAssetsDir = dir;
            return this;
        }

        public WebViewCacheInterceptor build() {
            return new WebViewCacheInterceptor(this);
        }
    }
}
