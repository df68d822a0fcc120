/*
 * Lets the user apply one ringtone as the device ringtone, notification sound, alarm or a
 * contact's ringtone, or open timer and widget dialogs for it. The ringtone comes from the launch
 * intent, from saved state, or from a repository entry picked by a stored index. Each request is
 * recorded in pendingAction, and the action may first need a download, a runtime permission, the
 * system write-settings screen or a contact pick. The permission callback, onActivityResult and
 * onResume then call performPendingAction, and each action method sets pendingAction back to NONE
 * once it has run. The companion functions forward to private members so that code outside the
 * class can reach them.
 */
package com.fenvaro.funnyringtonesforandroid

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.ContactsContract
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.fenvaro.funnyringtonesforandroid.data.DefaultRingtoneRepository
import com.fenvaro.funnyringtonesforandroid.data.Ringtone
import com.fenvaro.funnyringtonesforandroid.storage.PlayStoreHelper
import com.fenvaro.funnyringtonesforandroid.storage.PreferenceHelper
import com.fenvaro.funnyringtonesforandroid.viewmodel.RingtoneDownloadViewModel
import io.blackbox_vision.wheelview.view.WheelView

class OptionActivity : AppCompatActivity() {

    /**
     * Its downloadRingtone is started only from saveRingtoneIfPermitted. Its results reach the
     * activity through the resultLiveData observer registered in onCreate.
     */
    private lateinit var optionsActivityViewModel: RingtoneDownloadViewModel

    /**
     * Null when neither the intent, the saved state nor the repository gave one. Every action
     * reads it through a null check.
     */
    private var ringtone: Ringtone? = null
    /**
     * Replaced by a new Dialog each time showTimerDialog runs.
     */
    private var timerDialog: Dialog? = null
    /**
     * Built once in setupWidgetDialog during onCreate, so showWidgetDialog must not run before
     * onCreate finishes, or the lateinit access throws.
     */
    private lateinit var widgetDialog: Dialog
    /**
     * An index into the timer label array built in showTimerDialog. The default of 2 is "15 sec",
     * the same index the wheel starts on. It is written only through the companion
     * setSelectedPosition.
     */
    private var selectedPosition: Int = 2 // default index
    /**
     * Set only when the system write-settings screen is opened. onResume reads it to tell a return
     * from that screen apart from any other resume, then clears it.
     */
    private var awaitingWriteSettings = false
    /**
     * NONE means no action is waiting. The other values map one to one onto the branches of
     * performPendingAction.
     */
    enum class Action {
        RINGTONE, CONTACT_RINGTONE, SMS, ALARM, TIMER, WIDGET, NONE
    }
    /**
     * The action to replay once a permission, contact pick or settings screen has returned.
     */
    private var pendingAction = Action.NONE
    /**
     * Holds the activity itself, so the dialogs and preference reads below use the activity as
     * their Context.
     */
    private var context: Context = this


    companion object {
        const val EXTRA_RINGTONE = "extraRingtone"

        /**
         * Returns true only when the ringtone is already downloaded. Even a false result leaves
         * the action recorded for later replay.
         */
        @JvmStatic fun requestActionFor(activity: OptionActivity, action: Action): Boolean {
            return activity.requestAction(action)
        }

        fun getRingtone(activity: OptionActivity): Ringtone? {
            return activity.ringtone
        }

        fun getSelectedPosition(activity: OptionActivity): Int {
            return activity.selectedPosition
        }

        fun isRatedFor(activity: OptionActivity): Boolean {
            return activity.isRated()
        }

        @JvmStatic fun setAsContactRingtoneFor(activity: OptionActivity) {
            activity.setAsContactRingtone()
        }

        @JvmStatic fun performPendingActionFor(activity: OptionActivity) {
            activity.performPendingAction()
        }

        @JvmStatic fun setAsAlarmFor(activity: OptionActivity) {
            activity.setAsAlarm()
        }

        @JvmStatic fun setAsNotificationFor(activity: OptionActivity) {
            activity.setAsNotification()
        }

        @JvmStatic fun setAsRingtoneFor(activity: OptionActivity) {
            activity.setAsRingtone()
        }

        @JvmStatic fun showWidgetDialogFor(activity: OptionActivity) {
            activity.showWidgetDialog()
        }

        @JvmStatic fun showTimerDialogFor(activity: OptionActivity) {
            activity.showTimerDialog()
        }

        fun scheduleRatePromptFor(activity: OptionActivity) {
            activity.scheduleRatePrompt()
        }

        @JvmStatic fun getContextFor(activity: OptionActivity): Context {
            return activity.context
        }

        /**
         * Stores the index as given, with no check against the bounds of the timer label array.
         */
        @JvmStatic fun setSelectedPosition(activity: OptionActivity, position: Int) {
            activity.selectedPosition = position
        }
    }


