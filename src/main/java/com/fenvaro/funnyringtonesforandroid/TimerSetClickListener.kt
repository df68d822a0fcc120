/*
 * Schedules a delayed play of the selected ringtone when the timer dialog's confirm button is
 * tapped. It reads the chosen list position from OptionActivity and turns it into a delay. It then
 * sets a one-shot wake-up alarm that broadcasts to MediaPlayerReceiver with the ringtone's
 * original location as its only payload. After scheduling it shows a completion toast and may call
 * OptionActivity.scheduleRatePromptFor. The dialog is dismissed on every path.
 */
package com.fenvaro.funnyringtonesforandroid

import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import com.fenvaro.funnyringtonesforandroid.storage.PlayStoreHelper
import java.util.Date

/**
 * options is used only for its size, which bounds the valid positions; its labels are not read
 * here.
 */
internal class TimerSetClickListener(private val dialog: Dialog, private val activity: OptionActivity, private val options: Array<String>) : View.OnClickListener {

    override fun onClick(view: View) {
        // Only a selection inside the options range schedules a timer. Any other value, including
        // -1 for no selection, just closes the dialog.
        if (OptionActivity.getSelectedPosition(activity) < options.size && OptionActivity.getSelectedPosition(activity) > -1) {
            var delaySec = 15
            // Maps a position to a delay in seconds, for example position 9 gives 60 * 5 = 300 s.
            // Any position past 14 keeps the default of 15 s.
            when (OptionActivity.getSelectedPosition(activity)) {
                0 -> delaySec = 5
                1 -> delaySec = 10
                2 -> delaySec = 15
                3 -> delaySec = 20
                4 -> delaySec = 25
                5 -> delaySec = 30
                6 -> delaySec = 45
                7 -> delaySec = 60
                8 -> delaySec = 120
                9 -> delaySec = 60 * 5
                10 -> delaySec = 60 * 10
                11 -> delaySec = 60 * 20
                12 -> delaySec = 60 * 30
                13 -> delaySec = 60 * 45
                14 -> delaySec = 60 * 60
            }

            val ringtone = OptionActivity.getRingtone(activity)
            val resId = ringtone?.locationOriginal
            // No alarm is set when there is no ringtone or it has no original location, but the
            // dialog still closes.
            if (delaySec > -1 && resId != null) {
                Log.d("DetailsActivity", "Start timer in $delaySec sec")
                // RTC_WAKEUP counts in wall-clock time, which is why the trigger below is built
                // from currentTimeMillis rather than elapsed realtime.
                val alarm = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // The alarm carries just this action and the location under this key; nothing else
                // about the ringtone travels with it.
                val alarmIntent = Intent(activity, MediaPlayerReceiver::class.java)
                alarmIntent.action = "actionPlayTimer"
                alarmIntent.putExtra("extraRingtoneResId", resId)

                // The largest delay, 3600 s, gives 3,600,000 ms, which still fits in an Int before
                // it is added to the Long clock.
                val triggerTime = System.currentTimeMillis() + delaySec * 1000
                // The fixed request code 200, the same action and FLAG_UPDATE_CURRENT make every
                // timer reuse one PendingIntent. Setting a new one replaces any pending alarm and
                // its ringtone extra.
                val pendingIntent = PendingIntent.getBroadcast(activity, 200, alarmIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT)

                // setExact only exists from KitKat on. Before that, set() already fired at the
                // exact time.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    alarm.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
                } else {
                    alarm.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
                }

                Log.d("DetailsActivity", "Setup exact alarm on " + Date(triggerTime))
                // The toast confirms only that the alarm was set, not that the sound will later
                // play.
                PlayStoreHelper.showToast(activity, activity.getString(R.string.complete))


                // The rate prompt is queued only while interstitials are not blocked and
                // isRatedFor has not reported true for this activity.
                if (!RootApplication.isInterstitialBlocked() && !OptionActivity.isRatedFor(activity)) {
                    OptionActivity.scheduleRatePromptFor(activity)
                }
            }
        }

        dialog.dismiss()

    }
}
