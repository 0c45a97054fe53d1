/*
 * Binds the play_second_menu layout, whose RelativeLayout root holds four included sub-menus:
 * direction, IoT direction, home and stream. bind finds each include's root by id and passes it to
 * that sub-layout's own binding class. The fields here are therefore nested binding objects rather
 * than views, and the controls inside each sub-menu are reached through them. Both inflate methods
 * finish in bind, and the private constructor runs only after all four includes were located.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.eye.play.R;

public final class PlaySecondMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding whose getRoot returns the view found under menu_second_direction; the other
   * three fields follow the same pattern for their includes.
   */
  @NonNull
  public final PlayMenuSecondDirectionBinding menuSecondDirection;

  @NonNull
  public final PlayMenuSecondDirectionIotBinding menuSecondDirectionIot;

  @NonNull
  public final PlayMenuSecondHomeBinding menuSecondHome;

  @NonNull
  public final PlayPreviewMenuSecondStreamBinding previewLlMenuSecondStream;

  private PlaySecondMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull PlayMenuSecondDirectionBinding menuSecondDirection,
      @NonNull PlayMenuSecondDirectionIotBinding menuSecondDirectionIot,
      @NonNull PlayMenuSecondHomeBinding menuSecondHome,
      @NonNull PlayPreviewMenuSecondStreamBinding previewLlMenuSecondStream) {
    this.rootView = rootView;
    this.menuSecondDirection = menuSecondDirection;
    this.menuSecondDirectionIot = menuSecondDirectionIot;
    this.menuSecondHome = menuSecondHome;
    this.previewLlMenuSecondStream = previewLlMenuSecondStream;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaySecondMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaySecondMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout's own root comes back for bind; a given parent
    // only shapes its layout parameters until the optional addView below.
    View root = inflater.inflate(R.layout.play_second_menu, parent, false);
    // A true attachToParent requires a non-null parent, as parent.addView is called directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaySecondMenuBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // A failed lookup breaks out to the throw, with id naming the include that was absent; if
    // menu_second_home is missing, the two direction bindings are built first, then the break
    // leaves id at R.id.menu_second_home.
    missingId: {
      id = R.id.menu_second_direction;
      View menuSecondDirection = ViewBindings.findChildViewById(rootView, id);
      if (menuSecondDirection == null) {
        break missingId;
      }
      // Built only after the null check, so the nested bind always receives a real view; the same
      // holds for the three binds below.
      PlayMenuSecondDirectionBinding binding_menuSecondDirection = PlayMenuSecondDirectionBinding.bind(menuSecondDirection);

      id = R.id.menu_second_direction_iot;
      View menuSecondDirectionIot = ViewBindings.findChildViewById(rootView, id);
      if (menuSecondDirectionIot == null) {
        break missingId;
      }
      PlayMenuSecondDirectionIotBinding binding_menuSecondDirectionIot = PlayMenuSecondDirectionIotBinding.bind(menuSecondDirectionIot);

      id = R.id.menu_second_home;
      View menuSecondHome = ViewBindings.findChildViewById(rootView, id);
      if (menuSecondHome == null) {
        break missingId;
      }
      PlayMenuSecondHomeBinding binding_menuSecondHome = PlayMenuSecondHomeBinding.bind(menuSecondHome);

      id = R.id.preview_ll_menu_second_stream;
      View previewLlMenuSecondStream = ViewBindings.findChildViewById(rootView, id);
      if (previewLlMenuSecondStream == null) {
        break missingId;
      }
      PlayPreviewMenuSecondStreamBinding binding_previewLlMenuSecondStream = PlayPreviewMenuSecondStreamBinding.bind(previewLlMenuSecondStream);

      // The root cast requires a RelativeLayout; the four nested bindings go in the same order as
      // the constructor's parameters.
      return new PlaySecondMenuBinding((RelativeLayout) rootView, binding_menuSecondDirection,
          binding_menuSecondDirectionIot, binding_menuSecondHome, binding_previewLlMenuSecondStream
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
