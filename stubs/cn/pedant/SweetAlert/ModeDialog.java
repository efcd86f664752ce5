// Stand-in for the app's ModeDialog from its changed copy of the SweetAlert dialog library (not
// served by any reachable registry): tells which services a power mode switches off, as read
// from the app's ServicesPreference, with one OK button.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privolor.charger.utils.ServicesPreference;

public class ModeDialog extends Dialog {

    public interface ModeClickListener {
        void onClick(ModeDialog modeDialog);
    }

    private ModeClickListener firstListener;

    /** Type 0 is Sleep mode, type 1 Super power saving mode. */
    public ModeDialog(Context context, int type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ServicesPreference.Profile profile = type == 0
                ? ServicesPreference.Profile.Sleep : ServicesPreference.Profile.Saving;
        ServicesPreference preference = new ServicesPreference(context);
        StringBuilder off = new StringBuilder();
        for (ServicesPreference.Services service : ServicesPreference.Services.values()) {
            if (preference.getServicePreference(profile, service)) {
                off.append(off.length() > 0 ? ", " : "").append(describe(service));
            }
        }

        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setTextSize(20f);
        title.setGravity(Gravity.CENTER);
        title.setText(type == 0 ? "Sleep Mode" : "Super Power Saving Mode");
        root.addView(title);
        TextView content = new TextView(context);
        content.setGravity(Gravity.CENTER);
        content.setText(off.length() > 0 ? "Fast charging switches off: " + off
                : "Fast charging switches off no services.");
        root.addView(content);
        Button ok = new Button(context);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstListener.onClick(ModeDialog.this);
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    private static String describe(ServicesPreference.Services service) {
        switch (service) {
            case DataNetwork:
                return "Mobile data";
            case WIFI:
                return "Wi-Fi";
            case MasterSync:
                return "Auto-sync";
            default:
                return service.name();
        }
    }

    public ModeDialog setFirstButtonClickListener(ModeClickListener listener) {
        firstListener = listener;
        return this;
    }

    /** Closes the dialog; the stand-in does not animate. */
    public void dismissWithAnimation() {
        dismiss();
    }
}
