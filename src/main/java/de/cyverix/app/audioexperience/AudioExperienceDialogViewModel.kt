package de.cyverix.app.audioexperience

import android.net.Uri
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import de.cyverix.app.common.dom.AudioExperience

import java.io.File
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Keeps the audio experience files of a meeting (content.audioExperience) in
 * <dir>/<meetingId>/<file name of the link>. A file counts as present only when its length equals
 * the configured size; a download of another length is deleted again.
 */
class AudioExperienceDialogViewModel : ViewModel() {

    private val tag = "MIKA-VCM-1823-AudioExperienceDialogViewModel"

    private val _numberOfLocalFiles = MutableLiveData<List<File>>(emptyList())

    /**
     * The files of the list that are present with the right size.
     */
    val numberOfLocalFiles: LiveData<List<File>>
        get() = _numberOfLocalFiles

    /**
     * The switch of the dialog; observed there to enable or delete the downloads.
     */
    val isAudioExperienceEnabled: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    var meetingId: String? = null
        private set

    private val httpClient: OkHttpClient by lazy { OkHttpClient() }

    /**
     * Publishes which files of the list are already present; files of the wrong size are deleted.
     */
    fun checkCurrentLocalFiles(list: List<AudioExperience>, dir: File, meetingId: String) {
        this.meetingId = meetingId
        viewModelScope.launch {
            val present = withContext(Dispatchers.IO) {
                list.mapNotNull { audioExperience -> localFileIfComplete(audioExperience, dir, meetingId) }
            }
            _numberOfLocalFiles.value = present
        }
    }

    /**
     * Downloads the files of the list one after another. Each finished file of the right size is
     * added to numberOfLocalFiles; a failed or wrong-sized one is left out (and deleted).
     */
    fun downloadFiles(list: List<AudioExperience>, dir: File, meetingId: String) {
        this.meetingId = meetingId
        viewModelScope.launch {
            for (audioExperience in list) {
                val file = withContext(Dispatchers.IO) { download(audioExperience, dir, meetingId) }
                if (file != null) {
                    val current = _numberOfLocalFiles.value ?: emptyList()
                    _numberOfLocalFiles.value = current.filter { it.path != file.path } + file
                }
            }
        }
    }

    /**
     * Deletes the meeting's folder with all its audio files.
     */
    fun deleteLocalFiles(dir: File, meetingId: String?) {
        if (meetingId == null) {
            return
        }
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                File(dir, meetingId).deleteRecursively()
            }
            _numberOfLocalFiles.value = emptyList()
        }
    }

    private fun localFileIfComplete(audioExperience: AudioExperience, dir: File, meetingId: String): File? {
        val file = File(File(dir, meetingId), fileNameOf(audioExperience.link))
        if (!file.exists()) {
            return null
        }
        return if (file.length() == audioExperience.size) {
            file
        } else {
            file.delete()
            null
        }
    }

    private fun download(audioExperience: AudioExperience, dir: File, meetingId: String): File? {
        val link = audioExperience.link ?: return null
        val folder = File(dir, meetingId)
        folder.mkdirs()
        val file = File(folder, fileNameOf(link))
        val partFile = File(folder, file.name + ".part")
        try {
            httpClient.newCall(Request.Builder().url(link).build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) {
                    Log.w(tag, "Download of $link failed: HTTP ${response.code}")
                    return null
                }
                partFile.outputStream().use { out -> body.byteStream().copyTo(out) }
            }
        } catch (e: IOException) {
            Log.w(tag, "Download of $link failed", e)
            partFile.delete()
            return null
        }
        if (audioExperience.size != null && partFile.length() != audioExperience.size) {
            Log.w(tag, "Download of $link has ${partFile.length()} bytes, expected ${audioExperience.size}")
            partFile.delete()
            return null
        }
        file.delete()
        return if (partFile.renameTo(file)) file else null
    }

    companion object {
        /**
         * The local file name of an audio experience link: its last path segment.
         */
        @JvmStatic
        fun fileNameOf(link: String?): String {
            if (link.isNullOrBlank()) {
                return ""
            }
            return Uri.parse(link).lastPathSegment ?: link.substringAfterLast('/')
        }
    }
}
