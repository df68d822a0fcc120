package com.fenvaro.funnyringtonesforandroid.viewmodel

import android.app.Application
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.crashlytics.android.Crashlytics
import com.fenvaro.funnyringtonesforandroid.data.DefaultRingtoneRepository
import com.fenvaro.funnyringtonesforandroid.data.Resource
import com.fenvaro.funnyringtonesforandroid.data.Resource.Companion as ResourceFactory
import com.fenvaro.funnyringtonesforandroid.data.Ringtone
import com.fenvaro.funnyringtonesforandroid.data.RingtoneLiveSource

class RingtonePlayerViewModel(appContext: Application)
    : AndroidViewModel(appContext), MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    // Media player, created by createPlayer()
    private var mediaPlayer: MediaPlayer? = null

    // Initialize Variables
    private var currentUri: String? = null
    private val application: Application
    private val audioManager: AudioManager
    private val repository: RingtoneLiveSource

    // LiveData objects
    val tracks: LiveData<List<Ringtone>>
    /**
     * This is written through value, so every method that posts a status must run on the main
     * thread.
     */
    val playbackStatus = MutableLiveData<Resource<Int>>()

    // Track playing
    private var currentTrackId = -1

    // Completion
    private fun handleCompletion() {
        Log.d("MediaPlayer", "onCompletion()")
        // Indicate track has finished
        if (currentTrackId > -1)
            playbackStatus.value = ResourceFactory.completed(currentTrackId)

        resetState()
    }

    private fun resetState() {
        currentUri = null
        currentTrackId = -1
    }

    init {
        this.application = appContext
        repository = DefaultRingtoneRepository(application)
        audioManager = application.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // Initialize LiveData items
       tracks = repository.getRingtones()
    }

    // Stop playback of audio
    private fun stopPlayback() {

        try {
            if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                mediaPlayer?.stop()
            }

            // reset() returns the player to its idle state, which setDataSource() requires, so a
            // new track can be loaded. stop() runs only while playing.
            mediaPlayer?.reset()

            if (currentTrackId > -1) {
                playbackStatus.value = ResourceFactory.completed(currentTrackId)
            }
            resetState()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Start playback of audio
    fun playTrack(uri: Uri, trackId: Int) {

        try {
            Log.d("MediaPlayer", "playTrack()")

            // If already playing, stop track
            if (currentTrackId == trackId && currentUri == uri.toString()) {
                // Requesting the track that is already current stops it and starts nothing, so a
                // second tap toggles it off.
                stopPlayback()
                // Nothing more to do, exit
                return
            }

            // Otherwise, stop current playback and start new playback
            stopPlayback()

            // Indicate current track and uri
            currentTrackId = trackId
            // This is kept alongside the id so that playTrack() can recognise a repeat request for
            // the same URI.
            currentUri = uri.toString()

            // Set state to loading during preparation
            playbackStatus.value = ResourceFactory.loading(trackId)

            /*
        A media provider will often provide an application URI that references data that must
        be obtained through a ContentResolver. This value should be passed to the method
        setDataSource(Context, Uri) instead of converting it to a file path. MediaPlayer will then
        make a call to ContentResolver.openAssetFileDescriptor(Uri, String) in order to retrieve a
        FileDescriptor instance from the Uri instance. Using ContentProviders improves application
        security as it allows for the ability to add or revoke an application's permission to read
        or write to the Uri value (for example, contacts URIs are usually locked down by default;
        however, using ContentProviders the user can explicitly grant read permission to
        third-party applications).
         */
            mediaPlayer?.setDataSource(getApplication<Application>().applicationContext, uri)
            mediaPlayer?.setOnPreparedListener(this)
            mediaPlayer?.setOnErrorListener(this)
            mediaPlayer?.setOnCompletionListener(this)
            // prepareAsync() returns at once. onPrepared() starts playback later, so the status
            // stays loading until then.
            mediaPlayer?.prepareAsync()

        } catch (e: Exception) {
            e.printStackTrace()
            playbackStatus.value = ResourceFactory.error(e.localizedMessage, currentTrackId)
            resetState()
        }
    }

    override fun onCleared() {
        try {
            super.onCleared()
            stopPlayback()
            // stopPlayback() only resets the player, so it is released here and the reference is
            // dropped.
            mediaPlayer?.release()
            mediaPlayer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Method to allow early instantiation of player
    fun createPlayer() {
        try {
            // Clean up player just in case not released
            if (mediaPlayer != null) {
                // A second call replaces the player. Releasing the old one first frees its native
                // resources.
                mediaPlayer?.release()
                mediaPlayer = null
            }

            mediaPlayer = MediaPlayer()
            // AudioAttributes exist only from Lollipop, so older devices select the music stream
            // with the legacy call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            } else {
                val attributes = AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build()
                mediaPlayer?.setAudioAttributes(attributes)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // Stop playback and release the player
    fun releasePlayer() {
        try {
            // Clean up player
            if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                mediaPlayer?.stop()
            }

            if (currentTrackId > -1) {
                playbackStatus.value = ResourceFactory.completed(currentTrackId)
            }
            resetState()

            // Release the media player
            mediaPlayer?.release()
            mediaPlayer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // If Media Player is completed, let user know
    override fun onCompletion(mp: MediaPlayer) {
        handleCompletion()
    }

    // Report playback errors with a readable description
    override fun onError(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
        Log.d("MediaPlayer", "onError()")
        var title = ""
        when (what) {
            MediaPlayer.MEDIA_ERROR_UNKNOWN -> title += "Unknown error in media player"
            MediaPlayer.MEDIA_ERROR_SERVER_DIED -> title += "Media server died"
        }

        // The detailed extra codes are only decoded from Jelly Bean MR1. Codes that match no
        // branch add nothing to the title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            when (extra) {
                MediaPlayer.MEDIA_ERROR_IO -> title += ": i/o error"
                MediaPlayer.MEDIA_ERROR_MALFORMED -> title += ": malformed stream"
                MediaPlayer.MEDIA_ERROR_TIMED_OUT -> title += ": timed out"
                MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> title += ": unsupported playback"
                MediaPlayer.MEDIA_ERROR_SYSTEM -> title += ": low-level system error"
            }
        }
        playbackStatus.value = ResourceFactory.error(title, currentTrackId)
        // Returning false makes MediaPlayer call onCompletion() next, so handleCompletion() runs
        // and clears the current track after the error is posted.
        return false
    }

    override fun onPrepared(mp: MediaPlayer) {
        Log.d("MediaPlayer", "onPrepared()")
        try {
            // Start playback
            mediaPlayer?.start()

            // Indicate track is now playing
            playbackStatus.value = ResourceFactory.playing(currentTrackId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // Start playback of raw resource
    fun playRawResource(fileResId: Int, trackId: Int) {

        try {
            Log.d("MediaPlayer", "playTrack() -  RAW file")

            // If already playing, stop track
            if (currentTrackId == trackId) {
                // Raw resources have no URI, so only the track id decides whether this is a repeat
                // request.
                stopPlayback()
                // Nothing more to do, exit
                return
            }

            // Otherwise, stop current playback and start new playback
            stopPlayback()

            // Indicate current track
            currentTrackId = trackId

            // Set state to loading during preparation
            playbackStatus.value = ResourceFactory.loading(trackId)

            // The raw resource is read through a descriptor into the package file. The offset and
            // length passed below select just this resource's bytes.
            application.resources.openRawResourceFd(fileResId).use { afd ->
                mediaPlayer?.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            }
            mediaPlayer?.setOnPreparedListener(this)
            mediaPlayer?.setOnErrorListener(this)
            mediaPlayer?.setOnCompletionListener(this)
            mediaPlayer?.prepareAsync()

        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
            playbackStatus.value = ResourceFactory.error(e.localizedMessage, currentTrackId)
            resetState()
        }

    }

    companion object
}
