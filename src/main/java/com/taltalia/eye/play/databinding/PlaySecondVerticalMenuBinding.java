/*
 * Binds the play_second_vertical_menu layout, whose root is a VerticalMenuLayout, and exposes its
 * three included sub-menus as nested bindings. Both inflate overloads end in bind. bind looks up
 * each child ID in turn and wraps each view with the matching child binding's bind. Only after all
 * three succeed does it build the object through the private constructor, and getRoot hands back
 * the root for adding to a view tree.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.publico.widget.VerticalMenuLayout;

public final class PlaySecondVerticalMenuBinding implements ViewBinding {
  @NonNull
  private final VerticalMenuLayout rootView;

  @NonNull
  public final PlayMenuSecondDirectionVerticalBinding menuSecondDirection;

  @NonNull
  public final PlayMenuSecondDirectionIotVerticalBinding menuSecondDirectionIot;

  @NonNull
  public final PlayMenuVerticalBinding menuSecondHome;

  @NonNull
  public static PlaySecondVerticalMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaySecondVerticalMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, even when a parent is given, so the parent still supplies
    // layout params; attaching is left to addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.play_second_vertical_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaySecondVerticalMenuBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // holds the ID that was not found; lookups run in the order direction, direction IoT, home, so
    // the first missing one is the one reported.
    missingId: {
      id = R.id.menu_second_direction;
      View menuSecondDirection = ViewBindings.findChildViewById(rootView, id);
      if (menuSecondDirection == null) {
        break missingId;
      }
      PlayMenuSecondDirectionVerticalBinding binding_menuSecondDirection = PlayMenuSecondDirectionVerticalBinding.bind(menuSecondDirection);

      id = R.id.menu_second_direction_iot;
      View menuSecondDirectionIot = ViewBindings.findChildViewById(rootView, id);
      if (menuSecondDirectionIot == null) {
        break missingId;
      }
      PlayMenuSecondDirectionIotVerticalBinding binding_menuSecondDirectionIot = PlayMenuSecondDirectionIotVerticalBinding.bind(menuSecondDirectionIot);

      id = R.id.menu_second_home;
      View menuSecondHome = ViewBindings.findChildViewById(rootView, id);
      if (menuSecondHome == null) {
        break missingId;
      }
      PlayMenuVerticalBinding binding_menuSecondHome = PlayMenuVerticalBinding.bind(menuSecondHome);

      // The cast requires the layout root to be a VerticalMenuLayout; any other root type fails
      // here with a ClassCastException.
      return new PlaySecondVerticalMenuBinding((VerticalMenuLayout) rootView,
          binding_menuSecondDirection, binding_menuSecondDirectionIot, binding_menuSecondHome);
    }
    // Turns the numeric ID into its full resource name so the exception message names the missing
    // view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private PlaySecondVerticalMenuBinding(@NonNull VerticalMenuLayout rootView,
      @NonNull PlayMenuSecondDirectionVerticalBinding menuSecondDirection,
      @NonNull PlayMenuSecondDirectionIotVerticalBinding menuSecondDirectionIot,
      @NonNull PlayMenuVerticalBinding menuSecondHome) {
    this.rootView = rootView;
    this.menuSecondDirection = menuSecondDirection;
    this.menuSecondDirectionIot = menuSecondDirectionIot;
    this.menuSecondHome = menuSecondHome;
  }

  @Override
  @NonNull
  public VerticalMenuLayout getRoot() {
    return rootView;
  }
}
