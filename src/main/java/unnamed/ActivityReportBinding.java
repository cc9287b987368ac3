package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import noice.app.R;

/** Typed holder for the views of R.layout.activity_report, written the way the build would generate it. */
public final class ActivityReportBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;
  @NonNull
  public final noice.app.views.ToolbarView toolbar;
  @NonNull
  public final com.google.android.material.button.MaterialButton toggleButton;
  @NonNull
  public final android.widget.TextView reportForm;
  @NonNull
  public final android.widget.EditText commentInput;
  @NonNull
  public final android.widget.TextView textErrorDescription;
  @NonNull
  public final com.google.android.material.button.MaterialButton submitButton;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView reportList;
  @NonNull
  public final android.widget.TextView headingText;

  private ActivityReportBinding(@NonNull android.widget.LinearLayout rootView, @NonNull noice.app.views.ToolbarView toolbar, @NonNull com.google.android.material.button.MaterialButton toggleButton, @NonNull android.widget.TextView reportForm, @NonNull android.widget.EditText commentInput, @NonNull android.widget.TextView textErrorDescription, @NonNull com.google.android.material.button.MaterialButton submitButton, @NonNull androidx.recyclerview.widget.RecyclerView reportList, @NonNull android.widget.TextView headingText) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toggleButton = toggleButton;
    this.reportForm = reportForm;
    this.commentInput = commentInput;
    this.textErrorDescription = textErrorDescription;
    this.submitButton = submitButton;
    this.reportList = reportList;
    this.headingText = headingText;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      noice.app.views.ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.toggleButton;
      com.google.android.material.button.MaterialButton toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }
      id = R.id.reportForm;
      android.widget.TextView reportForm = ViewBindings.findChildViewById(rootView, id);
      if (reportForm == null) {
        break missingId;
      }
      id = R.id.commentInput;
      android.widget.EditText commentInput = ViewBindings.findChildViewById(rootView, id);
      if (commentInput == null) {
        break missingId;
      }
      id = R.id.textErrorDescription;
      android.widget.TextView textErrorDescription = ViewBindings.findChildViewById(rootView, id);
      if (textErrorDescription == null) {
        break missingId;
      }
      id = R.id.submitButton;
      com.google.android.material.button.MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }
      id = R.id.reportList;
      androidx.recyclerview.widget.RecyclerView reportList = ViewBindings.findChildViewById(rootView, id);
      if (reportList == null) {
        break missingId;
      }
      id = R.id.headingText;
      android.widget.TextView headingText = ViewBindings.findChildViewById(rootView, id);
      if (headingText == null) {
        break missingId;
      }
      return new ActivityReportBinding((android.widget.LinearLayout) rootView, toolbar, toggleButton, reportForm, commentInput, textErrorDescription, submitButton, reportList, headingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
