package android.support.v8.renderscript;

import android.content.Context;

/**
 * Stand-in for the RenderScript support library's context (not served; a renderer is not rebuilt):
 * it only carries the application context. Allocations made with it are plain Java memory and
 * script launches run no kernel (see Script).
 */
public class RenderScript {

    private final Context mApplicationContext;

    RenderScript(Context ctx) {
        mApplicationContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static RenderScript create(Context ctx) {
        return new RenderScript(ctx);
    }

    public final Context getApplicationContext() {
        return mApplicationContext;
    }

    public void destroy() {
    }
}
