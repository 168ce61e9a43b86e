package com.jaldelix.library;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Lets Glide's compiler generate GlideApp in this package.
 */
@GlideModule
public final class LibraryGlideModule extends AppGlideModule {
}