    /**
     * Order matters here: the ringtone is resolved before the toolbar title reads its file name,
     * and the widget dialog is built last so the lateinit field exists before any action can show
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.options_activity)
        val toolbar = findView(ViewIds.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        val adView = findView(ViewIds.adView) as AdView
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

        // Resolved before the toolbar title below reads its fileName.
        ringtone = makeRingtone(savedInstanceState)
        optionsActivityViewModel = ViewModelProviders.of(this)
            .get(RingtoneDownloadViewModel::class.java)
        // The observer is bound to this activity's lifecycle, so it stops receiving results once
        // the activity is destroyed.
        optionsActivityViewModel.resultLiveData.observe(this, OptionResultObserver(this))

        val toolbarTitle = findView(ViewIds.toolbarTitle) as TextView
        // When ringtone is null the title is set to null and stays empty.
        toolbarTitle.text = ringtone?.fileName

        val bottomNav = findView(ViewIds.bottomNavigation) as BottomNavigationView
        bottomNav.setOnNavigationItemSelectedListener(OptionNavItemListener(this))

        // Clears the selection highlight so that no item looks chosen when the screen opens.
        // findView returns the same cached view as above.
        BottomNavigationExtKt.deselectAllItems(findView(ViewIds.bottomNavigation) as BottomNavigationView)

        setupButtons()
        setupWidgetDialog()
    }

    /**
     * Request codes: 100 is storage alone, 101 is WRITE_SETTINGS below API 23, and 102 is
     * contacts, alone or with storage. An empty grantResults, as after a cancelled request, counts
     * as a denial and drops the pending action.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        when (requestCode) {
            100 -> { // storage
                val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                if (granted) {
                    // Only the download is retried here. pendingAction stays set, to be replayed
                    // later.
                    saveRingtoneIfPermitted()
                } else {
                    PlayStoreHelper.showToast(this, getString(R.string.permission_storage_rationale))
                    pendingAction = Action.NONE
                }
            }
            101 -> { // write settings
                val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                if (granted) {
                    performPendingAction()
                } else {
                    PlayStoreHelper.showToast(this, getString(R.string.permission_system_write))
                    pendingAction = Action.NONE
                }
            }
            102 -> { // contacts and storage combined
                // Every requested permission must be granted. For example, if only WRITE_CONTACTS
                // was missing, the array holds one entry and that entry alone decides the result.
                val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
                if (granted) {
                    // For CONTACT_RINGTONE the replay checks both permissions again and then opens
                    // the contact picker.
                    performPendingAction()
                } else {
                    PlayStoreHelper.showToast(this, getString(R.string.permission_storage_denied))
                    pendingAction = Action.NONE
                }
            }
        }
    }

    /**
     * Stores the ringtone's URI through PreferenceHelper before showing the guide dialog. When the
     * location is null, it shows an error toast and logs to Crashlytics instead. pendingAction is
     * cleared on both paths.
     */
    private fun showWidgetDialog() {
        val location = ringtone?.locationFileSystem
        if (location != null) {
            val uri = Uri.parse(location)
            if (uri != null) {
                // Save ringtone data so that it could be show in the widget;
                PreferenceHelper.INSTANCE.saveWidgetRingtone(uri, this)
                widgetDialog.show()
            }
        } else {
            val msg = getString(R.string.error_msg)
            PlayStoreHelper.showToast(this, msg)
            val e = Exception("location was null")
            Crashlytics.logException(e)
        }
        pendingAction = Action.NONE
    }

