/*
 * Notification settings (page SETTING_NOTIFICATION): four switches for the preferences
 * AppContext.notifyMessage and showNotification read - accept notifications, accept them at night
 * (0-6 h), sound and vibration. Each switch starts from the stored value (same defaults as the
 * readers) and stores every change at once; tapping a row flips its switch.
 */
package com.pririlor.huochai.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.base.BaseFragment;
import com.pririlor.huochai.widget.togglebutton.ToggleButton;

public class SettingsNotificationFragment extends BaseFragment {

    private ToggleButton tbAccept;
    private ToggleButton tbAcceptNight;
    private ToggleButton tbSound;
    private ToggleButton tbVibration;

    /**
     * Inflates the layout itself and calls initViews, so the four toggles exist as soon as the
     * view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_notification, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void initViews(View view) {
        // Accept, sound and vibration default to on, night delivery to off.
        tbAccept = setupToggle(view, R.id.rl_notification_accept, R.id.tb_notification_accept,
                "KEY_NOTIFICATION_ACCEPT", true);
        tbAcceptNight = setupToggle(view, R.id.rl_notification_accept_night, R.id.tb_notification_accept_night,
                "KEY_NOTIFICATION_ACCEPT_NIGHT", false);
        tbSound = setupToggle(view, R.id.rl_notification_sound, R.id.tb_notification_sound,
                "KEY_NOTIFICATION_SOUND", true);
        tbVibration = setupToggle(view, R.id.rl_notification_vibration, R.id.tb_notification_vibration,
                "KEY_NOTIFICATION_VIBRATION", true);
    }

    /**
     * Sets a toggle from the stored value, or from defValue when the key was never stored, and
     * saves each later change under the same key. Example: on first launch
     * KEY_NOTIFICATION_ACCEPT_NIGHT is unset, so its toggle starts off; turning it on stores true.
     * The row's click goes to onClick.
     */
    private ToggleButton setupToggle(View view, int rowId, int toggleId, final String key, boolean defValue) {
        ToggleButton toggle = (ToggleButton) view.findViewById(toggleId);
        if (AppContext.getBooleanPref(key, defValue)) {
            toggle.setToggleOn();
        } else {
            toggle.turnOff();
        }
        // The listener is attached only after the start state is set, so setting that state cannot
        // write back to the preferences.
        toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                AppContext.setBooleanPref(key, on);
            }
        });
        view.findViewById(rowId).setOnClickListener(this);
        return toggle;
    }

    /**
     * Row taps are forwarded to the matching toggle, so the whole row acts as the switch; clicks
     * on any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_notification_accept:
                tbAccept.toggle();
                break;
            case R.id.rl_notification_accept_night:
                tbAcceptNight.toggle();
                break;
            case R.id.rl_notification_sound:
                tbSound.toggle();
                break;
            case R.id.rl_notification_vibration:
                tbVibration.toggle();
                break;
            default:
                break;
        }
    }
}
