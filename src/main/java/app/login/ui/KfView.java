/*
 * Payment-method chooser view. It inflates its layout, sets the title text, and attaches three
 * click listeners for the other-payment, Google Pay and close controls. Each listener keeps a
 * reference to this view, so it can reach its context and the params map given to the constructor.
 * The listeners cast that context to Activity, so this view must be built with an Activity.
 */
package app.login.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytavel.sdk.R;

import java.util.Map;

import app.sdk.base.SdkFrameView;

public class KfView extends SdkFrameView {

    public Button otherButton;
    public RelativeLayout googleLayout;
    public ImageView closeButton;
    public TextView titleText;

    public KfView(Context context, Map<String, Object> params) {
        super(context, params);
        LayoutInflater.from(context).inflate(R.layout.handzonesdk_kf, this, true);
        otherButton = findViewById(R.id.btn_other);
        googleLayout = findViewById(R.id.btn_google);
        closeButton = findViewById(R.id.btn_close);
        titleText = findViewById(R.id.text_name);
        titleText.setText(R.string.kf_mode);
        otherButton.setOnClickListener(new KfOtherClickListener(this));
        googleLayout.setOnClickListener(new GooglePayClickListener(this));
        closeButton.setOnClickListener(new KfCloseClickListener(this));
    }

}