    /**
     * Builds a new dialog on every call. The same list array is handed to TimerSetClickListener
     * and OptionPickCallback, so wheel positions and the stored selectedPosition index the same 15
     * labels, from 0 "5 sec" to 14 "1 h".
     */
    private fun showTimerDialog() {
        val list = arrayOf(
            "5 sec",
            "10 sec",
            "15 sec",
            "20 sec",
            "25 sec",
            "30 sec",
            "45 sec",
            "1 min",
            "2 min",
            "5 min",
            "10 min",
            "20 min",
            "30 min",
            "45 min",
            "1 h"
        )
        val timerDialog = Dialog(context)
        //setting custom layout to dialog
        timerDialog.setContentView(R.layout.timer_dialog)
        timerDialog.apply {
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setCanceledOnTouchOutside(true)
            findViewById<Button>(ViewIds.btnTimerSet).setOnClickListener(
                TimerSetClickListener(
                    timerDialog,
                    this@OptionActivity,
                    list
                )
            )
            findViewById<Button>(ViewIds.btnTimerCancel).setOnClickListener(
                OptionDialogDismissListener(
                    timerDialog
                )
            )
        }

        // Kept in the field so the latest timer dialog stays reachable after this method returns.
        this.timerDialog = timerDialog
        this.timerDialog?.apply {
            val wheelView: WheelView = findViewById(R.id.timerWheel)
            wheelView.run {
                // The wheel opens on index 2, "15 sec". With looping off, scrolling stops at "5
                // sec" and "1 h" instead of wrapping around.
                setInitPosition(2)
                setCanLoop(false)
                setLoopListener(OptionPickCallback(this@OptionActivity, list))
                setTextSize(18f)
                setItems(list.asList())
            }
            show()
        }
        // Cleared as soon as the dialog is shown. The timer itself is handled by the dialog's
        // listeners.
        pendingAction = Action.NONE
    }

    /**
     * Asks the system to pick a contact. The answer arrives in onActivityResult under request code
     * 103. If no app can handle the pick, the pending action is dropped.
     */
    private fun pickContact() {
        val pickContactIntent = Intent(Intent.ACTION_PICK)
        pickContactIntent.type = "vnd.android.cursor.dir/contact"
        if (pickContactIntent.resolveActivity(packageManager) != null) {
            startActivityForResult(pickContactIntent, 103)
        } else {
            pendingAction = Action.NONE
        }
    }

    /**
     * Handler() binds to the looper of the calling thread, the main thread here, and runs
     * RateDialogTask 2000 ms later.
     */
    private fun scheduleRatePrompt() {
        Handler().postDelayed(RateDialogTask(this), 2000)
    }

    /**
     * When storage is missing, the request is only sent and nothing is downloaded now. The
     * download starts from the code 100 callback once the permission is granted.
     */
    private fun saveRingtoneIfPermitted() {
        if (checkStoragePermission()) {
            ringtone?.let { optionsActivityViewModel.downloadRingtone(it) }
        }
    }

