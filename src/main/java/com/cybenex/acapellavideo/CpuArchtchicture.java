package com.cybenex.acapellavideo;

import android.os.Build;

/**
 * The processor the app runs on.
 */
public final class CpuArchtchicture {

    public static final class CpuArmInfo {

        /**
         * The device's preferred ABI name (for example "arm64-v8a" or "x86_64"): the asset that
         * holds the ffmpeg build for it carries this name.
         */
        public static String getSystemArchitecture() {
            return Build.SUPPORTED_ABIS[0];
        }
    }
}
