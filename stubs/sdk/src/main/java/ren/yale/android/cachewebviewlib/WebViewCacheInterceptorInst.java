/*
 * Stand-in for the web cache library's shared instance (no registry serves it): holds the one
 * interceptor that init builds.
 */
package ren.yale.android.cachewebviewlib;

public class WebViewCacheInterceptorInst {
    private static final WebViewCacheInterceptorInst sInstance = new WebViewCacheInterceptorInst();
    private WebViewCacheInterceptor mInterceptor;

    public static WebViewCacheInterceptorInst getInstance() {
        return sInstance;
    }

    public void init(WebViewCacheInterceptor.Builder builder) {
        if (builder != null) {
            mInterceptor = builder.build();
        }
    }
}