    /**
     * Requests only the permissions still missing, together under code 102. For example, with
     * storage granted and contacts not, only WRITE_CONTACTS is requested. Returns true only when
     * both were already held.
     */
    private fun checkContactPermissions(): Boolean {
        val perms = mutableListOf<String>()
        arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_CONTACTS
        ).forEach { p ->
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) perms += p
        }
        if (perms.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, perms.toTypedArray(), 102)
            return false
        }
        return true
    }

    /**
     * Returns false and sends the request under code 100 when WRITE_EXTERNAL_STORAGE is not held.
     */
    private fun checkStoragePermission(): Boolean {
        var result = true
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            result = false
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                100
            )
        }
        return result
    }

    /**
     * Uses code 102, the same code as the combined request, so its result goes through the same
     * all-granted check.
     */
    private fun checkContactsPermission(): Boolean {
        var result = true
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            result = false
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_CONTACTS),
                102
            )
        }
        return result
    }

    /**
     * From API 23, WRITE_SETTINGS is granted through a system screen rather than a runtime dialog,
     * so this method opens that screen for this package and lets onResume replay the action. Older
     * versions use a runtime request under code 101. Returns true only when writing is allowed
     * right now.
     */
    private fun checkWriteSettingsPermission(): Boolean {
        var result = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                // open settings to grant WRITE_SETTINGS
                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
                    data = Uri.parse("package:" + this@OptionActivity.packageName)
                }
                if (intent.resolveActivity(packageManager) != null) {
                    awaitingWriteSettings = true
                    startActivity(intent)
                    result = false
                } else {
                    PlayStoreHelper.showToast(this, getString(R.string.error_msg))
                    // With no screen available to grant the permission, the action cannot be
                    // completed, so it is dropped.
                    pendingAction = Action.NONE
                    result = false
                }
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                result = false
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_SETTINGS),
                    101
                )
            }
        }
        return result
    }

    /**
     * Each option row gets its own listener class, built with this activity.
     */
    private fun setupButtons() {
        (findView(ViewIds.btnSetRingtone) as RelativeLayout).setOnClickListener(RingtoneOptionClickListener(this))

        (findView(ViewIds.btnSetContactRingtone) as RelativeLayout).setOnClickListener(ContactRingtoneClickListener(this))

        (findView(ViewIds.btnSetNotification) as RelativeLayout).setOnClickListener(SmsClickListener(this))

        (findView(ViewIds.btnSetAlarm) as RelativeLayout).setOnClickListener(AlarmClickListener(this))

        (findView(ViewIds.btnSetTimer) as RelativeLayout).setOnClickListener(TimerClickListener(this))

        (findView(ViewIds.btnSetWidget) as RelativeLayout).setOnClickListener(WidgetClickListener(this))
    }

    /**
     * Fills the guide text's format string with the app name and gives the OK button a listener
     * that dismisses this dialog.
     */
    private fun setupWidgetDialog() {
        val widgetDialog = Dialog(context)
        //setting custom layout to dialog
        widgetDialog.setContentView(R.layout.widget_dialog)
        val widgetDialogText = widgetDialog.findViewById<TextView>(ViewIds.widgetDialogText)
        val widgetDialogTextFormat = resources.getString(R.string.widget_text_guide)

        val widgetDialogTextFormatted =
            String.format(widgetDialogTextFormat, resources.getString(R.string.app_name))

        widgetDialogText.text = widgetDialogTextFormatted
        widgetDialog.apply {
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setCanceledOnTouchOutside(true)
            findViewById<Button>(ViewIds.btnWidgetOk)
                .setOnClickListener(MainDialogDismissListener(widgetDialog))
        }
        this.widgetDialog = widgetDialog
    }

    /**
     * Up navigation goes through onBackPressed, which finishes the activity.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Reads an int preference with a default of 0. Only the value 1 counts as rated.
     */
    private fun isRated(): Boolean {
        val rated = PreferenceHelper.INSTANCE.getIntPreference(context, "rate", 0, "userRate")
        return rated == 1
    }

    /**
     * Opens the picker only when both permissions are already held. Otherwise the code 102
     * callback replays CONTACT_RINGTONE through performPendingAction.
     */
    private fun setAsContactRingtone() {
        if (checkContactPermissions()) {
            pickContact()
        }
    }

    /**
     * Queries the picked contact's URI and, if a row exists, writes the ringtone location string
     * to that contact's CUSTOM_RINGTONE through update. Any exception is caught, shown as an error
     * toast and logged. pendingAction is cleared at the end on every path.
     */
    private fun onContactPicked(data: Intent?) {

        try {
            if (checkContactsPermission()) {
                data?.let { intent ->
                    val uri = intent.data
                    if (uri != null) {
                        // The cursor only confirms that the contact row exists, and use closes it.
                        // When there is no first row, nothing is written and no toast is shown.
                        val cursor: Cursor? = contentResolver
                            .query(uri, null, null, null, null)

                        cursor?.use {
                            if (cursor.moveToFirst()) {
                                val ringtoneUri = Uri.parse(ringtone?.locationFileSystem)
                                ringtoneUri?.let {
                                    val contentValues = ContentValues()
                                    val newRingtone =
                                        ringtoneUri.toString() // Setting the new ringtone as text which is ringtonUri
                                    contentValues.put(
                                        ContactsContract.Contacts.CUSTOM_RINGTONE,
                                        newRingtone
                                    )
                                    val updatedCount =
                                        contentResolver.update(uri, contentValues, null, null)
                                    Log.d("DetailsActivity", "$updatedCount contacts were updated")
                                    // An update count of 0 means no contact row took the new
                                    // value, so it is reported as an error and logged.
                                    if (updatedCount > 0) {
                                        PlayStoreHelper.showToast(
                                            this,
                                            getString(R.string.complete)
                                        )
                                        // The rate prompt is offered only while the interstitial
                                        // is not blocked and the user has not yet rated.
                                        if (!RootApplication.isInterstitialBlocked() && !isRated()) {
                                            scheduleRatePrompt()
                                        }
                                    } else {
                                        PlayStoreHelper.showToast(
                                            this,
                                            getString(R.string.error_msg)
                                        )
                                        val e = Exception("Updated count <= 0")
                                        Crashlytics.logException(e)
                                    }
                                } ?: run {
                                    val msg = getString(R.string.error_msg)
                                    PlayStoreHelper.showToast(this, msg)
                                    val e = Exception("ringtoneUri was null")
                                    Crashlytics.logException(e)
                                }

                            }
                        }
                    } else {
                        val msg = getString(R.string.error_msg)
                        PlayStoreHelper.showToast(this, msg)
                        val e = Exception("uri was null")
                        Crashlytics.logException(e)
                    }
                } ?: run {
                    val msg = getString(R.string.error_msg)
                    PlayStoreHelper.showToast(this, msg)
                    val e = Exception("contactData was null")
                    Crashlytics.logException(e)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PlayStoreHelper.showToast(this, getString(R.string.error_msg))
            Crashlytics.logException(e)
        }
        pendingAction = Action.NONE
    }

    /**
     * Dispatches on the stored action. It does not clear pendingAction itself; each target method
     * does that. NONE does nothing.
     */
    private fun performPendingAction() {
        when (pendingAction) {
            Action.RINGTONE -> setAsRingtone()
            Action.CONTACT_RINGTONE -> setAsContactRingtone()
            Action.SMS -> setAsNotification()
            Action.ALARM -> setAsAlarm()
            Action.WIDGET -> showWidgetDialog()
            Action.TIMER -> showTimerDialog()
            else -> Unit
        }
    }

    /**
     * Records the action before anything else. For a ringtone that is not downloaded and not
     * rewarded, it starts the save. A rewarded but undownloaded ringtone starts nothing. In both
     * cases it returns false. When ringtone is null, it returns false and leaves pendingAction
     * unchanged.
     */
    private fun requestAction(action: Action): Boolean {
        // request storage if needed
        ringtone?.let {
            pendingAction = action
            if (!it.isDownloaded) {
                if (!it.isRewarded) {
                    saveRingtoneIfPermitted()
                }
            } else {
                return true // ringtone downloaded
            }
        }
        return false
    }

    /**
     * Only request code 103, the contact pick, is handled. A cancelled pick drops the pending
     * action.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                onContactPicked(data)
            } else {
                pendingAction = Action.NONE
            }
        }
    }

    /**
     * Acts only after the write-settings screen. If the user came back without granting, the flag
     * is cleared but pendingAction stays set and nothing runs.
     */
    override fun onResume() {
        super.onResume()
        if (awaitingWriteSettings) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(this)) {
                performPendingAction()
            }
            awaitingWriteSettings = false
        }
    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * Saves the ringtone so that makeRingtone can restore it from the bundle after the activity is
     * recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        Log.d("DetailsActivity", "onSaveInstanceState: ")
        outState.putParcelable(EXTRA_RINGTONE, ringtone)
        super.onSaveInstanceState(outState)
    }

    /**
     * On a fresh start it reads the intent extra, and after recreation the saved bundle. If that
     * gives null, it loads the repository entry at the stored "clickedRingtoneIndex", default 0.
     * Any exception from that lookup is logged and the result stays null.
     */
    private fun makeRingtone(savedInstanceState: Bundle?): Ringtone? {
        var ringtone: Ringtone? = if (savedInstanceState == null) {
            getIntent().getParcelableExtra(EXTRA_RINGTONE)
        } else {
            savedInstanceState.getParcelable<Ringtone>(EXTRA_RINGTONE)
        }

        if (ringtone == null) {
            try {
                val clickedRingtoneIndex = PreferenceHelper.INSTANCE.getIntPreference(
                    context,
                    "clickedRingtoneIndex",
                    0,
                    "settings"
                )
                ringtone =
                    DefaultRingtoneRepository(application).getRingtone(clickedRingtoneIndex)
            } catch (e: Exception) {
                Crashlytics.logException(e)
            }
        }
        return ringtone
    }

    /**
     * Everything runs inside one try, so a failure here is only logged, with no toast. A null
     * location shows nothing but still clears pendingAction. Without the permission, pendingAction
     * stays set for the replay.
     */
    private fun setAsAlarm() {
        try {
            if (checkWriteSettingsPermission()) {
                val location = ringtone?.locationFileSystem
                if (location != null) {
                    val ringtoneUri = Uri.parse(location)
                    ringtoneUri?.let {
                        RingtoneManager.setActualDefaultRingtoneUri(
                            this,
                            RingtoneManager.TYPE_ALARM,
                            it
                        )
                        val msg = getString(R.string.sound_added_to_alarm_list)
                        PlayStoreHelper.showToast(this, msg)
                        // Same rate-prompt rule as for contacts: only while the interstitial
                        // is not blocked and the user has not rated.
                        if (!RootApplication.isInterstitialBlocked() && !isRated()) {
                            scheduleRatePrompt()
                        }
                    } ?: run {
                        val msg = getString(R.string.error_msg)
                        PlayStoreHelper.showToast(this, msg)
                        Crashlytics.logException(Exception("ringtoneUri was null, ringtone location filesystem: $location"))
                    }
                }

                // Reached only when the write-settings check passed, so a pending permission grant
                // can still replay ALARM.
                pendingAction = Action.NONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }
    }

    /**
     * A null location, or a failure while setting the default, shows an error toast and is logged.
     * The rate prompt is scheduled only after success, while the interstitial is not blocked and
     * the user has not rated.
     */
    private fun setAsNotification() {
        if (checkWriteSettingsPermission()) {
            val location = ringtone?.locationFileSystem
            val ringtoneUri = location?.let { Uri.parse(it) }
            ringtoneUri?.let {
                try {
                    RingtoneManager.setActualDefaultRingtoneUri(
                        this,
                        RingtoneManager.TYPE_NOTIFICATION,
                        ringtoneUri
                    )
                    val message = getString(R.string.complete)

                    PlayStoreHelper.showToast(this, message)

                    if (!RootApplication.isInterstitialBlocked() && !isRated()) {
                        scheduleRatePrompt()
                    }
                } catch (e: Exception) {
                    Crashlytics.logException(e)
                    Crashlytics.log("DetailsActivity->setAsNotification context->${toString()} ringtoneUri->$ringtoneUri")
                    val msg = getString(R.string.error_msg)
                    PlayStoreHelper.showToast(this, msg)
                }
            } ?: run {
                val msg = getString(R.string.error_msg)
                PlayStoreHelper.showToast(this, msg)
                Crashlytics.logException(Exception("ringtoneUri was null, ringtone location filesystem: $location"))
            }

            pendingAction = Action.NONE
        }
    }

    /**
     * Follows the same flow as setAsNotification but for TYPE_RINGTONE. pendingAction is cleared
     * only when the write-settings check passed.
     */
    private fun setAsRingtone() {
        if (checkWriteSettingsPermission()) {
            val location = ringtone?.locationFileSystem
            val ringtoneUri = location?.let { Uri.parse(it) }
            ringtoneUri?.let {
                try {
                    // Set ringtone for user's device
                    RingtoneManager.setActualDefaultRingtoneUri(
                        this,
                        RingtoneManager.TYPE_RINGTONE,
                        it
                    )
                    PlayStoreHelper.showToast(this, getString(R.string.complete))
                    if (!RootApplication.isInterstitialBlocked() && !isRated()) {
                        scheduleRatePrompt()
                    }
                } catch (e: Exception) {
                    Crashlytics.logException(e)
                    PlayStoreHelper.showToast(this, getString(R.string.error_msg))
                }
            } ?: run {
                val msg = getString(R.string.error_msg)
                PlayStoreHelper.showToast(this, msg)
                Crashlytics.logException(Exception("ringtoneUri was null, ringtone location filesystem: $location"))
            }
            pendingAction = Action.NONE
        }
    }

    /**
     * Created on the first findView call and maps view ids to views looked up in the current
     * layout.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Returns the cached view when one exists. A lookup that finds nothing stores null, and the
     * next call with that id searches the layout again. It must be called after setContentView.
     */
    fun findView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }
}
