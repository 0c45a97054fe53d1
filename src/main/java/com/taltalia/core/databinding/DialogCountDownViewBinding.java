/*
 * Gives typed access to the views of the dialog_count_down_view layout, whose LinearLayout root is
 * exposed both through getRoot and as layoutDialogRoot. inflate builds the layout detached,
 * attaches it when asked, and passes the root to bind. bind finds two buttons and two text views
 * by id, in order, and throws a NullPointerException naming the first one that is absent.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltalia.core.R;

public final class DialogCountDownViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutDialogRoot;

  @NonNull
  public final Button tvCancel;

  @NonNull
  public final Button tvConfirm;

  @NonNull
  public final TextView tvIp;

  @NonNull
  public final TextView tvTitle;

  private DialogCountDownViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutDialogRoot, @NonNull Button tvCancel, @NonNull Button tvConfirm,
      @NonNull TextView tvIp, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.layoutDialogRoot = layoutDialogRoot;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvIp = tvIp;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCountDownViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCountDownViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root even when attaching, which then
    // happens by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_count_down_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCountDownViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The root is cast here, before any lookup, so a non-LinearLayout root throws
      // ClassCastException rather than the missing-view error.
      LinearLayout layoutDialogRoot = (LinearLayout) rootView;

      id = R.id.tv_cancel;
      Button tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      Button tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_ip;
      TextView tvIp = ViewBindings.findChildViewById(rootView, id);
      if (tvIp == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The same root is handed in twice, as rootView and as layoutDialogRoot.
      return new DialogCountDownViewBinding((LinearLayout) rootView, layoutDialogRoot, tvCancel,
          tvConfirm, tvIp, tvTitle);
    }
    // id still holds the id set just before the failed lookup; for example, it is R.id.tv_ip when
    // only tv_ip is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
