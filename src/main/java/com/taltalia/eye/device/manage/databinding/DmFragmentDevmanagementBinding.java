/*
 * Inflates dm_fragment_devmanagement and exposes its views as fields looked up once in the private
 * constructor, wrapping the xvr_title include in its own DmIncludeXvrTitleBinding. The
 * three-argument inflate never lets the inflater attach the view; it adds the root to parent
 * itself when asked. The one-argument form passes no parent and no attach.
 */
package com.taltalia.eye.device.manage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.taltalia.eye.device.manage.widget.dslv.DragSortListView;
import com.taltalia.eye.publico.widget.XRefreshView.XRefreshView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.manage.R;

/** View binding of dm_fragment_devmanagement: the search bar, the two device lists in their refresh views, the sticky title and the empty-list image. */
public final class DmFragmentDevmanagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final EditText etDeviceSearch;
  @NonNull
  public final ImageView ivClose;
  @NonNull
  public final XRefreshView xrefreshview;
  @NonNull
  public final RecyclerView rvList;
  @NonNull
  public final XRefreshView xrefreshview1;
  @NonNull
  public final DragSortListView devlist;
  @NonNull
  public final DmIncludeXvrTitleBinding xvrTitle;
  @NonNull
  public final ImageView ivBackground;

  private DmFragmentDevmanagementBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // Each lookup answers null if the layout lacks that id, although the fields are marked
    // @NonNull.
    etDeviceSearch = rootView.findViewById(R.id.et_device_search);
    ivClose = rootView.findViewById(R.id.iv_close);
    xrefreshview = rootView.findViewById(R.id.xrefreshview);
    rvList = rootView.findViewById(R.id.rv_list);
    xrefreshview1 = rootView.findViewById(R.id.xrefreshview1);
    devlist = rootView.findViewById(R.id.devlist);
    // bind casts the view found under xvr_title to TextView, so the include's root must be a
    // TextView.
    xvrTitle = DmIncludeXvrTitleBinding.bind(rootView.findViewById(R.id.xvr_title));
    ivBackground = rootView.findViewById(R.id.iv_background);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmFragmentDevmanagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root's layout params fit parent's type.
    View root = inflater.inflate(R.layout.dm_fragment_devmanagement, parent, false);
    // attachToParent true needs a non-null parent despite @Nullable, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return new DmFragmentDevmanagementBinding((LinearLayout) root);
  }

  @NonNull
  public static DmFragmentDevmanagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
}
