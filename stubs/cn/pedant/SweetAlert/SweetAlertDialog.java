// Stand-in for the app's changed copy of the SweetAlert dialog library (not served by any
// reachable registry): a plain dialog built in code with a title, a content text, one or two
// buttons and, for type 6, a check box that the GPS and mobile-data prompts read.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    /** A question with a check box. */
    private static final int CHECKBOX_TYPE = 6;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final TextView title;
    private final TextView content;
    private final CheckBox checkBox;
    private final Button firstButton;
    private final Button secondButton;
    private OnSweetClickListener firstListener;
    private OnSweetClickListener secondListener;

    public SweetAlertDialog(Context context, int type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);

        title = new TextView(context);
        title.setTextSize(20f);
        title.setGravity(Gravity.CENTER);
        title.setVisibility(View.GONE);
        root.addView(title);

        content = new TextView(context);
        content.setGravity(Gravity.CENTER);
        content.setVisibility(View.GONE);
        root.addView(content);

        if (type == CHECKBOX_TYPE) {
            checkBox = new CheckBox(context);
            checkBox.setText("On No, leave it on in Customized mode");
            root.addView(checkBox);
        } else {
            checkBox = null;
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        firstButton = new Button(context);
        firstButton.setText("OK");
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(firstListener);
            }
        });
        buttons.addView(firstButton);
        secondButton = new Button(context);
        secondButton.setVisibility(View.GONE);
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(secondListener);
            }
        });
        buttons.addView(secondButton);
        root.addView(buttons);
        setContentView(root);
    }

    private void click(OnSweetClickListener listener) {
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public SweetAlertDialog setTitleText(String text) {
        show(title, text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        show(content, text);
        return this;
    }

    public SweetAlertDialog setFirstButtonText(String text) {
        firstButton.setText(text);
        return this;
    }

    /** The second button shows only once it has a text. */
    public SweetAlertDialog setSecondButtonText(String text) {
        show(secondButton, text);
        return this;
    }

    /** Without a listener the button dismisses the dialog. */
    public SweetAlertDialog setFirstButtonClickListener(OnSweetClickListener listener) {
        firstListener = listener;
        return this;
    }

    /** Without a listener the button dismisses the dialog. */
    public SweetAlertDialog setSecondButtonClickListener(OnSweetClickListener listener) {
        secondListener = listener;
        return this;
    }

    /** Whether the box is ticked; false for dialogs without it. */
    public boolean getCheckboxState() {
        return checkBox != null && checkBox.isChecked();
    }
}
