/*
 * Lets the user turn app unlocking with the system lock on or off, and pick fingerprint and/or
 * system password as the method. The choice is stored in three MMKV flags: USE_SYS_LOCK,
 * USER_FINGER and USE_PSW. onResume redraws the screen from USE_SYS_LOCK. Clicks go through
 * onClick, which checks the device before it writes any flag. updateStart, updateNone and
 * checkAllClose keep the two radio-style rows, the two switches and the stored flags in step.
 */
package com.fenralia.app.appfactory.activity.sign

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Switch

import com.jaeger.library.StatusBarUtil
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.SystemFingerUnLock
import com.fenralia.app.assembly.util.SystemPassWordUnLock
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.tencent.mmkv.MMKV

class BiometricsActivity : BaseBackActivity(), View.OnClickListener {

    lateinit var pswUnlockLayout: View
    lateinit var fingerUnlockLayout: View
    lateinit var passWordUnLock: SystemPassWordUnLock

    lateinit var chooseUnLockWay: View
    lateinit var fingerNote: View
    lateinit var unnessary: ImageView
    lateinit var startApp: ImageView
    lateinit var none: RadioButton
    lateinit var start: RadioButton
    lateinit var fingerLockSwitch: Switch
    lateinit var pswLockSwitch: Switch
    lateinit var bottomChooseView: View

    /**
     * One listener serves all six clickable views, and the view id picks the branch. Each branch
     * writes a flag only after it confirms the device supports that method.
     */
    override fun onClick(v: View?) {

        when (v?.id) {
            // Choosing "none" clears all three flags through updateNone(true) and hides the method
            // switches.
            R.id.unnessary, R.id.none -> {
                updateStart(false)
                updateNone(true)
                bottomChooseView.visibility = View.GONE
            }
            R.id.startApp, R.id.start -> {
                // Fingerprint wins over password: it is used only when the hardware exists and a
                // finger is enrolled. Otherwise a set system password is used instead.
                if (SystemFingerUnLock.instance(this).hasFingerHard()) {
                    if (SystemFingerUnLock.instance(this).hasFingerInput()) {
                        MMKV.defaultMMKV().putBoolean("USER_FINGER", true)
                        fingerLockSwitch.isChecked = true
                    } else {
                        if (passWordUnLock.havSetPsw()) {
                            MMKV.defaultMMKV().putBoolean("USE_PSW", true)
                            pswLockSwitch.isChecked = true
                        } else {
                            // Neither method is usable, so the screen goes back to "none". The
                            // early return skips updateStart(true), so USE_SYS_LOCK stays false
                            // and bottomChooseView keeps its current visibility.
                            ToastUtil.showCustomView(this, "请先录入指纹或设置系统解锁密码")
                            updateStart(false)
                            updateNone(true)
                            return
                        }
                    }
                } else {
                    if (passWordUnLock.havSetPsw()) {
                        MMKV.defaultMMKV().putBoolean("USE_PSW", true)
                        pswLockSwitch.isChecked = true
                    } else {
                        ToastUtil.showCustomView(this, "请先设置系统解锁密码")
                        updateStart(false)
                        updateNone(true)
                        return
                    }
                }
                // Reached only after one method flag was stored true. updateStart(true) then calls
                // refresh, which reloads both switches from storage. For example, with hardware
                // but no enrolled finger and a password set: USE_PSW becomes true, the password
                // switch shows on and the finger switch shows off.
                updateStart(true)
                updateNone(false)
                bottomChooseView.visibility = View.VISIBLE
            }
            R.id.pswLockSwitch -> {
                if (passWordUnLock.havSetPsw()) {
                    // The new state is the stored flag inverted, not the switch's own toggled
                    // state, so storage drives what the switch shows.
                    val newValue = !MMKV.defaultMMKV().getBoolean("USE_PSW", false)
                    MMKV.defaultMMKV().putBoolean("USE_PSW", newValue)
                    pswLockSwitch.isChecked = newValue
                    checkAllClose()
                } else {
                    ToastUtil.showCustomView(this, "请先设置系统解锁密码")
                    pswLockSwitch.isChecked = false
                    MMKV.defaultMMKV().putBoolean("USE_PSW", false)
                    checkAllClose()
                }
            }
            // Fingerprint needs both hardware and an enrolled finger. Each failure forces the
            // switch off and lets checkAllClose fall back to "none".
            R.id.fingerLockSwitch -> {

                if (SystemFingerUnLock.instance(this).hasFingerHard()) {
                    if (SystemFingerUnLock.instance(this).hasFingerInput()) {
                        val newValue = !MMKV.defaultMMKV().getBoolean("USER_FINGER", false)
                        MMKV.defaultMMKV().putBoolean("USER_FINGER", newValue)
                        fingerLockSwitch.isChecked = newValue
                        checkAllClose()
                    } else {
                        ToastUtil.showCustomView(this, "请先录入指纹")
                        fingerLockSwitch.isChecked = false
                        MMKV.defaultMMKV().putBoolean("USER_FINGER", false)
                        checkAllClose()
                    }
                } else {
                    fingerLockSwitch.isChecked = false
                    checkAllClose()
                    Log.w(TAG, "hardware not support ")
                    ToastUtil.showCustomView(this, "硬件不支持")
                }
            }
        }
    }

