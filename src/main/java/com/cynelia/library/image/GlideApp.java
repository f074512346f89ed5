package com.cynelia.library.image;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.bumptech.glide.Glide;

/**
 * The entry point of the app's Glide API, as Glide's annotation processor generates it for an app with an
 * AppGlideModule: the request managers are {@link GlideRequests}.
 */
public final class GlideApp {
  /**
   * Static entry points only, with no instances.
   */
  private GlideApp() {
  }

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    // The cast holds only if Glide.with returns GlideRequests instances. Otherwise every overload
    // throws ClassCastException.
    return (GlideRequests) Glide.with(context);
  }

  @NonNull
  public static GlideRequests with(@NonNull Activity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  @NonNull
  public static GlideRequests with(@NonNull FragmentActivity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  @NonNull
  public static GlideRequests with(@NonNull Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }

  @NonNull
  public static GlideRequests with(@NonNull View view) {
    // Ties the request to the lifecycle of whatever hosts the view.
    return (GlideRequests) Glide.with(view);
  }
}
