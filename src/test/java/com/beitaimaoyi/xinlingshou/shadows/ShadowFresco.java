package com.beitaimaoyi.xinlingshou.shadows;

import android.content.Context;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import java.io.File;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric-only: the app's Fresco.initialize(Context) would NPE in SoLoader (no nativeLibraryDir) and its
 * image pipeline would need libimagepipeline.so. This shadow keeps the call but uses Java memory chunks.
 */
@Implements(value = Fresco.class, isInAndroidSdk = false)
public class ShadowFresco {
    @Implementation
    protected static void initialize(Context context) {
        if (context.getApplicationInfo().nativeLibraryDir == null) {
            context.getApplicationInfo().nativeLibraryDir = new File("target/no-native-libs").getAbsolutePath();
        }
        Fresco.initialize(context, ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}
