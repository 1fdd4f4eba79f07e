/*
 * Saves the push switch's new state under "isPush" and commits it at once, then updates the push
 * service to match. Checking the switch turns do-not-disturb off; unchecking it sets
 * do-not-disturb through commonCallback.
 */
package module.user.fragment;

import android.widget.CompoundButton;

class PushCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final SettingFragment fragment;

    PushCheckedChangeListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        fragment.mEditor.putBoolean("isPush", isChecked);
        // commit writes the value synchronously, before the push service is called.
        fragment.mEditor.commit();
        if (isChecked) {
            fragment.pushService.closeDoNotDisturbMode();// 关闭免打扰
        } else {
            // 打开免打扰
            fragment.pushService.setDoNotDisturb(0, 0, 23, 59,
                    fragment.commonCallback);
        }
    }
}