    /**
     * Turning off the last enabled method turns off the system lock as a whole. updateNone(true)
     * then clears all three stored flags.
     */
    fun checkAllClose() {
        if (!pswLockSwitch.isChecked && !fingerLockSwitch.isChecked) {
            updateStart(false)
            updateNone(true)
            bottomChooseView.visibility = View.GONE
        }
    }

    /**
     * Only the true case writes storage. Passing false unchecks the views but leaves USE_SYS_LOCK
     * for updateNone(true) to clear.
     */
    fun updateStart(check: Boolean) {
        startApp.isSelected = check
        start.isSelected = check
        start.isChecked = check
        if (check) {
            MMKV.defaultMMKV().putBoolean("USE_SYS_LOCK", true)
            refresh()
        }
    }

    /**
     * Only the true case writes storage, and it resets all three flags. Passing false unchecks the
     * views and leaves the stored method flags untouched.
     */
    fun updateNone(check: Boolean) {
        unnessary.isSelected = check
        none.isSelected = check
        none.isChecked = check
        if (check) {
            MMKV.defaultMMKV().putBoolean("USER_FINGER", false)
            MMKV.defaultMMKV().putBoolean("USE_PSW", false)
            MMKV.defaultMMKV().putBoolean("USE_SYS_LOCK", false)
        }
    }

    /**
     * Every lateinit view is bound here, because onResume and the click handlers use them right
     * away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        passWordUnLock = SystemPassWordUnLock(this)
        fingerUnlockLayout = findViewById(R.id.fingerUnlockLayout);
        pswUnlockLayout = findViewById(R.id.pswUnlockLayout);
        chooseUnLockWay = findViewById(R.id.chooseUnLockWay)
        fingerNote = findViewById(R.id.fingerNote)
        unnessary = findViewById(R.id.unnessary)
        startApp = findViewById(R.id.startApp)
        none = findViewById(R.id.none)
        start = findViewById(R.id.start)
        fingerLockSwitch = findViewById(R.id.fingerLockSwitch);
        pswLockSwitch = findViewById(R.id.pswLockSwitch);
        pswLockSwitch.setOnClickListener(this)
        fingerLockSwitch.setOnClickListener(this)
        bottomChooseView = findViewById(R.id.bottomChooseView)
        title = "生物识别"
        start.setOnClickListener(this)
        startApp.setOnClickListener(this)
        unnessary.setOnClickListener(this)
        none.setOnClickListener(this)
    }

    /**
     * Runs on every return to the screen, so changes made elsewhere, such as a finger enrolled in
     * system settings, are picked up through refresh when USE_SYS_LOCK is true.
     */
    override fun onResume() {
        super.onResume()
        StatusBarUtil.setLightMode(this);
        if (!MMKV.defaultMMKV().getBoolean("USE_SYS_LOCK", false)) {
            updateStart(false)
            updateNone(true)
            bottomChooseView.visibility = View.GONE
        } else {
            updateStart(true)
            updateNone(false)
            bottomChooseView.visibility = View.VISIBLE
        }
    }

    /**
     * The finger switch shows its stored flag only while hardware and an enrolled finger are
     * present. Otherwise it shows off, but USER_FINGER is left as stored.
     */
    fun refresh() {
        if (SystemFingerUnLock.instance(this).hasFingerHard()) {
            if (SystemFingerUnLock.instance(this).hasFingerInput()) {
                fingerLockSwitch.isChecked = MMKV.defaultMMKV().getBoolean("USER_FINGER", false)
            } else {
                fingerLockSwitch.isChecked = false
            }
        } else {
            fingerLockSwitch.isChecked = false
        }
        pswLockSwitch.isChecked = MMKV.defaultMMKV().getBoolean("USE_PSW", false)
    }

    /**
     * Left empty, so this screen sets no root background of its own.
     */
    override fun setRootViewBackground() {
    }

    override fun getLayoutResID(): Int {
        return R.layout.biometrics_activity
    }

    override fun getBarTextColorIsDefault(): Boolean {
        return false
    }
}
